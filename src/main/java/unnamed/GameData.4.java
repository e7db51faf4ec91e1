package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.Screen;

public final class GameData implements Screen {

    public static boolean paused = false;
    public static int attackCounter = 0;
    /**
     * This starts outside 0..7, so name bars and unit cards are not drawn until a battle state is
     * set.
     */
    public static int attackState = -100;
    private int actionCount = 0;
    public int pendingAction = 0;
    private int cursorRow = 0;
    private int selectedIndex = -1;
    private static byte attackMode = 0;
    public static int frameCounter = 0;
    public static boolean battleOver = false;
    private Image backgroundImage;
    public static Image addHpImage;
    private static EffectSprite attackKSprite;
    private EffectSprite effectLayer;
    private int delayTicks;
    private static int cursorStep;
    private int scrollY;
    private int scrollX;
    private int textWidth;
    private int auxCounter;
    private int frameCounter2 = 0;
    private int attackMode2;
    private int messageTimer = 0;

    public static boolean isPlayerTurn = true;
    private Actor bottomSlotA;
    private Actor ally1;
    private Actor ally2;
    private Actor actorSlot0;
    private Actor actorSlot2;
    private Actor actorSlot1;
    /**
     * Six x,y pairs. Indices 0..2 are the actorSlot column (x 100/120) and 3..5 the other column
     * (x 260/240). Every index used with this table must stay in 0..5.
     */
    public static final int[][] slotPositions = {{100, 180}, {120, 220}, {100, 260}, {260, 180}, {240, 220}, {260, 260}};
    private static int[] attackRanges = {180, 220};
    private EffectSprite playerSprite;
    private int expGained = 0;
    private int moneyGained = 0;
    /**
     * Holds the reward entries as int[] {kind, id, count}. Kind -1 is experience, -2 money, and 0,
     * 1 and 2 are weapon, accessory and medicine.
     */
    private Vector effectQueue = new Vector();
    public static AuxPanel menuScreen;
    public static EffectManager detailPanel;
    private BattleMenu battleMenu;
    private int frameIndex = 0;
    private int idleTicks = 0;
    private boolean finished = false;
    private int rewardStep = 0;
    private String rewardText = "";
    private int[] currentReward;
    private int confirmMode = 0;
    private int comboCount = 0;
    /**
     * Each row is {x, y, speed} for one scrolling line. It is built lazily on the first
     * non-player-turn paint and kept afterwards.
     */
    private int[][] backgroundLines;
    private Image[] lineImages;
    private int dialogTimer = 0;
    private boolean decreasePressed = false;
    private boolean confirmed = false;

    // directional soft keys (-1..-4) and their number-pad equivalents (2, 8, 4, 6)
    public final void handleKeyPress(int keyCode) {
        switch (keyCode) {
            case -1 :
            case 50 :
                return;
            case -2 :
            case 56 :
                return;
            case -3 :
            case 52 :
                decreasePressed = false;
                confirmed = false;
                idleTicks = 0;
                return;

            case -4 :
            case 54 :
                decreasePressed = false;
                confirmed = false;
                idleTicks = 0;
                break;
        }
    }

    /**
     * With an empty inventory the index is never read. Otherwise it must be a valid item index.
     * auxCounter is the wrapped text height: 3 lines with lineHeight 14 give 45.
     */
    private void layoutDialog(int index) {
        dialogTimer = 0;
        int count = Inventory.getInstance().getItemCount();
        if (count == 0) {
            scrollX = 192;
            scrollY = 80;
        } else {
            int itemId = Inventory.getInstance().getItem(index)[0];
            UiState.detailTitle = ItemData.itemNames[itemId];
            textWidth = UiRegions.font.stringWidth(UiState.detailTitle);
            scrollX = 0;
            UiState.descriptionLines = Rand.wrapText(UiRegions.font, ItemData.itemDescriptions[itemId], '&', 184);
            auxCounter = UiState.descriptionLines.length * (UiRegions.fontHeight + 1);
            scrollY = 80;
        }
    }

    private static void resetBattleState() {
        ScreenManager.changeScreen(1, -1);
        GameState.pendingInput = 0;
    }

    /**
     * Painting also advances state: lines move, delayTicks and comboCount change, and reward
     * entries are applied and consumed here. Call this exactly once per frame, or everything runs
     * at double speed and rewards are applied early.
     */
    public final void paintScene(Graphics graphics, int x, int y) {
        // While finished, only this full-screen prompt is drawn. Anchor 33 is BOTTOM|HCENTER, 36
        // is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, so the two labels sit in the bottom corners.
        if (finished) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 360, 360);
            graphics.setColor(16777215);
            graphics.setFont(UiRegions.font);
            graphics.drawString("\u91d1\u94b1\u4e0d\u8db3", 180, 180, 33);
            graphics.drawString("\u662f\u5426\u8fdb\u5165\u5546\u573a\u8d2d\u4e70", 180, 180 + UiRegions.fontHeight + 2, 33);
            graphics.drawString("\u662f", 0, 358, 36);
            graphics.drawString("\u5426", 360, 358, 40);
            return;
        }
        if (isPlayerTurn) {
            graphics.drawImage(backgroundImage, x, y, 20);
        } else {
            int cx = 180;
            int cy = 180;
            if (backgroundLines == null) {
                backgroundLines = new int[15][3];
                for (int i = 0; i < backgroundLines.length; i++) {
                    // Initial x spreads around the 360 px width, and initial speeds are 30..60.
                    backgroundLines[i][0] = cx + Rand.nextInt(-cx, cx);
                    backgroundLines[i][1] = cy + Rand.nextInt(-100, 100);
                    backgroundLines[i][2] = Rand.nextInt(30, 60);
                }
                lineImages = new Image[2];
                for (int i = 0; i < 2; i++) {
                    lineImages[i] = ImageLoader.load((new StringBuffer()).append("/attack/line").append(i).append(".png").toString());
                }
            }
            for (int i = 0; i < backgroundLines.length; i++) {
                // Speeds below 45 use the first image. The respawn range of 10..20 lies wholly
                // below 45.
                if (backgroundLines[i][2] < 45)
                    graphics.drawImage(lineImages[0], backgroundLines[i][0], backgroundLines[i][1], 3);
                else
                    graphics.drawImage(lineImages[1], backgroundLines[i][0], backgroundLines[i][1], 3);
                // Each line moves left by its speed every frame. Once past -50 it re-enters at
                // 410, 50 px beyond the right edge, with a new y and speed.
                backgroundLines[i][0] -= backgroundLines[i][2];
                if (backgroundLines[i][0] < -50) {
                    backgroundLines[i][0] = 410;
                    backgroundLines[i][1] = cy + Rand.nextInt(-100, 100);
                    backgroundLines[i][2] = Rand.nextInt(10, 20);
                }
            }

        }
        // Actors on this side are drawn even when defeated; the actorSlot side skips defeated
        // ones.
        if (ally1 != null)
            ally1.paint(graphics);
        if (bottomSlotA != null)
            bottomSlotA.paint(graphics);
        if (ally2 != null)
            ally2.paint(graphics);
        if (actorSlot1 != null && !actorSlot1.defeated)
            actorSlot1.paint(graphics);
        if (actorSlot0 != null && !actorSlot0.defeated)
            actorSlot0.paint(graphics);
        if (actorSlot2 != null && !actorSlot2.defeated)
            actorSlot2.paint(graphics);
        switch (attackState) {
            case 1 :
                switch (cursorRow) {
                    case 0 :
                        // The cursor is drawn once per marked slot. Group targets mark only the
                        // living actors of one side, and pendingAction is always marked first.
                        playerSprite.draw(graphics, slotPositions[actionCount][0], slotPositions[actionCount][1]);
                        break;
                    case 1 :
                        switch (selectedIndex) {
                            case 2 :
                                playerSprite.draw(graphics, slotPositions[pendingAction][0], slotPositions[pendingAction][1]);
                                switch (attackMode2) {
                                    default:
                                        break;

                                    case -2 :
                                        if (bottomSlotA != null && !bottomSlotA.defeated)
                                            playerSprite.draw(graphics, slotPositions[4][0], slotPositions[4][1]);
                                        if (ally1 != null && !ally1.defeated)
                                            playerSprite.draw(graphics, slotPositions[3][0], slotPositions[3][1]);
                                        if (ally2 != null && !ally2.defeated)
                                            playerSprite.draw(graphics, slotPositions[5][0], slotPositions[5][1]);
                                        break;

                                    case -1 :
                                    case 1 :
                                        playerSprite.draw(graphics, slotPositions[pendingAction][0], slotPositions[pendingAction][1]);
                                        break;

                                    case 2 :
                                        if (actorSlot1 != null && !actorSlot1.defeated)
                                            playerSprite.draw(graphics, slotPositions[1][0], slotPositions[1][1]);
                                        if (actorSlot0 != null && !actorSlot0.defeated)
                                            playerSprite.draw(graphics, slotPositions[0][0], slotPositions[0][1]);
                                        if (actorSlot2 != null && !actorSlot2.defeated)
                                            playerSprite.draw(graphics, slotPositions[2][0], slotPositions[2][1]);
                                        break;
                                }
                                break;

                            case 3 :
                                switch (attackMode2) {
                                    default:
                                        break;

                                    case 1 :
                                        playerSprite.draw(graphics, slotPositions[pendingAction][0], slotPositions[pendingAction][1]);
                                        break;

                                    case 2 :
                                        if (bottomSlotA != null && !bottomSlotA.defeated)
                                            playerSprite.draw(graphics, slotPositions[4][0], slotPositions[4][1]);
                                        if (ally1 != null && !ally1.defeated)
                                            playerSprite.draw(graphics, slotPositions[3][0], slotPositions[3][1]);
                                        if (ally2 != null && !ally2.defeated)
                                            playerSprite.draw(graphics, slotPositions[5][0], slotPositions[5][1]);
                                        break;
                                }
                                break;

                            default:
                                playerSprite.draw(graphics, slotPositions[pendingAction][0], slotPositions[pendingAction][1]);
                                break;

                            case 1 :
                                playerSprite.draw(graphics, slotPositions[pendingAction][0], slotPositions[pendingAction][1]);
                                break;
                        }
                        break;

                    default :
                        break;
                }
                // Advancing once per paint keeps every mark on the same frame.
                playerSprite.nextFrame();
                break;

            default :
                break;
        }
        // Overlays come after all bodies and cursors so they stay on top, and they are drawn for
        // defeated actors too.
        if (actorSlot0 != null)
            actorSlot0.paintOverlay(graphics, x, y);
        if (actorSlot1 != null)
            actorSlot1.paintOverlay(graphics, x, y);
        if (actorSlot2 != null)
            actorSlot2.paintOverlay(graphics, x, y);
        if (ally1 != null)
            ally1.paintOverlay(graphics, x, y);
        if (bottomSlotA != null)
            bottomSlotA.paintOverlay(graphics, x, y);
        if (ally2 != null)
            ally2.paintOverlay(graphics, x, y);
        // menuScreen may be null, but detailPanel and battleMenu are used unconditionally and must
        // be set before the first paint.
        if (menuScreen != null)
            menuScreen.paint(graphics);
        detailPanel.paint(graphics);
        Hud.paintBack(graphics, x, y);
        Hud.paintFront(graphics, x, y);
        graphics.setColor(16304228);
        // This is the bottom strip from y 308 to 360, in colour 0xF8C864.
        graphics.fillRect(0, 308, 360, 52);
        switch (attackState) {
            case 1 :
            case 0 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
            case 6 :
            case 7 :
                drawNameBar(graphics, actorSlot0, 0, 5);
                drawNameBar(graphics, actorSlot1, 0, 5 + (UiRegions.fontHeight + 10));
                // Shift binds looser than +, so this is (rowHeight + 10) * 2. With rowHeight 16
                // the bars land at y 5, 31 and 57.
                drawNameBar(graphics, actorSlot2, 0, 5 + (UiRegions.fontHeight + 10 << 1));
                // The three 120 px card columns span the 360 px width.
                drawUnitCard(graphics, bottomSlotA, 0, 280);
                drawUnitCard(graphics, ally1, 120, 280);
                drawUnitCard(graphics, ally2, 240, 280);
                break;

            default :
                break;
        }
        UiState.cursorSprite.nextFrame();
        drawState(graphics);
        drawItemPanel(graphics, x + 70, y + 30);
        // The corner frames 0..3 go to the four screen corners. The effect lasts delayTicks
        // paints.
        if (delayTicks > 0) {
            effectLayer.setFrame(0);
            effectLayer.draw(graphics, 0, 0);
            effectLayer.setFrame(1);
            effectLayer.draw(graphics, 360, 0);
            effectLayer.setFrame(2);
            effectLayer.draw(graphics, 0, 360);
            effectLayer.setFrame(3);
            effectLayer.draw(graphics, 360, 360);
            delayTicks--;
        }
        // The label lets the money case leave the whole switch without reaching showMessage.
        rewardSwitch:
        switch (attackState) {
            // Reward entries are int[] {kind, id, count}, handled one at a time. Step 0 applies
            // the head entry and shows its message. Step 1 waits until the message state is 0,
            // then drops the head, so each entry takes at least two frames.
            case 3 :
                if (effectQueue.size() == 0)
                    break;
                switch (rewardStep) {
                    case 0 :
                        currentReward = (int[])effectQueue.elementAt(0);
                        switch (currentReward[0]) {
                            case -1 :
                                // Every party member gets the same expGained, whether defeated or
                                // not.
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u7ecf\u9a8c: ").append(expGained).toString();
                                System.out.println((new StringBuffer()).append(rewardText).append("====================================").toString());
                                GameStates.partyMember1.addExperience(expGained);
                                GameStates.partyMember2.addExperience(expGained);
                                GameStates.partyMember3.addExperience(expGained);
                                break;

                            case -2 :
                                // With no money to give, this jumps straight to the wait step
                                // without a message, so the entry is dropped on the next frame.
                                if (moneyGained <= 0) {
                                    rewardStep = 1;
                                    break rewardSwitch;
                                }
                                // Money is split into three denominations of 1000, 100 and 1. For
                                // example, 1234 shows as 1, 2 and 34, and 567 shows as 5 and 67.
                                if (moneyGained < 100)
                                    rewardText = (new StringBuffer()).append("\u83b7\u5f97\u91d1\u94b1: ").append(moneyGained).append("\u8d2f").toString();
                                else
                                if (moneyGained < 1000)
                                    rewardText = (new StringBuffer()).append("\u83b7\u5f97\u91d1\u94b1: ").append(moneyGained / 100).append("\u94f6").append(moneyGained % 100).append("\u8d2f").toString();
                                else
                                    rewardText = (new StringBuffer()).append("\u83b7\u5f97\u91d1\u94b1: ").append(moneyGained / 1000).append("\u91d1").append(moneyGained % 1000 / 100).append("\u94f6").append(moneyGained % 100).append("\u8d2f").toString();
                                System.out.println((new StringBuffer()).append(rewardText).append("====================================").toString());
                                Inventory.money += moneyGained;
                                break;

                            case 0 :
                                // Weapons and accessories are added with one call each; medicines
                                // pass the count.
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u6b66\u5668: ").append(ItemData.weaponNames[currentReward[1]]).append("X").append(currentReward[2]).toString();
                                Inventory.getInstance().addWeapon(currentReward[1], 0, 0);
                                break;

                            case 1 :
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u9970\u54c1: ").append(ItemData.accessoryNames[currentReward[1]]).append("X").append(currentReward[2]).toString();
                                Inventory.getInstance().addAccessory(currentReward[1], 0, 0);
                                break;

                            case 2 :
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u836f\u54c1: ").append(ItemData.medicineNames[currentReward[1]]).append("X").append(currentReward[2]).toString();
                                Inventory.getInstance().addMedicine(currentReward[1], currentReward[2]);
                                break;

                            case 4 :
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u4efb\u52a1\u7269\u54c1: ").append((String) null).append("X").append(currentReward[2]).toString();
                                break;

                            default:
                                break;
                        }
                        Hud.showMessage(rewardText, false);
                        rewardStep = 1;
                        break;

                    case 1 :
                        // Finishing the last entry ends the battle. Then the flag chosen by
                        // attackMode is set (other values set none), audio stops, and defeated
                        // members are revived at 1 HP and 1 MP. Only after that is the game saved,
                        // so the save never holds a defeated member.
                        if (Hud.getMessageState() == 0) {
                            effectQueue.removeElementAt(0);
                            rewardStep = 0;
                            if (effectQueue.size() == 0) {
                                ScreenManager.endBattle();
                                if (effectQueue.size() != 0) {
                                    int i = 0;
                                    do {
                                        if (i >= effectQueue.size())
                                            break;
                                        int iteminfo[] = (int[])effectQueue.elementAt(i);
                                        switch (iteminfo[0]) {
                                            case 0 :
                                                Inventory.getInstance().addWeapon(iteminfo[1], 0, 0);
                                                break;

                                            case 1 :
                                                Inventory.getInstance().addAccessory(iteminfo[1], 0, 0);
                                                break;

                                            case 2 :
                                                Inventory.getInstance().addMedicine(iteminfo[1], iteminfo[2]);
                                                break;
                                        }
                                        i++;
                                    } while (true);
                                    effectQueue.removeAllElements();
                                }
                                switch (attackMode) {
                                    case 5 :
                                        GameStates.unlockA = true;
                                        break;

                                    case 10 :
                                        GameStates.unlockB = true;
                                        break;

                                    case 11 :
                                        GameStates.unlockE = true;
                                        break;

                                    case 12 :
                                        GameStates.unlockF = true;
                                        break;

                                    case 13 :
                                        GameStates.unlockG = true;
                                        break;

                                    case 14 :
                                        GameStates.unlockH = true;
                                        break;

                                    case 15 :
                                        GameStates.unlockI = true;
                                        break;

                                    case 23 :
                                        GameStates.unlockK = true;
                                        break;

                                    case 24 :
                                        GameStates.unlockL = true;
                                        break;

                                    case 25 :
                                        GameStates.unlockM = true;
                                        break;

                                    case 26 :
                                        GameStates.unlockN = true;
                                        break;

                                    case 27 :
                                        GameStates.unlockO = true;
                                        break;

                                    case 28 :
                                        GameStates.unlockP = true;
                                        break;
                                }
                                Audio.stop();
                                if (GameStates.partyMember1.defeated) {
                                    GameStates.partyMember1.defeated = false;
                                    GameStates.partyMember1.setHp(1);
                                    GameStates.partyMember1.setMp(1);
                                }
                                if (GameStates.partyMember2.defeated) {
                                    GameStates.partyMember2.defeated = false;
                                    GameStates.partyMember2.setHp(1);
                                    GameStates.partyMember2.setMp(1);
                                }
                                if (GameStates.partyMember3.defeated) {
                                    GameStates.partyMember3.defeated = false;
                                    GameStates.partyMember3.setHp(1);
                                    GameStates.partyMember3.setMp(1);
                                }
                                SaveData.save();
                                effectQueue.removeAllElements();
                            }
                        }
                        break;
                }
                break;

            case 4 :
                // Setting frameIndex to 63 makes this recovery run only once. The return skips the
                // dialog, HUD and menu painting for this frame.
                if (frameIndex == 62) {
                    frameIndex = 63;
                    GameStates.partyMember1.setHp(1);
                    GameStates.partyMember1.setMp(1);
                    GameStates.partyMember2.setHp(1);
                    GameStates.partyMember2.setMp(1);
                    GameStates.partyMember3.setHp(1);
                    GameStates.partyMember3.setMp(1);
                    ScreenManager.endBattle();
                    return;
                }
                switch (confirmMode) {
                    case 0 :
                        // The flash runs for comboCount 0..10: red at 1, 4, 7 and 10, white at 2,
                        // otherwise no fill. After that it moves to the prompt.
                        if (comboCount % 3 == 1) {
                            graphics.setColor(16711680);
                            graphics.fillRect(0, 0, 360, 360);
                        } else
                        if (comboCount % 5 == 2) {
                            graphics.setColor(16777215);
                            graphics.fillRect(0, 0, 360, 360);
                        }
                        comboCount++;
                        if (comboCount > 10) {
                            confirmMode = 1;
                            comboCount = 0;
                        }
                        break;

                    case 1 :
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 360, 360);
                        // Anchors 65 and 17 centre the two lines; 68 and 72 pin the labels to the
                        // bottom corners.
                        Hud.drawOutlinedText(graphics, "\u6e38\u620f\u5931\u8d25", 180, 180, 11447982, 14539734, 65);
                        Hud.drawOutlinedText(graphics, "\u662f\u5426\u7ee7\u7eed\u6e38\u620f?", 180, 190, 11447982, 14539734, 17);
                        Hud.drawOutlinedText(graphics, "\u662f", 5, 355, 11447982, 14539734, 68);
                        Hud.drawOutlinedText(graphics, "\u5426", 355, 355, 11447982, 14539734, 72);
                        break;

                    case 2 :
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 360, 360);
                        // The two save slots are 65 px apart. Three nested rectangles give the
                        // selected slot a 3 px border; with selectedSlot 1 the middle one starts
                        // at y 180.
                        int optionHeight = 65;
                        int startY = 115;
                        MainMenuScreen.drawSlot(graphics, SaveData.getSlot(0), 86, startY);
                        MainMenuScreen.drawSlot(graphics, SaveData.getSlot(1), 86, startY + optionHeight);
                        graphics.setColor(16711680);
                        graphics.drawRect(86, startY + optionHeight * SaveData.selectedSlot, 188, 60);
                        graphics.drawRect(85, (startY - 1) + optionHeight * SaveData.selectedSlot, 190, 62);
                        graphics.drawRect(87, (startY + 1) + optionHeight * SaveData.selectedSlot, 186, 58);
                        Hud.drawOutlinedText(graphics, "\u786e\u5b9a", 5, 355, 11447982, 14539734, 68);
                        Hud.drawOutlinedText(graphics, "\u9000\u51fa", 355, 355, 11447982, 14539734, 72);
                        break;
                }
                break;
        }
        // messageTimer only counts down while the dialog state is 1, and the post-decrement closes
        // the dialog one frame late: from 0 the first frame leaves -1 and the second closes it, so
        // a value of T closes on frame T+2.
        if (Hud.getDialogState() == 1 && messageTimer-- < 0)
            Hud.closeDialog();
        Hud.paintDialog(graphics);
        Hud.paintMessage(graphics);
        Hud.paintOverlay(graphics);
        battleMenu.paint(graphics);
    }
}
