package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.Screen;

public final class GameData implements Screen {

    public static boolean paused = false;

    public static int attackCounter = 0;

    /**
     * drawState draws only when this is 1.
     */
    public static int attackState = -100;
    private int actionCount = 0;
    private int cursorRow = 0;
    /**
     * -1 shows the option ring, 2 the skill panel, 3 the item list; 1 draws nothing.
     */
    private int selectedIndex = -1;
    /**
     * Index of the highlighted ring option, 0..5.
     */
    private int attackReady = 1;

    private static byte battleFade = 0;
    public static boolean battleOver = false;

    public static Image attackIcon;
    public static Image coinIcon;
    public static Image addHpImage;
    private static Image attackScreen;
    private static Image itemIcons[];
    private static EffectSprite attackKSprite;
    private static int cursorX;
    private static int cursorStep;
    private int scrollY;
    private int scrollX;
    private int textWidth;
    private int auxCounter;
    private int frameCounter2 = 0;
    private int selectedRow = 0;
    private int firstItemIndex = 0;
    private BattleUnit bottomSlotA;
    private BattleUnit actorSlot0;
    /**
     * Slots 0-2 and 3-5 are the two sides. Each pair mirrors around x = 180, for example 100 and
     * 260, or 120 and 240.
     */
    public static final int[][] slotPositions = {{100, 180}, {120, 220}, {100, 260}, {260, 180}, {240, 220}, {260, 260}};
    private static int[] attackRanges = {180, 220};
    /**
     * Offsets of the six ring options from (cursorX, cursorStep), indexed like itemIcons.
     */
    private final int[][] enemyPositions = {{50, 71}, {30, 97}, {39, 130}, {74, 139}, {100, 117}, {99, 86}};

    private Image actionIcons[];
    private Image classIcons[];
    public static EffectSprite counterSprite;
    public static Image gridImage;
    public static EffectPlayer menuScreen;
    public static BattleState detailPanel;
    private boolean hasShownTip = false;
    private boolean hasShownHint = false;
    /**
     * Cycled by UiRegions.frameCounter to flash the highlight frames on type -1 cards.
     */
    private int[] colorPalette = new int[]{0xff0000,
        0xff0066,
        0xff00de,
        0xba00ff,
        0x4800ff,
        0x30ff,
        0xb4ff,
        0xffcc,
        0xff78,
        0xff1e,
        0xa8ff00,
        0xf0ff00,
        0xffae00,
        0xff6000};
    private String noneLabel = "无";

    /**
     * Draws a 120x80 card showing status strip, rage pips, HP, MP and an action icon. A null unit
     * draws nothing. Anchor 20 is top-left and 3 is centred.
     */
    private void drawUnitCard(Graphics g, BattleUnit unit, int x, int y) {
        if (unit == null) {
            return;
        }
        // The y argument is ignored: the card's top is always 280 plus the unit's shiftX, so
        // callers cannot place it elsewhere.
        y = 280 + unit.shiftX;
        short step = 4;

        g.setColor(0xfde8bd);
        g.fillRect(x, y, 120, 80);

        g.setColor(0x824f10);
        g.drawRect(x, y, 120, 80);
        // Row dividers every 16 px below the 4-px status strip.
        g.drawLine(x, y + step + 16, x + 120, y + step + 16);
        g.drawLine(x, y + step + 32, x + 120, y + step + 32);
        g.drawLine(x, y + step + 48, x + 120, y + step + 48);

        g.setColor(0x824f10);
        g.fillRect(x, y, 120, step);
        g.setColor(0xd57444);
        g.fillRect(x + 1, y + 1, 117, step - 2);
        g.setColor(0xfff600);
        // Status is scaled from 0..1000 to the 116-px strip. Multiplying before dividing keeps
        // precision: a status of 500 fills 58 px.
        g.fillRect(x + 1, y + 1, unit.getStatus() * 116 / 1000, step - 2);
        g.drawImage(FormationScreen.extraAttrImages[4], x + 2, y + step + 2, 20);
        g.setColor(0xf8c864);
        g.fillRect(x + 16, y + step + 2, 102, 13);

        int j;
        for (j = 0; j < unit.getMaxRage(); ++j) {
            g.drawImage(FormationScreen.energyIcon, x + 16 + 3 + 6 + j * 11, y + step + 9, 3);
            if (unit.hpDelta > 0) {
                // While a gain is animating, the newest hpDelta pips are left to the animation
                // below. For example, rage 3 with hpDelta 2 fills only pip 0 here.
                if (j < unit.getRage() - unit.hpDelta) {
                    FormationScreen.currentSkill.draw(g, x + 16 + 3 + 6 + j * 11, y + step + 9);
                }
            } else if (j < unit.getRage()) {
                FormationScreen.currentSkill.draw(g, x + 16 + 3 + 6 + j * 11, y + step + 9);
            }
        }
        // animate the points that were just gained or lost
        if (unit.hpDelta > 0) {
            for (j = 0; j < unit.hpDelta; ++j) {
                counterSprite.setFrame(unit.hpAnimFrame);
                counterSprite.draw(g, x + 16 + 3 + 6 + (unit.getRage() - unit.hpDelta) * 11 + j * 11, y + step + 9);
            }
            // A gain plays its frames backwards, one per draw, from the starting hpAnimFrame down
            // to 0. Then hpDelta is cleared so the pips render normally again.
            unit.hpAnimFrame--;
            if (unit.hpAnimFrame < 0) {
                unit.hpAnimFrame = 0;
                unit.hpDelta = 0;
            }
        } else if (unit.hpDelta < 0) {
            for (j = 0; j < -unit.hpDelta; ++j) {
                counterSprite.setFrame(unit.hpAnimFrame);
                // Lost points are drawn past the current rage, on the pips that were just emptied.
                // For example, rage 1 with hpDelta -2 animates pips 1 and 2.
                counterSprite.draw(g, x + 16 + 3 + 6 + unit.getRage() * 11 + j * 11, y + step + 9);
            }
            // A loss plays its frames forwards, one per draw, until the last frame of
            // counterSprite. Then hpDelta is cleared.
            unit.hpAnimFrame++;
            if (unit.hpAnimFrame > counterSprite.getFrameCount() - 1) {
                unit.hpAnimFrame = 0;
                unit.hpDelta = 0;
            }
        }

        // Only type -1 cards get the highlight frames. The colour steps through the 14-entry
        // palette each frame.
        if (unit.type == -1) {
            if (hasShownTip) {
                g.setColor(this.colorPalette[UiRegions.frameCounter % this.colorPalette.length]);
                g.drawRect(x, y, 120, step);
                g.drawRect(x - 1, y - 1, 120 + 1 * 2, step + 1 * 2);
                g.drawRect(x - 2, y - 2, 120 + 2 * 2, step + 2 * 2);
            }
            if (hasShownHint) {
                g.setColor(this.colorPalette[UiRegions.frameCounter % this.colorPalette.length]);
                g.drawRect(x, y + step, 120, 16);
                g.drawRect(x - 1, y + step - 1, 120 + 1 * 2, 16 + 1 * 2);
                g.drawRect(x + 1, y + step + 1, 120 - 1 * 2, 16 - 1 * 2);
            }
        }

        g.drawImage(FormationScreen.extraAttrImages[0], x + 2, y + step + 16 + 2, 20);
        g.setColor(0xf8c864);
        g.fillRect(x + 16, y + step + 16 + 2, 102, 13);
        g.setColor(0x52783a);
        g.fillRect(x + 16 + 3, y + step + 16 + 9, 96, 5);
        g.setColor(0xccf864);
        // The HP fill is 94 px at full health; 50 of 200 HP gives 94*50/200 = 23 px. getMaxHp()
        // must not be zero.
        g.fillRect(x + 16 + 3 + 1, y + step + 16 + 9 + 1, 94 * unit.currentHp / unit.getMaxHp(), 3);
        Rand.drawRatio(g, DamageOverlay.mNumImages, DamageOverlay.mNumImages[13], unit.currentHp, unit.getMaxHp(), x + 16 + 15 + 16, y + step + 16 + 1);

        g.drawImage(FormationScreen.extraAttrImages[1], x + 2, y + step + 32 + 2, 20);
        g.setColor(0xf8c864);
        g.fillRect(x + 16, y + step + 32 + 2, 102, 13);
        g.setColor(0x775492);
        g.fillRect(x + 16 + 3, y + step + 32 + 9, 96, 5);
        g.setColor(0xe164f8);
        // Same scaling for MP; getMaxMp() must not be zero.
        g.fillRect(x + 16 + 3 + 1, y + step + 32 + 9 + 1, 94 * unit.currentMp / unit.getMaxMp(), 3);
        Rand.drawRatio(g, DamageOverlay.mNumImages, DamageOverlay.mNumImages[13], unit.currentMp, unit.getMaxMp(), x + 16 + 15 + 16, y + step + 32 + 1);

        // Types -1, -2 and -3 pick an action icon; other types show none.
        switch (unit.type) {
            case -1: {
                g.drawImage(actionIcons[0], x + 2, y + step + 48 + 2, 20);
                break;
            }
            case -2: {
                g.drawImage(actionIcons[1], x + 2, y + step + 48 + 2, 20);
                break;
            }
            case -3: {
                g.drawImage(actionIcons[2], x + 2, y + step + 48 + 2, 20);
                break;
            }
        }
    }

    /**
     * Draws the unit name over a status strip. A null unit draws nothing.
     */
    private void drawNameBar(Graphics g, BattleUnit unit, int x, int y) {
        if (unit == null) {
            return;
        }
        // The x argument is ignored: the bar's left edge is always the unit's shiftY, and only y
        // from the caller is used.
        x = 0 + unit.shiftY;
        short step = 4;
        g.setColor(0xf8c864);
        g.fillRect(x, y, 120, UiRegions.titleHeight + step + 2);
        g.setColor(0x824f10);
        g.drawRect(x, y, 120, UiRegions.titleHeight + step + 2);
        g.setColor(0x824f10);
        g.fillRect(x, y + UiRegions.titleHeight, 120, step);
        g.setColor(0xd57444);
        g.fillRect(x + 1, y + 1 + UiRegions.titleHeight, 117, step - 2);
        g.setColor(0xfff600);
        g.fillRect(x + 1, y + 1 + UiRegions.titleHeight, unit.getStatus() * 116 / 1000, step - 2);
        String text = unit.getName();
        // name with a one-pixel outline
        g.setFont(UiRegions.font);
        g.setColor(0x802912);
        // The name is drawn four times, offset by one pixel in each direction, to form the
        // outline.
        g.drawString(text, x + 1, y, 20);
        g.drawString(text, x - 1, y, 20);
        g.drawString(text, x, y + 1, 20);
        g.drawString(text, x, y - 1, 20);
        // setColor ignores the top 8 bits, so -1 is white, drawn over the dark outline.
        g.setColor(-1);
        g.drawString(text, x, y, 20);
    }

    /**
     * Draws the overlay for the current attack state. Only state 1 with cursorRow 0 draws
     * anything.
     */
    private void drawState(Graphics g) {
        switch (attackState) {
            case 1: {
                switch (cursorRow) {
                    case 0: {
                        switch (selectedIndex) {
                            case 1: {
                                break;
                            }
                            case -1: {
                                g.drawImage(attackScreen, cursorX, cursorStep, 20);
                                // Options 0 and 5 always show. Options 1, 3 and 4 need rage above
                                // 0. Option 2 also needs vitality at or below 0.
                                for (int i = 0; i < 6; ++i) {
                                    switch (i) {
                                        case 0:
                                        case 5: {
                                            g.drawImage(itemIcons[i], cursorX + this.enemyPositions[i][0], cursorStep + this.enemyPositions[i][1], 3);
                                            break;
                                        }
                                        case 1:
                                        case 3:
                                        case 4: {
                                            if (getSlot(actionCount).getRage() > 0) {
                                                g.drawImage(itemIcons[i], cursorX + this.enemyPositions[i][0], cursorStep + this.enemyPositions[i][1], 3);
                                            }
                                            break;
                                        }
                                        case 2: {
                                            if (getSlot(actionCount).vitality <= 0 && getSlot(actionCount).getRage() > 0) {
                                                g.drawImage(itemIcons[i], cursorX + this.enemyPositions[i][0], cursorStep + this.enemyPositions[i][1], 3);
                                            }
                                            break;
                                        }
                                    }
                                    // Only the option equal to attackReady gets the animated
                                    // marker.
                                    if (attackReady != i) {
                                        continue;
                                    }
                                    attackKSprite.draw(g, cursorX + this.enemyPositions[i][0], cursorStep + this.enemyPositions[i][1]);
                                }
                                // The marker advances once per drawn frame, after the loop, so it
                                // moves at the same rate whichever option is highlighted.
                                attackKSprite.nextFrame();
                                break;
                            }
                            case 3: {
                                int top = 20;
                                int left = 70;
                                GameData.drawPanelFrame(g, left, top);
                                int itemIndex = this.firstItemIndex;
                                for (int i = 0; i < 5; ++i) {
                                    g.setColor(0xf8c864);
                                    // Rows are 16 px apart (i << 4). Each is 15 px tall, leaving a
                                    // 1-px gap.
                                    g.fillRect(left + 13, top + 31 + (i << 4), 189, 15);
                                    g.setColor(0xe5994e);
                                    if (this.selectedRow == i) {
                                        DamageOverlay.drawAnimatedBar(g, left + 13, top + 31 + 1 + (i << 4), 181, 13);
                                    } else {
                                        g.fillRect(left + 13 + 15, top + 31 + 1 + (i << 4), 166, 13);
                                    }
                                    // An empty row still advances itemIndex, so row i always pairs
                                    // with item firstItemIndex + i.
                                    if (ItemManager.getInstance().getCount() == 0 || i >= ItemManager.getInstance().getCount()) {
                                        ++itemIndex;
                                        continue;
                                    }
                                    // Entry 0 of an item record picks its icons; entry 1 is the
                                    // count, right-aligned by anchor 24.
                                    g.drawImage(FormationScreen.armImages[EquipTable.getInstance().getIconIndex((byte) 2, ItemManager.getInstance().getItem(itemIndex)[0])], left + 13 + 2, top + 31 + 1 + (i << 4), 20);
                                    g.drawImage(FormationScreen.cursorImages[ItemManager.getInstance().getItem(itemIndex)[0]], left + 13 + 15 + 2, top + 31 + 1 + (i << 4), 20);
                                    g.drawImage(DamageOverlay.mNumImages[12], left + 13 + 153 + 11, top + 31 + 1 + (i << 4) + 5, 24);
                                    Rand.drawNumber(g, DamageOverlay.mNumImages, ItemManager.getInstance().getItem(itemIndex)[1], left + 13 + 153 + 11, top + 31 + 1 + (i << 4) + 2, true);
                                    ++itemIndex;
                                }
                                g.setColor(0xf8c864);
                                g.fillRect(left + 13, top + 115, 194, 22);
                                g.setColor(0x824f10);
                                g.setFont(UiRegions.font);
                                // The clip keeps the scrolling title inside its strip.
                                g.setClip(left + 13, top + 115, 194, 22);
                                g.drawString(FormationScreen.detailTitle, left + 18 + this.scrollX, top + 115, 20);
                                // The clip is restored to the full 360x360 screen, because
                                // everything drawn after this relies on an unclipped Graphics.
                                g.setClip(0, 0, 360, 360);

                                g.setColor(0xf8c864);
                                g.fillRect(left + 13, top + 143, 194, 67);
                                g.setColor(0x824f10);
                                g.setFont(UiRegions.font);
                                g.setClip(left + 13, top + 143, 194, 67);
                                for (int i = 0; i < FormationScreen.descriptionLines.length; ++i) {
                                    g.drawString(FormationScreen.descriptionLines[i], left + 13 + 4, top + i * (UiRegions.fontHeight + 1) + 143 + this.scrollY, 20);
                                }
                                g.setClip(0, 0, 360, 360);

                                // scroll the title and the description, wrapping around
                                if (this.scrollX-- < -this.textWidth) {
                                    this.scrollX = 194;
                                }
                                // The description scrolls upward the same way and restarts just
                                // below the box, 67 px down.
                                if (this.scrollY-- < -this.auxCounter) {
                                    this.scrollY = 67;
                                    break;
                                }
                                break;
                            }
                            case 2: {
                                int top = 20;
                                int left = 70;
                                GameData.drawPanelFrame(g, left, top);
                                // Only slots 3, 4 and 5 show a class icon, and they map to
                                // classIcons 1, 0 and 2 in that order.
                                switch (this.actionCount) {
                                    case 3: {
                                        g.drawImage(this.classIcons[1], left + 20, top + 40, 20);
                                        break;
                                    }
                                    case 4: {
                                        g.drawImage(this.classIcons[0], left + 20, top + 40, 20);
                                        break;
                                    }
                                    case 5: {
                                        g.drawImage(this.classIcons[2], left + 20, top + 40, 20);
                                        break;
                                    }
                                }
                                for (int i = 0; i < 5; ++i) {
                                    g.setColor(0xf8c864);
                                    g.fillRect(left + 60, top + 31 + i * 16, 65, 15);
                                }
                                for (int i = 0; i < 3; ++i) {
                                    g.setColor(0xf8c864);
                                    g.fillRect(left + 126, top + 31 + i * 16, 82, 15);
                                    g.setColor(0xe5994e);
                                    g.fillRect(left + 126 + 29, top + 31 + 1 + i * 16, 51, 13);
                                }
                                g.drawImage(FormationScreen.buttonIcons[5], left + 126 + 2, top + 31 + 1, 20);
                                g.drawImage(FormationScreen.attributeImages[6], left + 126 + 2, top + 31 + 1 + 16, 20);
                                g.drawImage(FormationScreen.attributeImages[1], left + 126 + 2, top + 31 + 1 + 32, 20);
                                // A negative itemSlots entry means the selected slot is empty. The
                                // detail areas then show noneLabel instead of skill data.
                                if (getSlot(actionCount).itemSlots[frameCounter2] >= 0) {
                                    // Entry 0 of the skill record picks the act image for the
                                    // values -2, -1, 1 and 2; any other value draws none.
                                    switch (SkillTable.getSkill(getSlot(actionCount).itemIds[frameCounter2])[0]) {
                                        case -2: {
                                            g.drawImage(FormationScreen.actImages[1], left + 126 + 29 + 1, top + 31 + 1, 20);
                                            break;
                                        }
                                        case -1: {
                                            g.drawImage(FormationScreen.actImages[0], left + 126 + 29 + 1, top + 31 + 1, 20);
                                            break;
                                        }
                                        case 1: {
                                            g.drawImage(FormationScreen.actImages[2], left + 126 + 29 + 1, top + 31 + 1, 20);
                                            break;
                                        }
                                        case 2: {
                                            g.drawImage(FormationScreen.actImages[3], left + 126 + 29 + 1, top + 31 + 1, 20);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < 5; ++i) {
                                        g.drawImage(FormationScreen.energyIcon, left + 126 + 29 + 8 + (i << 3), top + 31 + 8 + 16, 3);
                                        // Entry 10 of the skill record is the number of lit pips
                                        // out of 5.
                                        if (i >= (SkillTable.getSkill(getSlot(actionCount).itemIds[frameCounter2])[10]))
                                            continue;
                                        FormationScreen.currentSkill.draw(g, left + 126 + 29 + 8 + (i << 3), top + 31 + 8 + 16);
                                    }
                                    FormationScreen.currentSkill.nextFrame();
                                    // Entry 9 of the skill record is printed after label image 11.
                                    Rand.drawLabeledNumber(g, DamageOverlay.mNumImages, DamageOverlay.mNumImages[11], SkillTable.getSkill(getSlot(actionCount).itemIds[frameCounter2])[9], left + 126 + 29 + 25, top + 31 + 3 + 32);
                                }
                                g.setColor(0xf8c864);
                                g.fillRect(left + 18, top + 112, 184, UiRegions.fontHeight + 2);
                                if (getSlot(actionCount).itemSlots[frameCounter2] >= 0) {
                                    g.setColor(0x824f10);
                                    g.setFont(UiRegions.font);
                                    g.setClip(left + 18, top + 112, 184, 20);
                                    g.drawString(FormationScreen.detailTitle, left + 18 + this.scrollX, top + 112, 20);
                                    g.setClip(0, 0, 360, 360);
                                } else {
                                    g.setColor(0x824f10);
                                    g.setFont(UiRegions.font);
                                    g.setClip(left + 18, top + 112, 184, 20);
                                    g.drawString(this.noneLabel, left + 18 + 4, top + 112, 20);
                                    g.setClip(0, 0, 360, 360);
                                }
                                g.setColor(0xf8c864);
                                g.fillRect(left + 18, top + 140, 184, 70);
                                if (getSlot(actionCount).itemSlots[frameCounter2] >= 0) {
                                    g.setColor(0x824f10);
                                    g.setFont(UiRegions.font);
                                    g.setClip(left + 18, top + 140, 184, 70);
                                    for (int i = 0; i < FormationScreen.descriptionLines.length; ++i) {
                                        g.drawString(FormationScreen.descriptionLines[i], left + 18 + 4, top + i * (UiRegions.fontHeight + 1) + 140 + this.scrollY, 20);
                                    }
                                    g.setClip(0, 0, 360, 360);
                                } else {
                                    g.setColor(0x824f10);
                                    g.setFont(UiRegions.font);
                                    g.setClip(left + 18, top + 140, 184, 70);
                                    g.drawString(this.noneLabel, left + 18 + 4, top + 140, 20);
                                    g.setClip(0, 0, 360, 360);
                                }
                                // frameCounter2 is the selected slot row (0..4), highlighted here
                                // and used for the details above.
                                DamageOverlay.drawAnimatedBar(g, left + 60, top + 31 + 16 * frameCounter2, 65, 15);

                                // scroll the title and the description, wrapping around
                                if (this.scrollX-- < -this.textWidth) {
                                    // Same wrap as the item panel, but for this panel's narrower
                                    // 184-px title box and 70-px description box.
                                    this.scrollX = 184;
                                }
                                if (this.scrollY-- < -this.auxCounter) {
                                    this.scrollY = 70;
                                }
                                for (int i = 0; i < 5; ++i) {
                                    // An empty slot shows emptyIcon; anchor 17 centres the icon
                                    // horizontally on the row.
                                    if (getSlot(actionCount).itemSlots[i] < 0) {
                                        g.drawImage(FormationScreen.emptyIcon, left + 60 + 32, top + 31 + i * 16 + 1, 17);
                                        continue;
                                    }
                                    g.drawImage(FormationScreen.classIcons[getSlot(actionCount).itemIds[i]], left + 60 + 32, top + 31 + i * 16 + 1, 17);
                                }
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Draws the 221x231 panel with (x, y) as its top-left. It has a 16-px dark header, a dark
     * outline one pixel outside, and two double inner borders.
     */
    private static void drawPanelFrame(Graphics g, int x, int y) {
        g.setColor(0x824f10);
        g.fillRect(x, y, 221, 231);
        g.setColor(0x5a2f10);
        g.drawRect(x - 1, y - 1, 222, 232);
        g.setColor(0xfde8bd);
        g.fillRect(x + 1, y + 16, 219, 213);
        g.setColor(0xf8c864);
        g.drawRect(x + 3, y + 20, 214, 205);
        g.setColor(0xf8c864);
        g.drawRect(x + 4, y + 20 + 1, 212, 203);
        g.setColor(0xf8c864);
        g.drawRect(x + 9, y + 20 + 6, 202, 188);
        g.setColor(0xf8c864);
        g.drawRect(x + 10, y + 20 + 7, 200, 186);
    }

}
