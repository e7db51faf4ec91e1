package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Image;
import mian.Screen;

/**
 * 战斗控制：按行动条调度六个槽位的单位，处理目标选择、技能释放以及战斗中的剧情推进。
 */
public final class GameData implements Screen {

    public static boolean paused = false;

    /** 战斗阶段：0=战斗进行中，1=剧情对话中。 */
    public static int attackCounter = 0;

    /** 战斗状态机当前状态。 */
    public static int attackState = -100;

    /** 当前行动单位的槽位（0~5）。 */
    private int actionCount = 0;

    /** 目标槽位（0~5）。 */
    public int pendingAction = 0;

    private int cursorRow = 0, selectedIndex = -1;

    private int attackReady = 1;
    private static byte attackMode = 0;
    public static int frameCounter = 0;

    public static boolean battleOver = false;

    public static Image attackIcon;
    public static Image attackKImage;
    public static Image coinIcon;
    public static Image frameImage;

    private static EffectSprite attackEffect;
    private static int cursorX, cursorStep;

    private int scrollY, scrollX, textWidth;

    /** 当前选中技能在单位技能表中的下标。 */
    private int frameCounter2 = 0;
    private int selectedRow = 0;
    private int firstItemIndex = 0;

    /** 当前技能的攻击方式（取自技能表的第一项）。 */
    private int attackMode2;
    /**
     * When true, nextAliveBack and prevAliveBack may return a slot whose unit is defeated.
     */
    private boolean forceTarget;
    private int delayCounter = 0;
    public boolean autoPlay = false;

    /**
     * Frame countdown shared by state 6 (set to 30) and state 7.
     */
    private int delayFrames = 0;

    /** 当前技能编号。 */
    private int mode = -1;

    /**
     * 六个槽位的单位：
     * - 槽位 0/1/2：actorSlot0/actorSlot1/actorSlot2
     * - 槽位 3/4/5：ally1/bottomSlotA/ally2
     */
    private BattleUnit bottomSlotA, ally1, ally2, actorSlot0, actorSlot2, actorSlot1;

    /** 六个槽位在屏幕上的站位坐标。 */
    public static final int[][] slotPositions = { {100, 180}, {120, 220}, {100, 260}, {260, 180}, {240, 220}, {260, 260} };
    private static int[] attackRanges = {180, 220};

    public static Image[] allImages = new Image[50];

    private Vector effectQueue = new Vector();

    private ChatController battleMenu;

    /** 剧情进度。 */
    private int frameIndex = 0;
    /**
     * -1 disables the defeat chats for slots 0 and 2; each becomes 1 once its chat has fired.
     */
    private int phaseA = -1, phaseB = -1;
    private boolean hasShownHint = false;
    private boolean secondHintShown = false;
    private boolean thirdHintShown = false;
    private boolean fourthHintShown = false;
    private Image overlayImage;

    /**
     * 主战斗更新循环：每帧执行一次。
     */
    public final void updateBattle() {
        // 对话框显示中时暂停战斗逻辑。
        if (DamageOverlay.dialogActive) {
            // This returns before updateUnits, so unit animations also halt while the dialog is
            // open.
            return;
        }

        switch (attackCounter) {
            case 0:
                // At step 59, slot 1 and then slot 0 each begin a turn in the same frame, and
                // actionCount is left at 0.
                if (frameIndex == 59) {
                    frameIndex = 60;
                    actionCount = 1;
                    getSlot(actionCount).tickTurn();
                    chooseAction();
                    actionCount = 0;
                    getSlot(actionCount).tickTurn();
                    chooseAction();
                }

                switch (attackState) {
                    // 等待某个单位的行动就绪。
                    case 0:
                        // The check on slots 0~2 runs before the check on slots 3~5, so if both
                        // rows are wiped at once the result is state 3. Steps 80 to 83 each run
                        // for one frame and then return; state 3 is set only once frameIndex has
                        // moved past 83.
                        if (allFrontDead()) {
                            if (frameIndex == 80) {
                                frameIndex = 81;
                                changePosition(0, (byte) 7);
                                changePosition(1, (byte) 7);
                                changePosition(2, (byte) 7);
                                return;
                            }
                            if (frameIndex == 81) {
                                frameIndex = 82;
                                changePosition(0, (byte) 7);
                                changePosition(1, (byte) 7);
                                changePosition(2, (byte) 7);
                                return;
                            }
                            if (frameIndex == 82) {
                                frameIndex = 83;
                                changePosition(0, (byte) 7);
                                changePosition(1, (byte) 7);
                                changePosition(2, (byte) 7);
                                return;
                            }
                            if (frameIndex == 83) {
                                frameIndex = 84;
                                changePosition(1, (byte) 8);
                                changePosition(2, (byte) 8);
                                return;
                            }
                            setAttackState(3);
                            return;
                        }
                        if (allBackDead()) {
                            System.out.println("失败---------------------------------------");
                            setAttackState(4);
                            return;
                        }

                        // Units are polled in slot order 0, 1, 2, 3, 4, 5, and the first ready one
                        // takes its turn and returns. Units later in the order are not updated on
                        // that frame, so their gauges only advance on frames when no earlier unit
                        // became ready.
                        if (actorSlot0 != null) {
                            actorSlot0.update();
                            if (actorSlot0.isReady()) {
                                actionCount = 0;
                                getSlot(actionCount).tickTurn();
                                prepareTurn();
                                return;
                            }
                        }
                        if (actorSlot1 != null) {
                            actorSlot1.update();
                            if (actorSlot1.isReady()) {
                                // When a chat starts here, actionCount and tickTurn are left
                                // untouched, so slot 1's turn does not begin on this frame.
                                if (frameIndex == 13) {
                                    battleMenu.startChat(2);
                                    frameIndex = 14;
                                    return;
                                }
                                if (frameIndex == 70) {
                                    frameIndex = 71;
                                    battleMenu.startChat(0);
                                    return;
                                }
                                actionCount = 1;
                                getSlot(actionCount).tickTurn();
                                prepareTurn();
                                return;
                            }
                        }
                        if (actorSlot2 != null) {
                            actorSlot2.update();
                            if (actorSlot2.isReady()) {
                                actionCount = 2;
                                getSlot(actionCount).tickTurn();
                                prepareTurn();
                                return;
                            }
                        }
                        if (ally1 != null) {
                            ally1.update();
                            if (ally1.isReady()) {
                                actionCount = 3;
                                // The default target is the first undefeated unit of slots 0, 1
                                // and 2, in that order.
                                pendingAction = firstAliveSide();
                                getSlot(actionCount).tickTurn();
                                planAttackTurn();
                                return;
                            }
                        }
                        if (bottomSlotA != null) {
                            bottomSlotA.update();
                            if (bottomSlotA.isReady()) {
                                actionCount = 4;
                                pendingAction = firstAliveSide();
                                getSlot(actionCount).tickTurn();
                                planAttackTurn();
                                // frameIndex is not advanced at step 1, so this message is shown
                                // again on every slot 4 turn until frameIndex changes.
                                if (frameIndex == 1) {
                                    DamageOverlay.showDialog(messageTexts[1]);
                                    hasShownHint = true;
                                }
                                // The message is shown after planAttackTurn has already run for
                                // this turn.
                                if (frameIndex == 1001 && attackCounter != 1) {
                                    frameIndex = 1002;
                                    attackReady = 3;
                                    DamageOverlay.showDialog(messageTexts[8]);
                                    return;
                                }

                                if (frameIndex == 19) {
                                    frameIndex = 20;
                                }
                                if (frameIndex == 51) {
                                    frameIndex = 52;
                                }
                                if (frameIndex == 53) {
                                    frameIndex = 54;
                                }
                                if (frameIndex == 55) {
                                    frameIndex = 56;
                                }
                                if (frameIndex == 57) {
                                    frameIndex = 58;
                                }
                                return;
                            }
                        }
                        if (ally2 != null) {
                            ally2.update();
                            if (ally2.isReady()) {
                                actionCount = 5;
                                pendingAction = firstAliveSide();
                                getSlot(actionCount).tickTurn();
                                planAttackTurn();
                                return;
                            }
                        }
                        break;
                    case 1:
                        updateUnits();
                        break;
                    // 行动播放中：全部结束后推进剧情、胜负判定或下一回合。
                    case 2:
                        updateUnits();
                        // Each branch is empty on purpose: the chain waits until the attack type
                        // and every present unit's aiState are -1. The order of the checks does
                        // not matter.
                        if (BattleState.attackType != -1) {
                            // 仍有攻击或单位动作未结束，继续等待。
                        } else if (bottomSlotA != null && bottomSlotA.aiState != -1) {

                        } else if (ally1 != null && ally1.aiState != -1) {

                        } else if (ally2 != null && ally2.aiState != -1) {

                        } else if (actorSlot1 != null && actorSlot1.aiState != -1) {

                        } else if (actorSlot0 != null && actorSlot0.aiState != -1) {

                        } else if (actorSlot2 != null && actorSlot2.aiState != -1) {

                        } else {
                            // 剧情脚本推进。
                            if (frameIndex == 4) {
                                frameIndex = 5;
                                battleMenu.startChat(0);
                                return;
                            }
                            if (frameIndex == 5 && attackCounter != 1) {
                                frameIndex = 6;
                                DamageOverlay.showDialog(messageTexts[3]);
                                return;
                            }
                            if (frameIndex == 9) {
                                frameIndex = 10;
                                battleMenu.startChat(1);
                                return;
                            }
                            if (frameIndex == 10 && attackCounter != 1) {
                                frameIndex = 11;
                                DamageOverlay.showDialog(messageTexts[5]);
                                return;
                            }
                            if (frameIndex == 14 && attackCounter != 1) {
                                frameIndex = 1001;
                                battleMenu.startChat(3);
                                return;
                            } else if (frameIndex == 15 && attackCounter != 1) {
                                frameIndex = 16;
                                SceneSwitcher.resetToTitle();
                                effectQueue.removeAllElements();
                                // 恢复槽位 4 单位的生命与法力。
                                bottomSlotA.hp = BattleUnit.baseStats[0][0];
                                bottomSlotA.displayHp = bottomSlotA.hp;
                                bottomSlotA.mp = BattleUnit.baseStats[0][6];
                                bottomSlotA.displayMp = bottomSlotA.mp;
                                System.out.println("詹长安战斗结束");
                                return;
                            } else if (frameIndex == 18 && attackCounter != 1) {
                                frameIndex = 19;
                                battleMenu.startChat(1);
                                return;
                            } else if (frameIndex == 21 && attackCounter != 1) {
                                frameIndex = 22;
                                battleMenu.startChat(2);
                                actorSlot1.setHp(600);
                                System.out.println("商人剩余600hp");
                                return;
                            } else if (frameIndex == 22 && attackCounter != 1) {
                                frameIndex = 23;
                                return;
                            }

                            // 槽位 0 与槽位 2 先后被击败时分别触发对话。
                            if (phaseA == 0) {
                                if (phaseB == 1) {
                                    if (actorSlot0 != null && actorSlot0.defeated) {
                                        phaseA = 1;
                                        battleMenu.startChat(3);
                                        frameIndex = 77;
                                        actorSlot1.setDodgeTimer(0);
                                        return;
                                    }
                                } else {
                                    if (actorSlot0 != null && actorSlot0.defeated) {
                                        phaseA = 1;
                                        battleMenu.startChat(2);
                                        return;
                                    }
                                }
                            }
                            if (phaseB == 0) {
                                if (phaseA == 1) {
                                    if (actorSlot2 != null && actorSlot2.defeated) {
                                        phaseB = 1;
                                        battleMenu.startChat(3);
                                        frameIndex = 77;
                                        actorSlot1.setDodgeTimer(0);
                                        return;
                                    }
                                } else {
                                    if (actorSlot2 != null && actorSlot2.defeated) {
                                        phaseB = 1;
                                        battleMenu.startChat(2);
                                        return;
                                    }
                                }
                            }

                            if (frameIndex == 73 && attackCounter != 1) {
                                frameIndex = 74;
                                return;
                            }
                            if (frameIndex == 75 && attackCounter != 1) {
                                frameIndex = 76;
                                battleMenu.startChat(1);
                                return;
                            }

                            if (allFrontDead()) {
                                if (frameIndex == 80) {
                                    frameIndex = 81;
                                    changePosition(0, (byte) 7);
                                    changePosition(1, (byte) 7);
                                    changePosition(2, (byte) 7);
                                    return;
                                }
                                if (frameIndex == 81) {
                                    frameIndex = 82;
                                    changePosition(0, (byte) 7);
                                    changePosition(1, (byte) 7);
                                    changePosition(2, (byte) 7);
                                    return;
                                }
                                if (frameIndex == 82) {
                                    frameIndex = 83;
                                    changePosition(0, (byte) 7);
                                    changePosition(1, (byte) 7);
                                    changePosition(2, (byte) 7);
                                    return;
                                }
                                if (frameIndex == 83) {
                                    frameIndex = 84;
                                    changePosition(0, (byte) 8);
                                    changePosition(2, (byte) 8);
                                    return;
                                }
                                setAttackState(3);
                                return;
                            }
                            if (allBackDead()) {
                                setAttackState(4);
                                return;
                            }

                            // The acting slot's statuses are settled once every action has
                            // finished. If poisonTurns > 0, the turn moves to state 6 for 30
                            // frames; otherwise the timers tick and the turn ends at once.
                            if (getSlot(actionCount).buffTurns > 0) {
                                if (getSlot(actionCount).poisonTurns > 0) {
                                    setAttackState(6);
                                    delayFrames = 30;
                                } else {
                                    getSlot(actionCount).tickStatusTimers();
                                    resetState();
                                }
                            } else {
                                // Both branches call resumeAttack and reset pendingAction to the
                                // first undefeated unit of slots 0~2. Only the log text differs.
                                if (actionCount > 2) {
                                    if (getSlot(actionCount).getRage() > 0) {
                                        resumeAttack();
                                        System.out.println("goOn1中的更改======================ATTACKSTATE_CTRL");
                                        pendingAction = firstAliveSide();
                                    } else {
                                        resumeAttack();
                                        pendingAction = firstAliveSide();
                                        System.out.println("goOn2中的更改======================ATTACKSTATE_CTRL");
                                    }
                                } else {
                                    if (getSlot(actionCount).poisonTurns > 0) {
                                        setAttackState(6);
                                        delayFrames = 30;
                                    } else {
                                        getSlot(actionCount).tickStatusTimers();
                                        resetState();
                                    }
                                }
                            }
                        }
                        // These checks sit outside the wait chain, so they run on every frame of
                        // state 2, including frames where actions are still playing.
                        if (frameIndex == 8) {
                            attackReady = 2;
                        }
                        if (frameIndex == 13) {
                            attackReady = 0;
                            return;
                        }

                        break;
                    case 3:
                        updateUnits();
                        break;
                    case 4:
                        updateUnits();
                        break;
                    case 5:
                        updateUnits();
                        // 自动模式下槽位 3~5 中未被击败的单位向右移动。
                        if (autoPlay) {
                            if (ally1 != null && !ally1.defeated) {
                                ally1.setAnimState(4);
                                ally1.posX += 4;
                            }
                            if (bottomSlotA != null && !bottomSlotA.defeated) {
                                bottomSlotA.setAnimState(4);
                                bottomSlotA.posX += 4;
                            }
                            if (ally2 != null && !ally2.defeated) {
                                ally2.setAnimState(4);
                                ally2.posX += 4;
                            }
                        }
                        if (delayCounter > 0) {
                            delayCounter--;
                            return;
                        }
                        // Waits until the toast state returns to 0. In autoPlay, defeated party
                        // members are revived with 1 hp and 1 mp before leaving.
                        if (DamageOverlay.getToastState() == 0) {
                            if (autoPlay) {
                                // 复活被击败的队员后离开战斗。
                                Audio.stopAll();
                                if (Session.partyMember1.defeated) {
                                    Session.partyMember1.defeated = false;
                                    Session.partyMember1.setHp(1);
                                    Session.partyMember1.setMp(1);
                                }
                                if (Session.partyMember2.defeated) {
                                    Session.partyMember2.defeated = false;
                                    Session.partyMember2.setHp(1);
                                    Session.partyMember2.setMp(1);
                                }
                                if (Session.partyMember3.defeated) {
                                    Session.partyMember3.defeated = false;
                                    Session.partyMember3.setHp(1);
                                    Session.partyMember3.setMp(1);
                                }
                                SceneSwitcher.resetToTitle();
                                effectQueue.removeAllElements();
                            } else {
                                resetState();
                            }
                            return;
                        }
                        break;
                    // 持续伤害结算：延迟结束前在第 25 帧扣除一次。
                    case 6:
                        updateUnits();
                        // The turn enters with delayFrames = 30. The count reaches 25 on the fifth
                        // frame, so tickBleed runs exactly once then. The thirtieth frame brings
                        // it to 0, and the thirty-first ticks the status timers and ends the turn.
                        if (delayFrames > 0) {
                            delayFrames--;
                            if (delayFrames == 25) {
                                getSlot(actionCount).tickBleed();
                            }
                            return;
                        }
                        getSlot(actionCount).tickStatusTimers();
                        resetState();
                        break;
                    case 7:
                        updateUnits();
                        // The decrement happens after the test, so a start value of n enters the
                        // branch on frame n + 2. For example, 0 becomes -1 on the first frame and
                        // the branch runs on the second. The value keeps falling afterwards, so
                        // the branch runs on every later frame in this state.
                        if (delayFrames-- < 0) {
                            if (frameIndex == 1003) {
                                frameIndex = 1004;
                                DamageOverlay.showDialog(messageTexts[11]);
                                return;
                            }
                            if (frameIndex == 1004) {
                                frameIndex = 1005;
                                DamageOverlay.showDialog(messageTexts[12]);
                                return;
                            }
                            if (frameIndex == 1005) {
                                frameIndex = 1006;
                                battleMenu.startChat(4);
                                return;
                            }
                            if (frameIndex == 1006) {
                                frameIndex = 1007;
                                SceneSwitcher.resetToTitle();
                                effectQueue.removeAllElements();
                                // 恢复槽位 4 单位的生命与法力。
                                bottomSlotA.hp = BattleUnit.baseStats[0][0];
                                bottomSlotA.displayHp = bottomSlotA.hp;
                                bottomSlotA.mp = BattleUnit.baseStats[0][6];
                                bottomSlotA.displayMp = bottomSlotA.mp;
                                System.out.println("詹长安战斗结束");
                                return;
                            }

                            setAttackState(1);
                            System.out.println("ATTACKSTATE_USEDAOJU中的更改======================ATTACKSTATE_CTRL");
                            // When state 1 is re-entered from state 7, the menu cursor and
                            // selection are cleared.
                            cursorRow = 0;
                            selectedIndex = -1;
                            if (getSlot(actionCount).getRage() <= 0) {
                                attackReady = 0;
                            }
                        }
                        break;
                }
                break;
            // While a chat runs, units keep animating but no turn is scheduled.
            case 1:
                battleMenu.advance();
                updateUnits();
                break;
        }
    }

    /**
     * Updates every present unit in slot order, 0 through 5.
     */
    private void updateUnits() {
        if (actorSlot0 != null) {
            actorSlot0.update();
        }
        if (actorSlot1 != null) {
            actorSlot1.update();
        }
        if (actorSlot2 != null) {
            actorSlot2.update();
        }
        if (ally1 != null) {
            ally1.update();
        }
        if (bottomSlotA != null) {
            bottomSlotA.update();
        }
        if (ally2 != null) {
            ally2.update();
        }
    }

    /**
     * 槽位 3~5 行动前：
     * - 先结算持续状态；
     * - buffTurns > 0 时自动选择目标并攻击，否则进入行动选择状态。
     */
    private void planAttackTurn() {
        // Bleed with poison moves to the 30-frame state 6. Bleed alone ticks the timers and ends
        // the turn without acting.
        if (getSlot(actionCount).bleedTurns > 0) {
            if (getSlot(actionCount).poisonTurns > 0) {
                setAttackState(6);
                delayFrames = 30;
            } else {
                getSlot(actionCount).tickStatusTimers();
                resetState();
            }
        } else {
            // While buffTurns > 0, slots 3~5 skip the menu and attack automatically. There is an
            // even chance of picking a target in slots 0~2 or going through the slot 3~5 branch.
            if (getSlot(actionCount).buffTurns > 0) {
                if (Rand.nextInt(100) < 50) {
                    pendingAction = nextAliveFront(Rand.nextInt(3));
                    planAttackMove();
                } else {
                    // targetIndex is only compared here, never assigned as the target. When it is
                    // not the acting slot and slots 3~5 still have more than one undefeated unit,
                    // pendingAction keeps the value set by the caller.
                    int targetIndex = Rand.nextInt(3) + 3;
                    if (isLastAliveInRow(targetIndex)) {
                        pendingAction = nextAliveFront(Rand.nextInt(3));
                    } else if (actionCount == targetIndex) {
                        pendingAction = nextAliveBack(targetIndex);
                    }
                    planAttackMove();
                }
            } else {
                setAttackState(1);
                System.out.println("runUpData4Buff_player中的更改======================ATTACKSTATE_CTRL");
            }
        }
    }

    /**
     * 槽位 0~2 行动前：先结算持续状态，再进入行动选择。
     */
    private void prepareTurn() {
        // Same settlement order as planAttackTurn. Only when bleedTurns is 0 do slots 0~2 reach
        // chooseAction.
        if (getSlot(actionCount).bleedTurns > 0) {
            if (getSlot(actionCount).poisonTurns > 0) {
                setAttackState(6);
                delayFrames = 30;
            } else {
                getSlot(actionCount).tickStatusTimers();
                resetState();
            }
        } else {
            chooseAction();
        }
    }

    /**
     * 普通攻击：确定目标并开始攻击动作。
     * 槽位 0~2 在 buffTurns > 0 时有一半几率攻击同侧单位。
     */
    private void planAttackMove() {
        switch (actionCount) {
            case 0:
            case 1:
            case 2:
                // With buffTurns > 0, there is an even chance of striking within slots 0~2. If the
                // pick is the attacker's own slot, it shifts to the next undefeated one there. If
                // only one unit remains there, the attack goes to slots 3~5 instead.
                if (getSlot(actionCount).buffTurns > 0) {
                    if (Rand.nextInt(100) >= 50) {
                        pendingAction = Rand.nextInt(3) + 3;
                        pendingAction = nextAliveBack(pendingAction);
                    } else {
                        pendingAction = Rand.nextInt(3);
                        if (!isLastAliveInRow(pendingAction)) {
                            if (pendingAction == actionCount) {
                                pendingAction = nextAliveFront(pendingAction);
                            }
                        } else {
                            pendingAction = Rand.nextInt(3) + 3;
                            pendingAction = nextAliveBack(pendingAction);
                        }
                    }
                } else {
                    pendingAction = Rand.nextInt(3) + 3;
                    pendingAction = nextAliveBack(pendingAction);
                }
                getSlot(actionCount).setTarget(getSlot(pendingAction));
                // The attacker stops 60 px left of the target. For example, a target in slot 3 at
                // (260, 180) puts the attacker at (200, 180).
                getSlot(actionCount).startRound(false, false, true, 5, slotPositions[pendingAction][0] - 60, slotPositions[pendingAction][1]);
                setAttackState(2);
                break;
            case 3:
            case 4:
            case 5:
                getSlot(actionCount).setTarget(getSlot(pendingAction));
                // The attacker stops 60 px right of the target. For example, a target in slot 0 at
                // (100, 180) puts the attacker at (160, 180).
                getSlot(actionCount).startRound(false, false, true, 5, slotPositions[pendingAction][0] + 60, slotPositions[pendingAction][1]);
                // Only slots 3~5 spend one rage per normal attack.
                getSlot(actionCount).changeRage(-1);
                setAttackState(2);
                break;
        }
    }

    /**
     * 释放技能：按技能编号与攻击方式确定目标和动作参数。
     */
    private void applySkill(int skill) {
        System.out.println("SKID=" + skill);
        int counterA = 0;
        int counterB = 0;
        boolean hitFlag;
        // hitFlag is false only for the skill ids listed below; every other id, including 0, gets
        // true.
        switch (skill) {
            case 0:
                hitFlag = true;
                break;
            case 1:
                hitFlag = false;
                break;
            case 13:
                hitFlag = false;
                break;
            case 18:
            case 37:
                hitFlag = false;
                break;
            case 31:
                hitFlag = false;
                break;
            case 40:
                hitFlag = false;
                break;
            case 51:
                hitFlag = false;
                break;
            case 55:
                hitFlag = false;
                break;
            case 62:
                hitFlag = false;
                break;
            default:
                hitFlag = true;
                break;
        }
        boolean extraFlag;
        // extraFlag is false only for skills 5, 43, 49 and 67.
        switch (skill) {
            case 5:
                extraFlag = false;
                break;
            case 43:
                extraFlag = false;
                break;
            case 49:
                extraFlag = false;
                break;
            case 67:
                extraFlag = false;
                break;
            default:
                extraFlag = true;
                break;
        }
        // If attackMode2 is not -2, -1, 1 or 2, no skill starts, yet the state still moves to 2.
        switch (actionCount) {
            case 0:
            case 1:
            case 2:
                switch (attackMode2) {
                    case -2:
                        pendingAction = Rand.nextInt(3);
                        pendingAction = nextAliveFront(pendingAction);
                        getSlot(actionCount).setTarget(getSlot(pendingAction));
                        getSlot(actionCount).startSkill(true, false, frameCounter2, hitFlag, 0, 0);
                        break;
                    case -1:
                        pendingAction = Rand.nextInt(3);
                        pendingAction = nextAliveFront(pendingAction);
                        getSlot(actionCount).setTarget(getSlot(pendingAction));
                        getSlot(actionCount).startSkill(false, false, frameCounter2, hitFlag, 0, 0);
                        break;
                    case 1:
                        pendingAction = Rand.nextInt(3) + 3;
                        pendingAction = nextAliveBack(pendingAction);
                        getSlot(actionCount).setTarget(getSlot(pendingAction));
                        getSlot(actionCount).startSkill(false, extraFlag, frameCounter2, hitFlag, slotPositions[pendingAction][0] - 60, slotPositions[pendingAction][1]);
                        break;
                    case 2:
                        pendingAction = Rand.nextInt(3) + 3;
                        pendingAction = nextAliveBack(pendingAction);
                        getSlot(actionCount).setTarget(getSlot(pendingAction));
                        // attackRanges {180, 220} equals slotPositions[1] shifted by +60 on x.
                        // Mode-2 skills therefore send both rows to the same point.
                        getSlot(actionCount).startSkill(true, extraFlag, frameCounter2, hitFlag, attackRanges[0], attackRanges[1]);
                        break;
                }
                setAttackState(2);
                break;
            case 3:
            case 4:
            case 5:
                // Slots 3~5 keep the pendingAction chosen before this call. Only slots 0~2 pick
                // their target here.
                switch (attackMode2) {
                    case -2:
                        getSlot(actionCount).setTarget(getSlot(pendingAction));
                        getSlot(actionCount).startSkill(true, false, frameCounter2, hitFlag, 0, 0);
                        break;
                    case -1:
                        getSlot(actionCount).setTarget(getSlot(pendingAction));
                        getSlot(actionCount).startSkill(false, false, frameCounter2, hitFlag, 0, 0);
                        break;
                    case 1:
                        getSlot(actionCount).setTarget(getSlot(pendingAction));
                        getSlot(actionCount).startSkill(false, extraFlag, frameCounter2, hitFlag, slotPositions[pendingAction][0] + 60, slotPositions[pendingAction][1]);
                        System.out.println("isV=======" + hitFlag);
                        break;
                    case 2:
                        getSlot(actionCount).setTarget(getSlot(pendingAction));
                        // slotPositions[1][0] + 60 = 180 with y = 220, the same point as
                        // attackRanges. The second flag is always true here, whatever extraFlag
                        // holds.
                        getSlot(actionCount).startSkill(true, true, frameCounter2, hitFlag, slotPositions[1][0] + 60, slotPositions[1][1]);
                        break;
                }
                setAttackState(2);
                break;
        }
    }

    /**
     * True for any occupied slot, defeated or not.
     */
    private boolean hasHero(int index) {
        return getSlot(index) != null;
    }

    private int firstAliveSide() {
        if (actorSlot0 != null && !actorSlot0.defeated) {
            return 0;
        }
        if (actorSlot1 != null && !actorSlot1.defeated) {
            return 1;
        }
        if (actorSlot2 != null && !actorSlot2.defeated) {
            return 2;
        }
        // Returns 0 even when slot 0 is empty or defeated, as long as slots 1 and 2 are too.
        return 0;
    }

    private boolean isLastAliveInRow(int index) {
        int count = 0;
        if (index < 3) {
            if (actorSlot1 != null && !actorSlot1.defeated) {
                count++;
            }
            if (actorSlot0 != null && !actorSlot0.defeated) {
                count++;
            }
            if (actorSlot2 != null && !actorSlot2.defeated) {
                count++;
            }
        } else {
            if (bottomSlotA != null && !bottomSlotA.defeated) {
                count++;
            }
            if (ally1 != null && !ally1.defeated) {
                count++;
            }
            if (ally2 != null && !ally2.defeated) {
                count++;
            }
        }
        // Empty slots are not counted, so zero survivors gives false as well as two or three.
        return count == 1;
    }

    /**
     * The middle slot is checked first (1, then 0, then 2; or 4, then 3, then 5). Any row below 3
     * means slots 0~2. Returns -1 when all three are occupied and undefeated.
     */
    private int findFreeSlot(int row) {
        if (row < 3) {
            if (actorSlot1 == null || actorSlot1.defeated) {
                return 1;
            }
            if (actorSlot0 == null || actorSlot0.defeated) {
                return 0;
            }
            if (actorSlot2 == null || actorSlot2.defeated) {
                return 2;
            }
        } else {
            if (bottomSlotA == null || bottomSlotA.defeated) {
                return 4;
            }
            if (ally1 == null || ally1.defeated) {
                return 3;
            }
            if (ally2 == null || ally2.defeated) {
                return 5;
            }
        }
        return -1;
    }

    /**
     * Starts at index + 1 and wraps from 2 to 0, so index itself is checked last. For example,
     * with only slot 2 alive, nextAliveFront(2) tries 0, then 1, then returns 2. At least one of
     * slots 0~2 must hold an undefeated unit, or the recursion never ends.
     */
    private int nextAliveFront(int index) {
        int next = index;
        if (++next > 2) {
            next = 0;
        }
        if (hasHero(next) && !getSlot(next).defeated) {
            return next;
        }
        return nextAliveFront(next);
    }

    /**
     * Walks downward and wraps from 0 to 2, checking index itself last. It needs the same
     * precondition as nextAliveFront: at least one undefeated unit in slots 0~2.
     */
    private int prevAliveFront(int index) {
        int prev = index;
        if (--prev < 0) {
            prev = 2;
        }
        if (hasHero(prev) && !getSlot(prev).defeated) {
            return prev;
        }
        return prevAliveFront(prev);
    }

    /**
     * Starts at index + 1 and wraps from 5 to 3, so index itself is checked last. While
     * forceTarget is set, any occupied slot is returned even if its unit is defeated. Otherwise at
     * least one of slots 3~5 must hold an undefeated unit, or the recursion never ends.
     */
    private int nextAliveBack(int index) {
        int next = index;
        if (++next > 5) {
            next = 3;
        }
        if (hasHero(next)) {
            if (forceTarget) {
                return next;
            }
            if (!getSlot(next).defeated) {
                return next;
            }
        }
        return nextAliveBack(next);
    }

    /**
     * Walks downward and wraps from 3 to 5, checking index itself last. forceTarget accepts
     * defeated occupants. Without it, at least one undefeated unit must remain in slots 3~5.
     */
    private int prevAliveBack(int index) {
        int prev = index;
        if (--prev < 3) {
            prev = 5;
        }
        if (hasHero(prev)) {
            if (forceTarget) {
                return prev;
            }
            if (!getSlot(prev).defeated) {
                return prev;
            }
        }
        return prevAliveBack(prev);
    }

    /**
     * Empty slots count as defeated, so a row with no units at all reports true.
     */
    private boolean allFrontDead() {
        for (int i = 0; i < 3; i++) {
            if (hasHero(i) && !getSlot(i).defeated) {
                return false;
            }
        }
        return true;
    }

    private boolean allBackDead() {
        for (int i = 3; i < 6; i++) {
            if (hasHero(i) && !getSlot(i).defeated) {
                return false;
            }
        }
        return true;
    }

    private static String attackTalkPath(int attackId) {
        // For example, attackTalkPath(3) gives "/attack/atttalk_3.txt".
        return "/attack/atttalk_" + attackId + ".txt";
    }

    private void selectMove(int move) {
        // frameCounter2 and attackMode2 must be set before applySkill, which reads both of them.
        frameCounter2 = move;
        mode = getSlot(actionCount).skills[frameCounter2];
        attackMode2 = SkillTable.lookup(mode)[0];
        applySkill(mode);
    }
}
