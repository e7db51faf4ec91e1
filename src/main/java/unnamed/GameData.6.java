package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.Screen;

public final class GameData implements Screen {
    public static boolean gamePaused = false;
    public static int turnCounter = 0;
    public static int resultTimer = -100;
    public int selectedIndex = 0;
    private int phase = 0;
    private int menuState = -1;
    private static byte battleStep = 0;
    public static boolean autoBattle = false;
    public static Image backgroundImage;
    public static Image frameImage;
    public static Image iconImage;
    private static Image[] effectImages;
    private int delay;
    private static int originX;
    private static int originY;
    private int textScrollY;
    private int titleScrollX;
    private int titleWidth;
    private int textHeight;
    private int cursorRow = 0;
    private int listOffset = 0;
    private BattleUnit ally2;
    private BattleUnit ally1;
    private BattleUnit ally3;
    private BattleUnit enemy1;
    private BattleUnit enemy3;
    private BattleUnit enemy2;
    private Image[] unitImages;
    private int pendingX = 0;
    private int pendingY = 0;
    // Rewards collected in battle: {kind, id, count}
    private Vector pendingRewards = new Vector<>();
    public static EffectPlayer menuScreen;
    public static BattleState detailPanel;
    private int holdTicks = 0;
    private int buyCount = 0;
    private static byte listMode = 2;
    private int titleDelay = 0;
    private boolean decreasePressed = false;
    private boolean increasePressed = false;
    private Image quantityIcon;

    private void drawItemMenu(Graphics graphics, int i, int i2) {
        // Nothing is drawn unless menuState is 5.
        if (this.menuState == 5) {
            graphics.setColor(8539920);
            graphics.fillRect(i, i2, 221, 231);
            graphics.setColor(5910288);
            graphics.drawRect(i - 1, i2 - 1, 222, 232);
            graphics.setColor(16640189);
            graphics.fillRect(i + 1, i2 + 16, 219, 213);
            graphics.setColor(16304228);
            graphics.drawRect(i + 3, i2 + 20, 214, 205);
            graphics.setColor(16304228);
            graphics.drawRect(i + 4, i2 + 21, 212, 203);
            graphics.setColor(16304228);
            graphics.drawRect(i + 9, i2 + 26, 202, 188);
            graphics.setColor(16304228);
            graphics.drawRect(i + 10, i2 + 27, 200, 186);
            graphics.setColor(15046990);
            graphics.drawLine(i + 11, i2 + 43, i + 11 + 199, i2 + 43);
            graphics.drawLine(i + 11, i2 + 44, i + 11 + 199, i2 + 44);
            int i3 = 0;
            int i4 = this.listOffset;
            // Always five rows on a 16px pitch, whatever the item count. The i4 index walks the
            // list starting at listOffset.
            while (i3 < 5) {
                graphics.setColor(16304228);
                graphics.fillRect(i + 13, i2 + 47 + (i3 << 4), 189, 15);
                if (listMode == 2) {
                    graphics.setColor(15046990);
                    // The selected row is highlighted across its full 189px width, icon column
                    // included. Other rows fill only the 174px to the right of that column.
                    if (this.cursorRow == i3) {
                        DamageOverlay.drawSelection(graphics, i + 13, i2 + 47 + 1 + (i3 << 4), 189, 13);
                    } else {
                        graphics.fillRect(i + 13 + 15, i2 + 47 + 1 + (i3 << 4), 174, 13);
                    }
                } else {
                    graphics.setColor(15046990);
                    graphics.fillRect(i + 13 + 15, i2 + 47 + 1 + (i3 << 4), 174, 13);
                }
                if (!(ItemManager.getInstance().getItemCount() == 0 || i3 >= ItemManager.getInstance().getItemCount())) {
                    graphics.drawImage(FormationScreen.typeIcons[EquipTable.getInstance().getIconIndex((byte) 2, ItemManager.getInstance().getItem(i4)[0])], i + 13 + 2, i2 + 47 + 1 + (i3 << 4), 20);
                    graphics.drawImage(FormationScreen.itemIcons[ItemManager.getInstance().getItem(i4)[0]], i + 13 + 15 + 2, i2 + 47 + 1 + (i3 << 4), 20);
                    // Column value is data field 7, the same figure the quantity dialog uses as
                    // the unit price.
                    MainMenuScreen.drawNumber(graphics, EquipTable.getData(ItemManager.getInstance().getItem(i4)[0])[7], i + 13 + 15 + 83, i2 + 47 + 1 + (i3 << 4) + 2);
                }
                i3++;
                i4++;
            }
            graphics.setColor(16304228);
            // The title strip is fontHeight + 2 high. The description box fills the rest of the
            // 83px after a 1px gap. With fontHeight 14 that is 16px and 66px.
            graphics.fillRect(i + 13, i2 + 127, 194, UiRegions.fontHeight + 2);
            graphics.setColor(16304228);
            graphics.fillRect(i + 13, i2 + 127 + UiRegions.fontHeight + 2 + 1, 194, 83 - (UiRegions.fontHeight + 2 + 1));
            // Scrolling title and description of the highlighted entry
            switch (listMode) {
                case 0:
                case 1:
                    break;
                default:
                    graphics.setColor(8539920);
                    graphics.setFont(UiRegions.font);
                    graphics.setClip(i + 13, i2 + 127, 194, UiRegions.fontHeight + 2);
                    graphics.drawString(FormationScreen.titleText, i + 18 + this.titleScrollX, i2 + 127 + 1, 20);
                    // Each clip is reset to the full 360×360 area, so later drawing is not cut to
                    // the text boxes.
                    graphics.setClip(0, 0, 360, 360);
                    graphics.setClip(i + 13, i2 + 127 + UiRegions.fontHeight + 2 + 1, 194, 83 - (UiRegions.fontHeight + 2 + 1));
                    for (int i5 = 0; i5 < FormationScreen.descLines.length; i5++) {
                        graphics.drawString(FormationScreen.descLines[i5], i + 13 + 4, i2 + i5 * (UiRegions.fontHeight + 1) + 143 + this.textScrollY, 20);
                    }
                    graphics.setClip(0, 0, 360, 360);
                    if (this.titleDelay < 80) {
                        this.titleDelay++;
                    } else if (this.titleScrollX-- < -this.titleWidth) {
                        this.titleScrollX = 192;
                    }
                    // The description has no pause: it moves up 1px on every draw and restarts
                    // 70px down once it has scrolled past its own height. Both scrolls advance
                    // here in the draw call, so their speed follows the draw rate.
                    if (this.textScrollY-- < -this.textHeight) {
                        this.textScrollY = 70;
                    }
                    break;
            }
            switch (listMode) {
                case 2:
                    DamageOverlay.drawLeftButton(graphics, 0);
                    DamageOverlay.drawRightButton(graphics, 0);
                    break;
                case 3:
                    DamageOverlay.drawDialog(graphics);
                    if (DamageOverlay.getMode() == 1) {
                        int unitPrice;
                        int i5 = 78;
                        int i6 = 132;
                        int i7 = 180;
                        int i8 = 180;
                        // The quantity dialog is drawn at fixed screen coordinates, not relative
                        // to i and i2.
                        graphics.setColor(16304228);
                        graphics.fillRect(125, 152, 110, 15);
                        graphics.setColor(15046990);
                        graphics.fillRect(140, 153, 94, 13);
                        // The entry is listOffset + cursorRow, the same item that is highlighted
                        // in the list.
                        unitPrice = EquipTable.getData(ItemManager.getInstance().getItem(this.listOffset + this.cursorRow)[0])[7];
                        graphics.drawImage(FormationScreen.typeIcons[EquipTable.getInstance().getIconIndex((byte) 2, ItemManager.getInstance().getItem(this.listOffset + this.cursorRow)[0])], 126, 153, 20);
                        graphics.drawImage(FormationScreen.itemIcons[ItemManager.getInstance().getItem(this.listOffset + this.cursorRow)[0]], 142, 153, 20);
                        MainMenuScreen.drawNumber(graphics, unitPrice, 136, 170);
                        graphics.setColor(16304228);
                        graphics.fillRect(125, 184, 110, 15);
                        graphics.setColor(15046990);
                        graphics.fillRect(154, 185, 80, 13);
                        // Loaded on first use and kept for later frames.
                        if (this.quantityIcon == null) {
                            this.quantityIcon = ImageLoader.load("/gameMenu/sys_4.png");
                        }
                        graphics.drawImage(this.quantityIcon, 127, 185, 20);
                        // Holding a key changes the count once, then repeats after 10 frames
                        if (this.decreasePressed) {
                            if (this.holdTicks < 10) {
                                if (this.holdTicks == 1) {
                                    this.buyCount--;
                                    if (this.buyCount < 1) {
                                        this.buyCount = 1;
                                    }
                                }
                                this.holdTicks++;
                            } else {
                                this.buyCount--;
                                if (this.buyCount < 1) {
                                    this.buyCount = 1;
                                }
                            }
                        } else if (this.increasePressed) {
                            if (this.holdTicks < 10) {
                                if (this.holdTicks == 1) {
                                    this.buyCount++;
                                    if (this.buyCount > 99) {
                                        this.buyCount = 99;
                                    }
                                }
                                this.holdTicks++;
                            } else {
                                this.buyCount++;
                                if (this.buyCount > 99) {
                                    this.buyCount = 99;
                                }
                            }
                            // Keeps the total cost within six digits. With unitPrice 20000,
                            // raising the count from 49 to 50 gives 1,000,000, so it steps back to
                            // 49 (980,000). Only the increase path makes this check, and it backs
                            // off a single step.
                            if (unitPrice * this.buyCount > 999999) {
                                this.buyCount--;
                            }
                        }
                        Rand.drawNumber(graphics, DamageOverlay.mNumImages, null, this.buyCount, 191, 187);
                        MainMenuScreen.drawNumber(graphics, unitPrice * this.buyCount, 147, 202);
                    }
                    DamageOverlay.drawLeftButton(graphics, 0);
                    DamageOverlay.drawRightButton(graphics, 0);
                    break;
                default:
                    break;
            }
            MainMenuScreen.drawNumber(graphics, ItemManager.gold, i + 120, i2 + 215);
            DamageOverlay.drawOverlay(graphics);
        }
    }

    /**
     * Slots 0..2 map to enemy1, enemy2, enemy3 and slots 3..5 map to ally1, ally2, ally3. Note
     * that ally1 is slot 3 and ally2 is slot 4. An empty slot or any other index returns null.
     */
    public final BattleUnit getSlot(int slot) {
        switch (slot) {
            case 0:
                if (this.enemy1 != null) {
                    return this.enemy1;
                }
                break;
            case 1:
                if (this.enemy2 != null) {
                    return this.enemy2;
                }
                break;
            case 2:
                if (this.enemy3 != null) {
                    return this.enemy3;
                }
                break;
            case 3:
                if (this.ally1 != null) {
                    return this.ally1;
                }
                break;
            case 4:
                if (this.ally2 != null) {
                    return this.ally2;
                }
                break;
            case 5:
                if (this.ally3 != null) {
                    return this.ally3;
                }
                break;
            default:
                break;
        }
        return null;
    }

    private void setDescription(int i) {
        FormationScreen.titleText = FormationScreen.descTable[i][0];
        this.titleWidth = UiRegions.font.stringWidth(FormationScreen.titleText);
        // The title starts at x 184 and scrolls in from the right. The text wraps at 176px on '&'
        // breaks and starts 70px down, so it rises into view.
        this.titleScrollX = 184;
        FormationScreen.descLines = Rand.splitLines(UiRegions.font, FormationScreen.descTable[i][1], '&', 176);
        // One line plus 1px per row. For example, 5 lines at fontHeight 14 give 75, which sets
        // when the scroll restarts.
        this.textHeight = FormationScreen.descLines.length * (UiRegions.fontHeight + 1);
        this.textScrollY = 70;
    }

    private void setItemDescription(int i) {
        int itemId = ItemManager.getInstance().getEntry(i)[0];
        FormationScreen.titleText = EquipTable.names[itemId];
        this.titleWidth = UiRegions.font.stringWidth(FormationScreen.titleText);
        // Item text uses a wider layout than setDescription: it starts at 194 and wraps at 184px.
        this.titleScrollX = 194;
        FormationScreen.descLines = Rand.splitLines(UiRegions.font, EquipTable.descriptions[itemId], '&', 184);
        this.textHeight = FormationScreen.descLines.length * (UiRegions.fontHeight + 1);
        this.textScrollY = 70;
    }

    private void applyItemEffect(int i) {
        int j = 0;
        int j2 = 0;
        // Data fields read here: c[1] == 1 means a single target, otherwise the whole party. c[2]
        // and c[3] are flat HP and MP amounts, c[4] selects a special effect, and c[5] is a
        // percentage used by effect 22.
        int[] c = EquipTable.getData(i);
        switch (c[4]) {
            case 9:
                // The single-target cases dereference getSlot(selectedIndex) with no null check.
                // selectedIndex must name an occupied slot. If the timer is already 0, text 0 is
                // shown instead and nothing changes.
                if (getSlot(this.selectedIndex).statusTimer1 == 0) {
                    DamageOverlay.showText(0, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
                    break;
                } else {
                    getSlot(this.selectedIndex).statusTimer1 = 0;
                    break;
                }
            case 10:
                if (getSlot(this.selectedIndex).statusTimer2 == 0) {
                    DamageOverlay.showText(0, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
                    break;
                } else {
                    getSlot(this.selectedIndex).statusTimer2 = 0;
                    break;
                }
            case 11:
                if (getSlot(this.selectedIndex).statusTimer3 == 0) {
                    DamageOverlay.showText(0, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
                    break;
                } else {
                    getSlot(this.selectedIndex).statusTimer3 = 0;
                    break;
                }
            case 12:
                if (getSlot(this.selectedIndex).statusTimer4 == 0) {
                    DamageOverlay.showText(0, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
                    break;
                } else {
                    getSlot(this.selectedIndex).statusTimer4 = 0;
                    break;
                }
            case 16:
                if (!getSlot(this.selectedIndex).defeated) {
                    j = getSlot(this.selectedIndex).getMaxHp();
                    j2 = getSlot(this.selectedIndex).getMaxMp();
                    getSlot(this.selectedIndex).changeHp(j);
                    getSlot(this.selectedIndex).changeMp(j2);
                    // HP figures pop up 60px above the unit and MP figures 45px above, so the two
                    // numbers stack 15px apart.
                    DamageOverlay.showNumber(1, j, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
                    DamageOverlay.showNumber(1, j2, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 45);
                    break;
                } else {
                    DamageOverlay.showText(0, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
                    break;
                }
            case 20:
                // Checks the fields directly because getSlot returns null for an empty slot.
                // Defeated allies are skipped. Units are handled in slot order 4, 3, 5.
                if (this.ally2 != null && !this.ally2.defeated) {
                    j = getSlot(4).getMaxHp();
                    j2 = getSlot(4).getMaxMp();
                    getSlot(4).changeHp(j);
                    getSlot(4).changeMp(j2);
                    DamageOverlay.showNumber(1, j, getSlot(4).posX, getSlot(4).posY - 60);
                    DamageOverlay.showNumber(1, j2, getSlot(4).posX, getSlot(4).posY - 45);
                }
                if (this.ally1 != null && !this.ally1.defeated) {
                    j = getSlot(3).getMaxHp();
                    j2 = getSlot(3).getMaxMp();
                    getSlot(3).changeHp(j);
                    getSlot(3).changeMp(j2);
                    DamageOverlay.showNumber(1, j, getSlot(3).posX, getSlot(3).posY - 60);
                    DamageOverlay.showNumber(1, j2, getSlot(3).posX, getSlot(3).posY - 45);
                }
                if (this.ally3 != null && !this.ally3.defeated) {
                    j = getSlot(5).getMaxHp();
                    j2 = getSlot(5).getMaxMp();
                    getSlot(5).changeHp(j);
                    getSlot(5).changeMp(j2);
                    DamageOverlay.showNumber(1, j, getSlot(5).posX, getSlot(5).posY - 60);
                    DamageOverlay.showNumber(1, j2, getSlot(5).posX, getSlot(5).posY - 45);
                }
                break;
            case 22:
                if (getSlot(this.selectedIndex).defeated) {
                    // Integer percentage of the maximum, rounded down. With maxHp 500 and c[5] =
                    // 30 the revive gives 150 HP.
                    j = (getSlot(this.selectedIndex).getMaxHp() * c[5]) / 100;
                    j2 = (getSlot(this.selectedIndex).getMaxMp() * c[5]) / 100;
                    // The defeat flag is cleared first, then HP and MP are added, and only then
                    // are status and animation reset.
                    getSlot(this.selectedIndex).setDefeated(false);
                    getSlot(this.selectedIndex).changeHp(j);
                    getSlot(this.selectedIndex).changeMp(j2);
                    DamageOverlay.showNumber(1, j, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
                    DamageOverlay.showNumber(1, j2, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 45);
                    getSlot(this.selectedIndex).clearStatus();
                    getSlot(this.selectedIndex).animState = 0;
                    break;
                } else {
                    DamageOverlay.showText(0, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
                    break;
                }
            case 46:
                if (getSlot(this.selectedIndex).statusTimer1 != 0 || getSlot(this.selectedIndex).statusTimer2 != 0 || getSlot(this.selectedIndex).statusTimer3 != 0 || getSlot(this.selectedIndex).statusTimer4 != 0) {
                    getSlot(this.selectedIndex).statusTimer1 = 0;
                    getSlot(this.selectedIndex).statusTimer2 = 0;
                    getSlot(this.selectedIndex).statusTimer3 = 0;
                    getSlot(this.selectedIndex).statusTimer4 = 0;
                    break;
                } else {
                    DamageOverlay.showText(0, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
                    break;
                }
            default:
                break;
        }
        // The flat HP and MP amounts apply in addition to any special effect above, so one item
        // can do both.
        if (c[1] == 1) {
            if (c[2] > 0) {
                int i2 = c[2];
                getSlot(this.selectedIndex).changeHp(i2);
                DamageOverlay.showNumber(1, i2, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 60);
            }
            if (c[3] > 0) {
                j2 = c[3];
                getSlot(this.selectedIndex).changeMp(j2);
                DamageOverlay.showNumber(1, j2, getSlot(this.selectedIndex).posX, getSlot(this.selectedIndex).posY - 45);
                return;
            }
            return;
        }
        // Party mode covers slots 3..5. Empty and defeated slots are skipped for both HP and MP.
        int i3 = 3;
        while (i3 < 6) {
            if (c[2] > 0 && hasUnit(i3) && !getSlot(i3).defeated) {
                int i4 = c[2];
                getSlot(i3).changeHp(i4);
                DamageOverlay.showNumber(1, i4, getSlot(i3).posX, getSlot(i3).posY - 60);
            }
            if (c[3] > 0 && hasUnit(i3) && !getSlot(i3).defeated) {
                int i5 = c[3];
                getSlot(i3).changeMp(i5);
                DamageOverlay.showNumber(1, i5, getSlot(i3).posX, getSlot(i3).posY - 45);
            }
            i3++;
        }
    }

    private void addPendingX(int amount) {
        this.pendingX += amount;
    }

    private void rollDrop(int i) {
        int i2 = 0;
        int nextInt = 0;
        Rand.nextInt(100);
        // Java's remainder keeps the sign of i. So i = -1 gives -1 and returns without a reward,
        // and i = 103 selects table 3. Values whose remainder matches no case, such as 250 (50) or
        // -2, add nothing.
        switch (i % 100) {
            case -1:
                return;
            case 0:
                switch (Rand.nextInt(5)) {
                    case 0:
                        i2 = 0;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 1:
                        i2 = 2;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 2:
                        i2 = 4;
                        nextInt = 1;
                        break;
                    case 3:
                        i2 = 16;
                        nextInt = 1;
                        break;
                    case 4:
                        i2 = 15;
                        nextInt = 1;
                        break;
                    default:
                        break;
                }
                addItemEvent(2, i2, nextInt);
                return;
            case 1:
                // 30% of rolls give nothing and 70% give one item. Table 0 has no such check and
                // always adds an item.
                if (Rand.nextInt(100) < 30) {
                    return;
                }
                switch (Rand.nextInt(4)) {
                    case 0:
                        i2 = 1;
                        nextInt = 1;
                        break;
                    case 1:
                        i2 = 3;
                        nextInt = 1;
                        break;
                    case 2:
                        i2 = 13;
                        nextInt = 1;
                        break;
                    case 3:
                        i2 = 14;
                        nextInt = 1;
                        break;
                    default:
                        break;
                }
                addItemEvent(2, i2, nextInt);
                return;
            case 2:
                if (Rand.nextInt(100) < 30) {
                    return;
                }
                switch (Rand.nextInt(6)) {
                    case 0:
                        i2 = 1;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 1:
                        i2 = 3;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 2:
                        i2 = 5;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 3:
                        i2 = 6;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 4:
                        i2 = 7;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 5:
                        i2 = 8;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    default:
                        break;
                }
                addItemEvent(2, i2, nextInt);
                return;
            case 3:
                if (Rand.nextInt(100) < 30) {
                    return;
                }
                switch (Rand.nextInt(9)) {
                    case 0:
                        i2 = 0;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 1:
                        i2 = 2;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 2:
                        i2 = 4;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 3:
                        i2 = 16;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 4:
                        i2 = 15;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 5:
                        i2 = 1;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 6:
                        i2 = 3;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 7:
                        i2 = 13;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 8:
                        i2 = 14;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    default:
                        break;
                }
                addItemEvent(2, i2, nextInt);
                return;
            case 4:
                if (Rand.nextInt(100) < 30) {
                    return;
                }
                switch (Rand.nextInt(8)) {
                    case 0:
                        i2 = 1;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 1:
                        i2 = 3;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 2:
                        i2 = 5;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 3:
                        i2 = 6;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 4:
                        i2 = 7;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 5:
                        i2 = 8;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 6:
                        i2 = 13;
                        nextInt = 1;
                        break;
                    case 7:
                        i2 = 14;
                        nextInt = 1;
                        break;
                    default:
                        break;
                }
                addItemEvent(2, i2, nextInt);
                return;
            case 5:
                if (Rand.nextInt(100) < 30) {
                    return;
                }
                switch (Rand.nextInt(5)) {
                    case 0:
                        i2 = 0;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 1:
                        i2 = 2;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 2:
                        i2 = 4;
                        nextInt = 1;
                        break;
                    case 3:
                        i2 = 16;
                        nextInt = 1;
                        break;
                    case 4:
                        i2 = 15;
                        nextInt = 1;
                        break;
                    case 5:
                        i2 = 1;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 6:
                        i2 = 3;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 7:
                        i2 = 5;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 8:
                        i2 = 6;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 9:
                        i2 = 7;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 10:
                        i2 = 8;
                        nextInt = Rand.nextInt(1, 2);
                        break;
                    case 11:
                        i2 = 13;
                        nextInt = 1;
                        break;
                    case 12:
                        i2 = 14;
                        nextInt = 1;
                        break;
                    default:
                        break;
                }
                addItemEvent(2, i2, nextInt);
                return;
            case 10:
                this.pendingRewards.addElement(new int[]{1, 13, 1});
                return;
            case 11:
                this.pendingRewards.addElement(new int[]{0, 13, 1});
                return;
            case 12:
                this.pendingRewards.addElement(new int[]{0, 4, 1});
                return;
            case 13:
                this.pendingRewards.addElement(new int[]{0, 16, 1});
                return;
            case 14:
                this.pendingRewards.addElement(new int[]{1, 14, 1});
                return;
            case 15:
                this.pendingRewards.addElement(new int[]{1, 21, 1});
                return;
            case 16:
                this.pendingRewards.addElement(new int[]{3, 37, 10});
                return;
            case 17:
                this.pendingRewards.addElement(new int[]{3, 42, 1});
                return;
            case 18:
                this.pendingRewards.addElement(new int[]{1, 20, 1});
                return;
            case 19:
                this.pendingRewards.addElement(new int[]{0, 8, 1});
                return;
            case 20:
                this.pendingRewards.addElement(new int[]{0, 26, 1});
                return;
            case 21:
                this.pendingRewards.addElement(new int[]{0, 19, 1});
                return;
            case 22:
                this.pendingRewards.addElement(new int[]{0, 9, 1});
                return;
            case 23:
                this.pendingRewards.addElement(new int[]{0, 29, 1});
                return;
            default:
                return;
        }
    }

    // Adds a kind-2 reward, merging its count into an existing entry for the same id
    private void addItemEvent(int i, int i2, int i3) {
        if (this.pendingRewards.size() != 0) {
            int i4 = 0;
            while (true) {
                if (i4 >= this.pendingRewards.size()) {
                    break;
                }
                int[] iArr = (int[]) this.pendingRewards.elementAt(i4);
                int i5 = iArr[0];
                int i6 = iArr[1];
                int i7 = iArr[2];
                // Only kind-2 entries can match. The fixed rewards of kinds 0, 1 and 3 that
                // rollDrop appends are never merged, even for the same id.
                if (i5 != 2 || i6 != i2) {
                    i4++;
                } else {
                    // Only the first matching entry is updated. It is replaced with a new array
                    // rather than changed in place, so an array fetched earlier keeps the old
                    // count.
                    this.pendingRewards.setElementAt(new int[]{2, i2, i7 + i3}, i4);
                    return;
                }
            }
        }
        this.pendingRewards.addElement(new int[]{2, i2, i3});
    }

    private void addPendingYByTier(int i) {
        if (i >= 0) {
            // The hundreds digit picks the range, then it is scaled by 130/100 with integer
            // division. Tier 1: 10..19 adds 13..24. Tier 2: 30..59 adds 39..76, so i = 250 adds at
            // least 39. Tier 3: 50..99 adds 65..128. Tier 4: 80..199 adds 104..258. Tier 0, tier 5
            // and up, and negative i add nothing.
            switch (i / 100) {
                case 1:
                    this.pendingY += ((Rand.nextInt(10) + 10) * 130) / 100;
                    return;
                case 2:
                    this.pendingY += ((Rand.nextInt(30) + 30) * 130) / 100;
                    return;
                case 3:
                    this.pendingY += ((Rand.nextInt(50) + 50) * 130) / 100;
                    return;
                case 4:
                    this.pendingY += ((Rand.nextInt(120) + 80) * 130) / 100;
                    return;
                default:
                    return;
            }
        }
    }

    public final void resetDelay() {
        this.delay = 10;
    }
}
