package unnamed;

import mian.Screen;

// 战斗核心类
public final class GameData implements Screen {
    // ==================== 战斗状态 ====================
    public static int attackCounter = 0;       // 攻击计数器
    public static int attackState = -100;      // 攻击状态（控制行动流程）
    private int actionCount = 0;              // 当前行动的战斗单位索引
    public static boolean battleOver = false; // 战斗结束标记
    private static int cursorStep;            // 光标移动步长
    private int scrollY;                       // 纵向滚动偏移
    private int scrollX;                       // 横向滚动偏移
    private int frameIndex = 0;               // 帧索引（用于技能动作）

    // ==================== AI行动决策 ====================
    // 为当前战斗单位选择行动
    private void chooseAction() {
        BattleUnit unit = this.getSlot(actionCount);
        // This draw runs for every unit type before the type's own rolls. Removing or moving it
        // shifts every later Rand result in this turn.
        int enemyLastStand = Rand.nextInt(100); // 随机判定值（仅类型0使用）
        switch (unit.type) {
            // 类型0,48：根据自身生命决定是否使用技能
            case 0:
            case 48:
                // Each threshold is computed as maxHp * pct / 100 in int math, so it truncates.
                // With maxHp 7, the 80% line is 5. The multiply runs before the divide, so maxHp
                // must stay under Integer.MAX_VALUE / pct to avoid overflow. For the 120 factor
                // here, that limit is 17,895,697.
                if (unit.hp >= unit.maxHp * 120 / 100) {
                    planAttackMove();
                } else if (enemyLastStand < 0) {
                    selectMove(0);
                } else {
                    planAttackMove();
                }
                // Of all the branches, only this pair calls setCharged(false). Every other type
                // only sets the flag to true, or leaves it as it was.
                if (Rand.nextInt(100) < 50) {
                    unit.setCharged(true);
                } else {
                    unit.setCharged(false);
                }
                break;

            // 类型1,49：高血量时有概率用技能，低血量时增加技能概率并尝试充能
            case 1:
            case 49:
                // Move 0 is possible only below 80% HP. Charging needs HP below 40% and a separate
                // 20% roll.
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (Rand.nextInt(100) < 70) {
                        planAttackMove();
                    } else {
                        selectMove(0);
                    }
                    if (unit.hp < unit.maxHp * 40 / 100 && Rand.nextInt(100) < 20) {
                        unit.setCharged(true);
                    }
                } else {
                    planAttackMove();
                }
                break;

            // 类型2：根据血量与随机数决定移动策略
            case 2:
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (Rand.nextInt(100) < 0) {
                        planAttackMove();
                    } else {
                        selectMove(1);
                    }
                    // The 30% check sits inside the 60% check. Below 30% the charge chance is 80%,
                    // and from 30% to 60% it is 65%.
                    if (unit.hp < unit.maxHp * 60 / 100) {
                        if (unit.hp < unit.maxHp * 30 / 100) {
                            if (Rand.nextInt(100) < 80) {
                                unit.setCharged(true);
                            }
                        } else if (Rand.nextInt(100) < 65) {
                            unit.setCharged(true);
                        }
                    }
                } else {
                    planAttackMove();
                }
                break;

            // 类型3,46：生命值低于70%时尝试技能，低于30%时更激进
            case 3:
            case 46:
                // Below 30% the unit favours move 0 at 70%. From 30% to 70% the split is even.
                if (unit.hp < unit.maxHp * 70 / 100) {
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        if (Rand.nextInt(100) < 70) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    } else if (Rand.nextInt(100) < 50) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                break;

            // 类型4：低血量时高概率充能
            case 4:
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (Rand.nextInt(100) < 50) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // Below 60% the charge chance is 50%. At 60% or above it is 30%, whether or not HP
                // is under 80%.
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (unit.hp < unit.maxHp * 60 / 100) {
                        if (Rand.nextInt(100) < 50) {
                            unit.setCharged(true);
                        }
                    } else if (Rand.nextInt(100) < 30) {
                        unit.setCharged(true);
                    }
                } else if (Rand.nextInt(100) < 30) {
                    unit.setCharged(true);
                }
                break;

            // 类型5,45：首次使用技能，血量低于50%时增加充能概率
            case 5:
            case 45:
                // On the unit's first turn, move 0 is used regardless of HP.
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                if (unit.hp < unit.maxHp * 50 / 100) {
                    if (Rand.nextInt(100) < 50) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // Below 50% the unit always charges; otherwise it charges 50% of the time. This
                // roll is independent of the move roll above.
                if (unit.hp < unit.maxHp * 50 / 100) {
                    unit.setCharged(true);
                } else if (Rand.nextInt(100) < 50) {
                    unit.setCharged(true);
                }
                break;

            // 类型6：首次使用技能（需是行中最后存活单位）
            case 6:
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (unit.stateTick == 0) {
                        // If the unit is not last alive in its row, stateTick stays 0. The
                        // one-shot move 0 is then retried on each later turn until the condition
                        // holds.
                        if (isLastAliveInRow(actionCount)) {
                            unit.stateTick = 1;
                            selectMove(0);
                            return;
                        }
                        planAttackMove();
                        return;
                    }
                    if (Rand.nextInt(100) < 30) {
                        // The 30% roll is drawn before the row check. When the row check fails,
                        // the turn falls back to a normal attack.
                        if (isLastAliveInRow(actionCount)) {
                            selectMove(0);
                            return;
                        }
                        planAttackMove();
                        return;
                    }
                    planAttackMove();
                    return;
                }
                planAttackMove();
                break;

            // 类型7：根据血量与睡眠状态使用技能
            case 7:
                if (unit.hp < unit.maxHp * 70 / 100) {
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        // The roll is drawn before sleepTurns is tested. A sleeping unit therefore
                        // still consumes one Rand value here.
                        if (Rand.nextInt(100) < 20 && unit.sleepTurns == 0) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    } else if (Rand.nextInt(100) < 50 && unit.sleepTurns == 0) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                if (unit.hp < unit.maxHp * 30 / 100) {
                    unit.setCharged(true);
                }
                break;

            // 类型8：首次使用技能，之后根据血量判断
            case 8:
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                // Every turn below 80% HP ends with a charge. Above that line this type never
                // charges.
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (Rand.nextInt(100) < 50) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                if (unit.hp < unit.maxHp * 80 / 100) {
                    unit.setCharged(true);
                }
                break;

            // 类型9：血量低于80%时按概率使用技能
            case 9:
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (Rand.nextInt(100) < 30) {
                        if (isLastAliveInRow(actionCount)) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // The charge roll is separate from the move roll and does not depend on HP.
                if (Rand.nextInt(100) < 30) {
                    unit.setCharged(true);
                }
                break;

            // 类型10,47：根据血量触发不同状态
            case 10:
            case 47:
                if (unit.hp < unit.maxHp * 70 / 100) {
                    // The one-shot move needs HP below 40% and runs only once. After that, the
                    // unit uses move 0 on 20% of turns while below 70%.
                    if (unit.hp < unit.maxHp * 40 / 100 && unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    }
                    if (Rand.nextInt(100) < 20) {
                        selectMove(0);
                        return;
                    }
                    planAttackMove();
                    return;
                }
                planAttackMove();
                break;

            // 类型11：根据血量阈值触发状态
            case 11:
                // Even a small hit below 90% uses up this one-shot.
                if (unit.hp < unit.maxHp * 90 / 100 && unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                if (unit.hp < unit.maxHp * 60 / 100) {
                    if (Rand.nextInt(100) < 40) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // From 30% to 60% HP the charge chance is 80%, while below 30% it is 65%. The
                // lower band has the smaller chance.
                if (unit.hp < unit.maxHp * 60 / 100) {
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        if (Rand.nextInt(100) < 65) {
                            unit.setCharged(true);
                        }
                    } else if (Rand.nextInt(100) < 80) {
                        unit.setCharged(true);
                    }
                } else if (Rand.nextInt(100) < 50) {
                    unit.setCharged(true);
                }
                break;

            // 类型12：按概率使用技能
            case 12:
                // Two independent rolls: 30% for move 0 and 50% for the charge.
                if (Rand.nextInt(100) < 30) {
                    selectMove(0);
                } else {
                    planAttackMove();
                }
                if (Rand.nextInt(100) < 50) {
                    unit.setCharged(true);
                }
                break;

            // 类型13：根据血量阈值使用技能
            case 13:
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (Rand.nextInt(100) < 50) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // Below 70% the unit always charges. From 70% to 90% it charges on half of turns.
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.hp < unit.maxHp * 70 / 100) {
                        unit.setCharged(true);
                        return;
                    }
                    if (Rand.nextInt(100) < 50) {
                        unit.setCharged(true);
                    }
                }
                break;

            // 类型14：多状态机（根据血量使用不同技能）
            case 14:
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.hp < unit.maxHp * 50 / 100) {
                        int roll;
                        // One shared roll: 0–19 gives move 0 (20%), 20–39 gives move 1 (20%), and
                        // the remaining 60% attack.
                        if ((roll = Rand.nextInt(100)) < 20) {
                            selectMove(0);
                        } else if (roll < 40) {
                            selectMove(1);
                        } else {
                            planAttackMove();
                        }
                    } else if (Rand.nextInt(100) < 30) {
                        selectMove(1);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // Both conditions must hold. The && skips the roll when HP is 90% or more.
                if (unit.hp < unit.maxHp * 90 / 100 && Rand.nextInt(100) < 50) {
                    unit.setCharged(true);
                }
                break;

            // 类型15：多阶段技能释放
            case 15:
                if (unit.hp < unit.maxHp * 80 / 100) {
                    // Phases move one step per turn. A unit that drops from full HP to below 30%
                    // in one hit uses move 0 on two turns in a row: first for phase 1, then for
                    // phase 2.
                    if (unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        if (unit.stateTick == 1) {
                            unit.stateTick = 2;
                            selectMove(0);
                            return;
                        }
                        if (Rand.nextInt(100) < 40) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    } else if (Rand.nextInt(100) < 20) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // The unit charges every turn that reaches this line. A phase move returns early
                // and skips it.
                unit.setCharged(true);
                break;

            // 类型16：血量低于50%时按概率使用技能
            case 16:
                if (unit.hp < unit.maxHp * 50 / 100) {
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        int roll;
                        // One shared roll: below 20 gives move 0, 20–59 gives move 1 (40%), and
                        // the rest attack. This type never sets the charge flag.
                        if ((roll = Rand.nextInt(100)) < 20) {
                            selectMove(0);
                            break;
                        }
                        if (roll < 60) {
                            selectMove(1);
                            break;
                        }
                        planAttackMove();
                        return;
                    }
                    int roll;
                    // Above 30% HP the split is 10% move 0, 20% move 1 and 70% attack.
                    if ((roll = Rand.nextInt(100)) < 10) {
                        selectMove(0);
                        break;
                    }
                    if (roll < 30) {
                        selectMove(1);
                        break;
                    }
                    planAttackMove();
                    return;
                }
                planAttackMove();
                return;

            // 类型17：多阶段技能释放
            case 17:
                // The first turn always uses move 0. After that, phases 2, 3 and 4 unlock at 50%,
                // 30% and 10% HP, with moves 0, 1 and 2. If HP falls from above 50% to below 10%
                // at once, the next three turns are spent on these three phase moves.
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                if (unit.hp < unit.maxHp * 50 / 100) {
                    if (unit.stateTick == 1) {
                        unit.stateTick = 2;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        if (unit.stateTick == 2) {
                            unit.stateTick = 3;
                            selectMove(1);
                            return;
                        }
                        if (unit.hp < unit.maxHp * 10 / 100) {
                            if (unit.stateTick == 3) {
                                unit.stateTick = 4;
                                selectMove(2);
                                return;
                            }
                            planAttackMove();
                        } else {
                            planAttackMove();
                        }
                    } else {
                        int roll;
                        // Rolls 0–9 give move 2. Rolls 10–29 and 30–49 both give move 0, so move 0
                        // comes to 40% and the attack to 50%.
                        if ((roll = Rand.nextInt(100)) < 10) {
                            selectMove(2);
                        } else if (roll < 30) {
                            selectMove(0);
                        } else if (roll < 50) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    }
                } else if (Rand.nextInt(100) < 50) {
                    selectMove(0);
                } else {
                    planAttackMove();
                }
                if (unit.hp < unit.maxHp * 50 / 100 && Rand.nextInt(100) < 50) {
                    unit.setCharged(true);
                }
                break;

            // 类型18：依赖frameIndex触发特定行为
            case 18:
                // Types 18, 19 and 43 watch frameIndex, which this class holds per instance.
                // Moving it from 60 to 61 keeps type 18 from firing again, and it also arms the
                // check at 61 under type 19. The order in which these values are written and read
                // decides which unit gets move 2.
                if (frameIndex == 60) {
                    frameIndex = 61;
                    selectMove(2);
                    return;
                }
                // Phase moves here: move 0 below 90%, move 1 below 50%, then move 1 again below
                // 10%. Each needs the one before it.
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 50 / 100) {
                        if (unit.stateTick == 1) {
                            unit.stateTick = 2;
                            selectMove(1);
                            return;
                        }
                        if (unit.hp < unit.maxHp * 10 / 100 && unit.stateTick == 2) {
                            unit.stateTick = 3;
                            selectMove(1);
                            return;
                        }
                    }
                    if (Rand.nextInt(100) < 40) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // The charge chance rises as HP falls: 20% at or above 90%, 40% down to 70%, 60%
                // down to 30%, and 80% below that.
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.hp < unit.maxHp * 70 / 100) {
                        if (unit.hp < unit.maxHp * 30 / 100) {
                            if (Rand.nextInt(100) < 80) {
                                unit.setCharged(true);
                            }
                        } else if (Rand.nextInt(100) < 60) {
                            unit.setCharged(true);
                        }
                    } else if (Rand.nextInt(100) < 40) {
                        unit.setCharged(true);
                    }
                } else if (Rand.nextInt(100) < 20) {
                    unit.setCharged(true);
                }
                break;

            // 类型19：依赖frameIndex，按血量与概率使用技能
            case 19:
                // This only fires when frameIndex is 61, which the type 18 branch can set. It then
                // advances to 62, so it fires only once per pass through that value.
                if (frameIndex == 61) {
                    frameIndex = 62;
                    selectMove(2);
                    return;
                }
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp >= unit.maxHp * 30 / 100) {
                        int roll;
                        if ((roll = Rand.nextInt(100)) < 40) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    } else if (unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    } else {
                        int roll;
                        if ((roll = Rand.nextInt(100)) < 20) {
                            selectMove(1);
                        } else if (roll < 50) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    }
                } else {
                    planAttackMove();
                }
                // At or above 90% HP the unit always charges. Below that it charges 50% of the
                // time.
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (Rand.nextInt(100) < 50) {
                        unit.setCharged(true);
                    }
                } else {
                    unit.setCharged(true);
                }
                break;

            // 类型20,21：简单概率使用技能
            case 20:
                // These two types share the same 50/50 split and never charge.
                if (Rand.nextInt(100) < 50) {
                    selectMove(0);
                } else {
                    planAttackMove();
                }
                break;

            case 21:
                if (Rand.nextInt(100) < 50) {
                    selectMove(0);
                } else {
                    planAttackMove();
                }
                break;

            // 类型22：首次使用技能，血量低于90%时概率使用
            case 22:
                // The first turn is a fixed move 0. Every later turn at 90% HP or above always
                // charges.
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (Rand.nextInt(100) < 40) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (Rand.nextInt(100) < 50) {
                        unit.setCharged(true);
                    }
                } else {
                    unit.setCharged(true);
                }
                break;

            // 类型23：多阶段，根据血量切换技能
            case 23:
                // Phase 1 (move 0) needs HP below 80%. Phases 2 and 3 (move 1) need HP below 30%
                // and 10%.
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 60 / 100) {
                        if (unit.hp < unit.maxHp * 30 / 100) {
                            if (unit.stateTick == 1) {
                                unit.stateTick = 2;
                                selectMove(1);
                                return;
                            }
                            if (unit.hp < unit.maxHp * 10 / 100) {
                                if (unit.stateTick == 2) {
                                    unit.stateTick = 3;
                                    selectMove(1);
                                    return;
                                }
                                if (Rand.nextInt(100) < 40) {
                                    selectMove(0);
                                } else {
                                    planAttackMove();
                                }
                            } else if (Rand.nextInt(100) < 40) {
                                selectMove(0);
                            } else {
                                planAttackMove();
                            }
                        } else if (Rand.nextInt(100) < 40) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    } else if (Rand.nextInt(100) < 20) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // Below 30% the unit always charges. From 30% to 60% it charges on half of turns,
                // and at 60% or above it never does.
                if (unit.hp < unit.maxHp * 60 / 100) {
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        unit.setCharged(true);
                        return;
                    }
                    if (Rand.nextInt(100) < 50) {
                        unit.setCharged(true);
                    }
                }
                break;

            // 类型24：根据血量选择技能
            case 24:
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                if (unit.hp < unit.maxHp * 30 / 100) {
                    int roll;
                    if ((roll = Rand.nextInt(100)) < 20) {
                        // In the same 20% slot, the unit uses move 1 only if it is last alive in
                        // its row. Otherwise it uses move 0.
                        if (isLastAliveInRow(actionCount)) {
                            selectMove(1);
                        } else {
                            selectMove(0);
                        }
                    } else if (roll < 40) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else if (Rand.nextInt(100) < 40) {
                    selectMove(0);
                } else {
                    planAttackMove();
                }
                if (unit.hp < unit.maxHp * 30 / 100) {
                    unit.setCharged(true);
                } else if (Rand.nextInt(100) < 80) {
                    unit.setCharged(true);
                }
                break;

            // 类型25：根据眩晕状态与血量
            case 25:
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                // A stunned unit attacks. An unstunned unit uses move 0 on every turn after the
                // first.
                if (unit.stunTurns > 0) {
                    planAttackMove();
                } else {
                    selectMove(0);
                }
                if (unit.hp < unit.maxHp * 50 / 100) {
                    unit.setCharged(true);
                } else if (Rand.nextInt(100) < 50) {
                    unit.setCharged(true);
                }
                break;

            // 类型26：血量阈值多级触发
            case 26:
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    }
                    if (Rand.nextInt(100) < 50) {
                        selectMove(0);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // The charge chance falls with HP: always at 80% or above, 60% from 40% to 80%,
                // 40% from 20% to 40%, and 20% below that.
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (unit.hp < unit.maxHp * 40 / 100) {
                        if (unit.hp < unit.maxHp * 20 / 100) {
                            if (Rand.nextInt(100) < 20) {
                                unit.setCharged(true);
                            }
                        } else if (Rand.nextInt(100) < 40) {
                            unit.setCharged(true);
                        }
                    } else if (Rand.nextInt(100) < 60) {
                        unit.setCharged(true);
                    }
                } else {
                    unit.setCharged(true);
                }
                break;

            // 类型27：多状态切换
            case 27:
                // The first turn uses move 1. Below 80% the unit uses move 0 once, and below 60%
                // move 1 once more. After that it has a 60/40 split between move 1 and attack.
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(1);
                    return;
                }
                if (unit.hp < unit.maxHp * 80 / 100) {
                    if (unit.stateTick == 1) {
                        unit.stateTick = 2;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 60 / 100 && unit.stateTick == 2) {
                        unit.stateTick = 3;
                        selectMove(1);
                        return;
                    }
                    if (Rand.nextInt(100) < 60) {
                        selectMove(1);
                    } else {
                        planAttackMove();
                    }
                } else {
                    planAttackMove();
                }
                // At or above 40% HP the unit always charges. Below that, 70% of the time.
                if (unit.hp < unit.maxHp * 40 / 100) {
                    if (Rand.nextInt(100) < 70) {
                        unit.setCharged(true);
                    }
                } else {
                    unit.setCharged(true);
                }
                break;

            // 类型28：血量阈值 + 概率
            case 28:
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    }
                    // Below 30% the split is 20% move 1, 30% move 0 and 50% attack.
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        if (unit.stateTick == 1) {
                            unit.stateTick = 2;
                            selectMove(1);
                            return;
                        }
                        int roll;
                        if ((roll = Rand.nextInt(100)) < 20) {
                            selectMove(1);
                        } else if (roll < 50) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    } else {
                        int roll;
                        if ((roll = Rand.nextInt(100)) < 30) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    }
                } else {
                    planAttackMove();
                }
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (Rand.nextInt(100) < 50) {
                        unit.setCharged(true);
                    }
                } else if (Rand.nextInt(100) < 30) {
                    unit.setCharged(true);
                }
                break;

            // 类型29：多阶段血量分段
            case 29:
                // The first two turns are fixed, move 0 then move 1, whatever the HP. Further
                // phase moves need HP below 50%, 30% and 10%.
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                if (unit.stateTick == 1) {
                    unit.stateTick = 2;
                    selectMove(1);
                    return;
                }
                if (unit.hp < unit.maxHp * 50 / 100) {
                    if (unit.stateTick == 2) {
                        unit.stateTick = 3;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        if (unit.stateTick == 3) {
                            unit.stateTick = 4;
                            selectMove(0);
                            return;
                        }
                        if (unit.hp < unit.maxHp * 10 / 100 && unit.stateTick == 4) {
                            unit.stateTick = 5;
                            selectMove(0);
                            return;
                        }
                    }
                    if (Rand.nextInt(100) < 30) {
                        selectMove(1);
                    } else {
                        planAttackMove();
                    }
                } else if (Rand.nextInt(100) < 30) {
                    selectMove(1);
                } else {
                    planAttackMove();
                }
                // Charging here uses its own 60% line, which differs from the 50% line that
                // governs moves.
                if (unit.hp < unit.maxHp * 60 / 100 && Rand.nextInt(100) < 40) {
                    unit.setCharged(true);
                }
                break;

            // 类型30：随机选择技能2/3
            case 30: {
                int roll;
                // One roll: 0–29 gives move 2, 30–59 gives move 3, and the other 40% attack. This
                // type never charges.
                if ((roll = Rand.nextInt(100)) < 30) {
                    selectMove(2);
                    return;
                }
                if (roll < 60) {
                    selectMove(3);
                    return;
                }
                planAttackMove();
                return;
            }

            // 类型31：随机选择技能0/4
            case 31: {
                int roll;
                // 30% move 0, 30% move 4 and 40% attack.
                if ((roll = Rand.nextInt(100)) < 30) {
                    selectMove(0);
                    return;
                }
                if (roll < 60) {
                    selectMove(4);
                    return;
                }
                planAttackMove();
                return;
            }

            // 类型32：随机选择技能2/1
            case 32: {
                int roll;
                // 30% move 2, 30% move 1 and 40% attack.
                if ((roll = Rand.nextInt(100)) < 30) {
                    selectMove(2);
                    return;
                }
                if (roll < 60) {
                    selectMove(1);
                    return;
                }
                planAttackMove();
                return;
            }

            // 类型33：随机选择技能与移动
            case 33: {
                int roll;
                if ((roll = Rand.nextInt(100)) < 30) {
                    selectMove(0);
                    return;
                }
                // Move 1 needs this unit to be last alive in its row. Otherwise the 30% slot falls
                // back to attacking.
                if (roll < 60) {
                    if (isLastAliveInRow(actionCount)) {
                        selectMove(1);
                        return;
                    }
                    planAttackMove();
                    return;
                }
                planAttackMove();
                return;
            }

            // 类型34：多阶段血量触发
            case 34:
                // At 90% HP or above this type always uses move 0, not an attack. Below that,
                // phases 1 to 5 fire at 90, 70, 50, 30 and 10%, one per turn.
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 70 / 100 && unit.stateTick == 1) {
                        unit.stateTick = 2;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 50 / 100 && unit.stateTick == 2) {
                        unit.stateTick = 3;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 30 / 100 && unit.stateTick == 3) {
                        unit.stateTick = 4;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 10 / 100 && unit.stateTick == 4) {
                        unit.stateTick = 5;
                        selectMove(0);
                        return;
                    }
                    planAttackMove();
                } else {
                    selectMove(0);
                }
                break;

            // 类型35：多阶段逻辑
            case 35:
                // The phase thresholds are 50% and 10% of maxHp. On a phase turn the unit neither
                // attacks nor charges.
                if (unit.hp < unit.maxHp * 50 / 100 && unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(0);
                    return;
                }
                if (unit.hp < unit.maxHp * 10 / 100 && unit.stateTick == 1) {
                    unit.stateTick = 2;
                    selectMove(0);
                    return;
                }
                planAttackMove();
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.hp < unit.maxHp * 70 / 100) {
                        if (unit.hp < unit.maxHp * 30 / 100) {
                            // This chance is 10%. Between 10% and 30% HP the unit charges only on
                            // that roll; below 10% this branch never charges.
                            if (unit.hp >= unit.maxHp * 10 / 100 && Rand.nextInt(100) < 10) {
                                unit.setCharged(true);
                            }
                        } else if (Rand.nextInt(100) < 30) {
                            unit.setCharged(true);
                        }
                    } else if (Rand.nextInt(100) < 70) {
                        unit.setCharged(true);
                    }
                } else {
                    unit.setCharged(true);
                }
                break;

            // 类型36：多阶段逻辑
            case 36:
                // The first turn is move 1 at any HP. The phases run 0→6 at 90, 70, 50, 30 and
                // 10%, with moves 1, 2, 0, 2 and 1.
                if (unit.stateTick == 0) {
                    unit.stateTick = 1;
                    selectMove(1);
                    return;
                }
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.stateTick == 1) {
                        unit.stateTick = 2;
                        selectMove(1);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 70 / 100) {
                        if (unit.stateTick == 2) {
                            unit.stateTick = 3;
                            selectMove(2);
                            return;
                        }
                        if (unit.hp < unit.maxHp * 50 / 100) {
                            if (unit.stateTick == 3) {
                                unit.stateTick = 4;
                                selectMove(0);
                                return;
                            }
                            if (unit.hp < unit.maxHp * 30 / 100) {
                                if (unit.stateTick == 4) {
                                    unit.stateTick = 5;
                                    selectMove(2);
                                    return;
                                }
                                if (unit.hp < unit.maxHp * 10 / 100) {
                                    if (unit.stateTick == 5) {
                                        unit.stateTick = 6;
                                        selectMove(1);
                                        return;
                                    }
                                    if (Rand.nextInt(100) < 30) {
                                        selectMove(1);
                                        return;
                                    }
                                    planAttackMove();
                                    return;
                                }
                                // From 10% to 30% HP the unit favours move 2 at 70%.
                                if (Rand.nextInt(100) < 70) {
                                    selectMove(2);
                                    return;
                                }
                                planAttackMove();
                                return;
                            }
                            if (Rand.nextInt(100) < 30) {
                                selectMove(0);
                                return;
                            }
                            planAttackMove();
                            return;
                        }
                        if (Rand.nextInt(100) < 70) {
                            selectMove(2);
                            return;
                        }
                        planAttackMove();
                        return;
                    }
                    if (Rand.nextInt(100) < 30) {
                        selectMove(1);
                        return;
                    }
                    planAttackMove();
                    return;
                }
                if (Rand.nextInt(100) < 30) {
                    selectMove(0);
                    return;
                }
                planAttackMove();
                return;

            // 类型37：固定技能0
            case 37:
                // Always move 0, and this type never charges.
                selectMove(0);
                return;

            // 类型38：固定普通行动
            case 38:
                // Always the normal attack plan, with no charge.
                planAttackMove();
                return;

            // 类型43：依赖frameIndex触发特定行为
            case 43:
                // This fires once when frameIndex is 71 and moves it to 72. Here move 2 also sets
                // the dodge timer to 100.
                if (frameIndex == 71) {
                    frameIndex = 72;
                    selectMove(2);
                    unit.setDodgeTimer(100);
                    return;
                }
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (unit.stateTick == 0) {
                        unit.stateTick = 1;
                        selectMove(0);
                        return;
                    }
                    if (unit.hp < unit.maxHp * 30 / 100) {
                        if (unit.stateTick == 0) {
                            unit.stateTick = 1;
                            selectMove(0);
                            return;
                        }
                        int roll;
                        if ((roll = Rand.nextInt(100)) < 20) {
                            selectMove(1);
                        } else if (roll < 50) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    } else {
                        int roll;
                        if ((roll = Rand.nextInt(100)) < 40) {
                            selectMove(0);
                        } else {
                            planAttackMove();
                        }
                    }
                } else {
                    planAttackMove();
                }
                // At 90% HP or above the unit always charges. Below that, 50% of the time.
                if (unit.hp < unit.maxHp * 90 / 100) {
                    if (Rand.nextInt(100) < 50) {
                        unit.setCharged(true);
                    }
                } else {
                    unit.setCharged(true);
                }
                break;

            // 默认：其他类型
            default:
                if (unit.hp < unit.maxHp * 80 / 100) {
                    // The threshold uses the same integer math as the rest of the switch. At maxHp
                    // 250, units below 200 HP take this branch.
                    if (Rand.nextInt(50) < 100) {
                        selectMove(0);
                        return;
                    }
                    planAttackMove();
                } else {
                    planAttackMove();
                }
                break;
        }
    }
}
