package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The in-game menu GameMain runs in mode 1 over the held map. Page 0 is the menu itself; page 1
 * holds the status (tab 0), item (tab 1) and system (tab 2) panels; page 3 shows the skills
 * (心法); page 4 holds the map while a message is up. Key -7 goes back to the menu, or from the
 * page the menu was opened at, back to the map (mode 0).
 */
public final class ShortcutMenu {
    private static final String[] entries = new String[]{"状态", "物品", "心法", "系统"};
    /** The page and tab each menu entry opens. */
    private static final byte[][] entryPages = new byte[][]{{1, 0}, {1, 1}, {3, 0}, {1, 2}};
    private static final String[] tabNames = new String[]{"状态", "物品", "系统"};
    /** Slot 0 takes a weapon, slot 1 armour and slots 2 to 4 accessories. */
    private static final String[] slotNames = new String[]{"武器", "防具", "饰品", "饰品", "饰品"};

    private byte page;
    /** Page 0: 0, or 1 and 3 while GameMain's 心法 guide (step 0 or 100) runs. Page 4: the message. */
    private byte variant;
    private byte tab;
    /** The page show opened; -7 there leaves the menu. */
    private byte firstPage;
    private int entry;
    /** The row of a panel: equipment slot, item, save slot or skill slot. */
    private int cursor;
    /** The party member (0 to 2) a panel shows. */
    private int member;
    /** In the status panel, the row in the list of pieces for the slot, -1 while it is closed. */
    private int choice = -1;
    private Vector choices;
    /** The system panel loads instead of saving. */
    private boolean loading;
    private int toastTimer;

    public final void init() {
        FormationScreen.load();
    }

    public final void show(byte page, byte variant, byte tab) {
        this.firstPage = page;
        this.variant = variant;
        // Entry 2 is 心法, the entry the guide leads to.
        this.entry = variant == 0 ? 0 : 2;
        this.open(page, tab);
        // On page 4, variant is the number of the message to play.
        if (page == 4) {
            GameMapPanel.playMessage(variant);
        }
    }

    /** A locked exit shows its message on the map, one at a time, and the party may walk on. */
    public final void showMessage(int message) {
        // Only when no popup is up, so one message never covers another.
        if (Hud.getState() == 0) {
            GameMapPanel.playMessage(message);
        }
    }

    private void open(byte page, byte tab) {
        this.page = page;
        this.tab = tab;
        this.cursor = 0;
        this.member = 0;
        this.choice = -1;
        this.loading = false;
        if (page == 3) {
            // Reaching the 心法 page ends the guide, so it does not start again on the map.
            if (this.variant != 0) {
                // Setting the step and the triggered flag together keeps the guide from firing
                // again.
                GameMain.instance.guideStep = -1000;
                GameData2.guideTriggered = true;
                this.variant = 0;
            }
            this.describeSkill();
        }
    }

    private void close() {
        GameMain.mode = 0;
    }

    private static BattleUnit party(int i) {
        switch (i) {
        case 0:
            return Session.member1;
        case 1:
            return Session.member2;
        default:
            return Session.member3;
        }
    }

    public final void keyPressed(int keyCode) {
        // The guide's tip takes the keys until 0 closes it.
        if (Hud.dialogActive) {
            Hud.onDialogKey(keyCode);
            return;
        }
        if (this.page == 4) {
            Hud.handleKey(keyCode);
            return;
        }
        switch (keyCode) {
        case -1:
        // Digit keys 2 and 8 work like up and down, and 4 and 6 like left and right.
        case 50:
            this.move(-1);
            break;
        case -2:
        case 56:
            this.move(1);
            break;
        case -3:
        case 52:
            this.side(-1);
            break;
        case -4:
        case 54:
            this.side(1);
            break;
        case 49:
        case 51:
            // 1 and 3 turn the tabs of page 1.
            if (this.page == 1 && this.choice < 0) {
                // Key 1 adds 2, which is one back modulo 3: from tab 0, key 1 gives tab 2 and key
                // 3 gives tab 1.
                this.open((byte) 1, (byte) ((this.tab + (keyCode == 49 ? 2 : 1)) % 3));
            }
            break;
        case -5:
        case -6:
        case 53:
            this.confirm();
            break;
        case -7:
            // The guide holds the menu until the 心法 page is open.
            if (this.choice >= 0) {
                this.choice = -1;
            } else if (this.page != 0 && this.firstPage == 0) {
                this.page = 0;
            } else if (this.variant == 0) {
                this.close();
            }
            break;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    private void move(int step) {
        int rows;
        if (this.page == 0) {
            if (this.variant == 0) {
                // During the guide the entry stays on 心法.
                this.entry = Math.max(0, Math.min(entries.length - 1, this.entry + step));
            }
            return;
        } else if (this.choice >= 0) {
            this.choice = Math.max(0, Math.min(this.choices.size() - 1, this.choice + step));
            return;
        } else if (this.page == 3 || this.tab == 0) {
            // Both the status panel and the skill page have five rows: equipment slots or skill
            // slots.
            rows = 5;
        } else if (this.tab == 1) {
            // With no items, rows is 0; the clamp gives min(-1, …) and then max(0, …), so the
            // cursor stays 0.
            rows = ItemManager.getInstance().itemCount();
        } else {
            // Two save slots.
            rows = 2;
        }
        this.cursor = Math.max(0, Math.min(rows - 1, this.cursor + step));
        if (this.page == 3) {
            this.describeSkill();
        }
    }

    /** Left and right: the next member in the party, or on the system panel save or load. */
    private void side(int step) {
        if (this.page == 1 && this.tab == 2) {
            this.loading = !this.loading;
        } else if (this.page != 0 && this.choice < 0) {
            // member1 is always in the party, so the search ends.
            do {
                // Adding 3 keeps the sum non-negative before %, since Java's % keeps the sign:
                // member 0 with step -1 gives (0 - 1 + 3) % 3 = 2.
                this.member = (this.member + step + 3) % 3;
            } while (!party(this.member).inParty);
            if (this.page == 3) {
                this.describeSkill();
            }
        }
    }

    private void confirm() {
        if (this.page == 0) {
            this.open(entryPages[this.entry][0], entryPages[this.entry][1]);
        } else if (this.page != 1) {
            return;
        } else if (this.tab == 0) {
            if (this.choice >= 0) {
                this.equip();
            } else {
                this.choices = this.pieces();
                // With no fitting pieces, choice stays -1 and no list opens.
                if (this.choices.size() > 0) {
                    this.choice = 0;
                }
            }
        } else if (this.tab == 1) {
            if (ItemManager.getInstance().itemCount() > 0) {
                this.useItem();
            }
        } else if (!this.loading) {
            GameData2.selectedSlot = this.cursor;
            GameData2.save();
            this.toast("  保存成功  ");
        } else if (GameData2.getSlotInfo(this.cursor)[0] == -1) {
            this.toast("  无存档  ");
        } else {
            GameData2.selectedSlot = this.cursor;
            // The save is loaded before changeScene reads mapId, so the scene opens at the saved
            // place.
            GameData2.reset();
            GameData2.load(this.cursor);
            GameData2.initInventory();
            GameData2.initState();
            this.close();
            SceneSwitcher.changeScene(3, GameData2.mapId);
        }
    }

    /** The bag's weapons for slot 0, its armour and accessories for the others. */
    private Vector bag() {
        // Slot 0 uses the weapon list; slots 1 to 4 share the shield list.
        return this.cursor == 0 ? ItemManager.getInstance().weapons : ItemManager.getInstance().shields;
    }

    /** The spare pieces in the bag that fit the slot under the cursor. */
    private Vector pieces() {
        Vector found = new Vector();
        Vector bag = this.bag();
        for (int i = 0; i < bag.size(); i++) {
            int[] row = (int[]) bag.elementAt(i);
            // A weapon fits when its first stat equals the member shown. A shield fits slot 1 when
            // that stat is 0, and slots 2 to 4 when it is 1.
            if (this.cursor == 0 ? EquipTable.weaponStats(row[0])[0] == this.member
                    : EquipTable.shieldStats(row[0])[0] == (this.cursor == 1 ? 0 : 1)) {
                found.addElement(row);
            }
        }
        return found;
    }

    /** Puts the chosen piece in the slot; what the slot held goes back to the bag. */
    private void equip() {
        BattleUnit unit = party(this.member);
        int[] row = (int[]) this.choices.elementAt(this.choice);
        Vector bag = this.bag();
        // The row object itself leaves the bag; the same array is then placed in the slot.
        bag.removeElement(row);
        // An id of -1 marks an empty slot, and there is nothing to return to the bag.
        if (unit.equipment[this.cursor][0] != -1) {
            bag.addElement(unit.equipment[this.cursor]);
        }
        unit.equipment[this.cursor] = row;
        // Maxima may have fallen with the old piece.
        unit.setHp(unit.hp);
        unit.setMp(unit.mp);
        this.choice = -1;
    }

    /** One item on the member shown, or on the whole party; refused when it would change nothing. */
    private void useItem() {
        int[] stack = ItemManager.getInstance().getItem(this.cursor);
        int[] data = EquipTable.getData(stack[0]);
        boolean used = false;
        for (int i = 0; i < 3; i++) {
            BattleUnit unit = party(i);
            // Data[1] of 1 targets only the member shown; any other value targets every member in
            // the party.
            if (data[1] == 1 ? i == this.member : unit.inParty) {
                int hp = unit.hp;
                int mp = unit.mp;
                // Item kinds 16 and 20 refill HP and MP to the maximum before the listed changes
                // apply.
                if (data[4] == 16 || data[4] == 20) {
                    unit.setHp(unit.getMaxHp());
                    unit.setMp(unit.getMaxMp());
                }
                unit.changeHp(data[2]);
                unit.changeMp(data[3]);
                // Used if any targeted member's HP or MP moved, so items on a full party are
                // refused and not spent.
                used |= unit.hp != hp || unit.mp != mp;
            }
        }
        if (used) {
            ItemManager.getInstance().removeItem(stack[0], 1);
            // The last stack may be gone. With 3 stacks and the cursor on 2, using the last of
            // stack 2 leaves 2 stacks, so the cursor becomes 1. An empty bag gives 0.
            this.cursor = Math.max(0, Math.min(this.cursor, ItemManager.getInstance().itemCount() - 1));
        } else {
            this.toast(" 无需使用该物品 ");
        }
    }

    private void describeSkill() {
        String[] skill = FormationScreen.descTable[party(this.member).skillIds[this.cursor]];
        FormationScreen.detailTitle = skill[0];
        // Wraps at 212 pixels, and '&' forces a line break.
        FormationScreen.descriptionLines = Rand.wrapText(UiRegions.font, skill[1], '&', 212);
    }

    private void toast(String text) {
        Hud.showToast(text);
        this.toastTimer = 30;
    }

    public final void update() {
        // The timer is checked before it drops, so with 30 the toast hides on the 32nd update,
        // when it reads -1.
        if (Hud.getToastState() == 1 && this.toastTimer-- < 0) {
            Hud.hideToast();
        }
        // The message page ends when its popup has closed.
        if (this.page == 4 && Hud.getState() == 0) {
            this.close();
        }
    }

    private static String equipName(int slot, int id) {
        if (id == -1) {
            return "无";
        } else if (slot == 0) {
            return EquipTable.weaponNames[id];
        } else if (id < EquipTable.armorNames.length) {
            return EquipTable.armorNames[id];
        }
        // Accessory ids follow the armour ids: id armorNames.length is accessory 0.
        return EquipTable.accessoryNames[id - EquipTable.armorNames.length];
    }

    public final void paint(Graphics g, int x, int y) {
        if (this.page != 4) {
            // Rows are four pixels taller than the font.
            int row = UiRegions.fontHeight + 4;
            int top = y + 56;
            g.setColor(0x824f10);
            g.fillRect(x, y + 20, 240, 300);
            g.setColor(0xfde8bd);
            g.fillRect(x + 2, y + 22, 236, 296);
            g.setFont(UiRegions.font);
            BattleUnit unit = party(this.member);
            switch (this.page) {
            case 0:
                for (int i = 0; i < entries.length; i++) {
                    if (i == this.entry) {
                        Hud.drawAnimatedBar(g, x + 20, top + i * row, 200, row - 2);
                    }
                    g.setColor(0x824f10);
                    g.drawString(entries[i], x + 120, top + i * row, Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case 1:
                for (int i = 0; i < tabNames.length; i++) {
                    if (i == this.tab) {
                        Hud.drawAnimatedBar(g, x + 20 + i * 70, y + 30, 60, row - 2);
                    }
                    g.setColor(0x824f10);
                    g.drawString(tabNames[i], x + 50 + i * 70, y + 30, Graphics.HCENTER | Graphics.TOP);
                }
                switch (this.tab) {
                case 0:
                    g.drawString("成员" + (this.member + 1) + "  等级 " + unit.level + "  经验 " + unit.getCoins(), x + 12, top, 20);
                    g.drawString("体力 " + unit.hp + "/" + unit.getMaxHp() + "  内力 " + unit.mp + "/" + unit.getMaxMp(), x + 12, top + row, 20);
                    g.drawString("攻击 " + unit.getAttack() + "  防御 " + unit.getDefense(), x + 12, top + row * 2, 20);
                    g.drawString("闪避 " + unit.getDodge() + "  真气 " + unit.getMaxRage(), x + 12, top + row * 3, 20);
                    for (int i = 0; i < 5; i++) {
                        if (i == this.cursor) {
                            Hud.drawAnimatedBar(g, x + 10, top + (5 + i) * row, 220, row - 2);
                        }
                        g.setColor(0x824f10);
                        g.drawString(slotNames[i] + "  " + equipName(i, unit.equipment[i][0]), x + 12, top + (5 + i) * row, 20);
                    }
                    if (this.choice >= 0) {
                        // The pieces that fit, over the stats.
                        g.setColor(0x824f10);
                        g.fillRect(x + 30, top - 4, 180, this.choices.size() * row + 8);
                        g.setColor(0xfde8bd);
                        g.fillRect(x + 32, top - 2, 176, this.choices.size() * row + 4);
                        for (int i = 0; i < this.choices.size(); i++) {
                            if (i == this.choice) {
                                Hud.drawAnimatedBar(g, x + 34, top + i * row, 172, row - 2);
                            }
                            g.setColor(0x824f10);
                            g.drawString(equipName(this.cursor, ((int[]) this.choices.elementAt(i))[0]), x + 40, top + i * row, 20);
                        }
                    }
                    break;
                case 1:
                    g.drawString("成员" + (this.member + 1) + "  体力 " + unit.hp + "/" + unit.getMaxHp() + "  内力 " + unit.mp + "/" + unit.getMaxMp(), x + 12, top, 20);
                    // Ten rows show at a time; the window follows the cursor.
                    int first = Math.max(0, this.cursor - 9);
                    for (int i = first; i < Math.min(first + 10, ItemManager.getInstance().itemCount()); i++) {
                        int[] stack = ItemManager.getInstance().getItem(i);
                        // The +1 leaves the top row for the member line.
                        int rowY = top + (i - first + 1) * row;
                        if (i == this.cursor) {
                            Hud.drawAnimatedBar(g, x + 10, rowY, 220, row - 2);
                        }
                        g.drawImage(FormationScreen.typeIcons[EquipTable.getInstance().getIconIndex((byte) 2, stack[0])], x + 12, rowY, 20);
                        g.setColor(0x824f10);
                        g.drawString(EquipTable.names[stack[0]], x + 30, rowY, 20);
                        g.drawString("x" + stack[1], x + 226, rowY, Graphics.RIGHT | Graphics.TOP);
                    }
                    break;
                default:
                    for (int i = 0; i < 2; i++) {
                        g.setColor(0x824f10);
                        g.drawString(i == 0 ? "存档" : "读档", x + 80 + i * 80, top, Graphics.HCENTER | Graphics.TOP);
                        MainMenuScreen.drawSaveSlot(g, GameData2.getSlotInfo(i), x + 26, top + row + 4 + i * 70);
                    }
                    g.setColor(0x824f10);
                    // The box sits over 存档 or 读档, whichever mode is active.
                    g.drawRect(x + 60 + (this.loading ? 80 : 0), top - 2, 40, row);
                    // Save slot boxes stand 70 pixels apart.
                    g.drawRect(x + 25, top + row + 3 + this.cursor * 70, 189, 61);
                    break;
                }
                break;
            default:
                g.drawString("心法  成员" + (this.member + 1) + "  等级 " + unit.level, x + 12, y + 30, 20);
                for (int i = 0; i < 5; i++) {
                    if (i == this.cursor) {
                        Hud.drawAnimatedBar(g, x + 10, top + i * row, 220, row - 2);
                    }
                    g.setColor(0x824f10);
                    g.drawString(SkillTable.getName(unit.skillIds[i]) + (unit.skillLevels[i] > 0 ? "" : "  未习得"), x + 12, top + i * row, 20);
                }
                int[] skill = SkillTable.getData(unit.skillIds[this.cursor]);
                int detail = top + 6 * row;
                g.drawString(FormationScreen.detailTitle + "  内力 " + skill[9], x + 12, detail, 20);
                for (int i = 0; i < 5; i++) {
                    g.drawImage(FormationScreen.energyIcon, x + 160 + i * 11, detail + row / 2, Graphics.HCENTER | Graphics.VCENTER);
                    // The first rage-cost count of the five icons are lit.
                    if (i < skill[10]) {
                        FormationScreen.energyOnSprite.draw(g, x + 160 + i * 11, detail + row / 2);
                    }
                }
                for (int i = 0; i < FormationScreen.descriptionLines.length; i++) {
                    g.drawString(FormationScreen.descriptionLines[i], x + 12, detail + (i + 1) * row, 20);
                }
                break;
            }
            Hud.drawLeftButton(g, 0);
            Hud.drawRightButton(g, 0);
        }
        // This also draws on page 4, where the map shows the message.
        GameMapPanel.paintOverlay(g, x, y);
        Hud.drawToast(g);
    }
}
