package unnamed;

import mian.Screen;

/**
 * Screen that also resolves battle actions. Its static fields are shared across all instances.
 * menuScreen must be assigned before skills 18, 35, 36 or 56 run, since they add effects through
 * it.
 */
public final class GameData implements Screen {

    public static boolean paused = false;
    public static int attackCounter=0,attackState=-100;
    /**
     * Used as the caster's slot index, 0-5.
     */
    private int actionCount = 0;

    /**
     * Used as the target's slot index, 0-5; values below 3 select the upper row for row-wide
     * skills.
     */
    public int pendingAction = 0;
    public static int frameCounter = 0;

    /**
     * Only cases 5, 6, 9, 12, 20, 24, 35, 36 and the default branch read this; a value they do not
     * list does nothing.
     */
    private  int targetMode;
    /**
     * Selects both the SkillParams row and the skill branch. At its initial -1 the switch takes
     * the default branch.
     */
    private  int animMode = -1;
    private  Actor strikeTarget;

    //特效播放器
    public static EffectPlayer menuScreen;

    /**
     * Resolves one action: the actor in slot actionCount uses the skill chosen by animMode against
     * slot pendingAction. Slots 0-2 form the upper row and 3-5 the lower row. Every row-wide
     * branch picks its row from pendingAction alone, never from the caster's slot. Row loops skip
     * empty slots and defeated actors, so a row with no standing actor receives nothing. Every hit
     * here passes 1 as the first argument of receiveHit.
     */
    public final void performTurn() {
        // cA and cB are read once. Summons or setupActor calls later in the turn do not refresh
        // them.
        Actor cA = getSlot(actionCount);
        Actor cB = getSlot(pendingAction);
        // bB is sampled before any branch runs, so a summon made this turn does not change it.
        boolean bB = hasHero(pendingAction);
        int power = 0;
        int t_target = 0;
        // Column 1 of the animMode row sets t_effect, column 3 sets t_Rate and column 4 sets
        // base_OrRate. The other reads of the row keep no value.
        int t_effect = SkillParams.paramOneRow(animMode)[1];
        SkillParams.paramOneRow(animMode);
        int t_Rate = SkillParams.paramOneRow(animMode)[3];
        int base_OrRate = SkillParams.paramOneRow(animMode)[4];
        SkillParams.paramOneRow(animMode);
        SkillParams.paramOneRow(animMode);
        SkillParams.paramOneRow(animMode);
        SkillParams.paramOneRow(animMode);
        SkillParams.paramOneRow(animMode);
        SkillParams.paramOneRow(animMode);
        // power is computed once, before the skill switch, and every branch shares it. For types
        // -3 to -1 it is attack*3 + mp + t_effect when t_Rate is -1, and attack*2 + mp + t_effect
        // otherwise. Every other type uses attack*2 alone. Example with attack 50, mp 20, t_effect
        // 10: 180, 130 or 100.
        switch( cA.type) {
            case -3:
            case -2:
            case -1:
                // A t_Rate of -1 selects the triple-attack formula; any other value doubles
                // attack.
                switch (t_Rate) {
                    case (-1):

                        power =( (cA.getAttack() * 3 + cA.mp + t_effect));
                        break;
                    default:
                        power = ((   (cA. getAttack() << 1) + cA.mp + t_effect));
                        break;
                }
                break;
            default:
                // Types outside -3 to -1 ignore mp and t_effect; attack << 1 equals attack*2, so
                // attack 40 gives 80.
                power = (( (cA. getAttack() << 1) ));
                cA.getMaxHp();
                break;

        }
        // Branches divide power with int division before hitting, so fractions are dropped. Power
        // 100 gives 33 for /3, 20 for /5, 16 for /6, 12 for /8 and 10 for /10. Any power below the
        // divisor deals 0.
        switch (animMode) {
            case 0:
                // Dodge works as a percentage check: a Rand.nextInt(100) roll lower than the
                // target's dodge is a miss, which only plays startShake.
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else if (cB != null && !cB.defeated) {
                    cB.receiveHit(1, power / 5);
                }
                break;
            case 1:
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else if (cB != null && !cB.defeated) {
                    cB.receiveHit(1, power / 6);
                }
                break;
            case 2:
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        if (Rand.nextInt(100) < getSlot(0).getDodge()) {
                            getSlot(0).startShake();
                        } else {
                            getSlot(0).receiveHit(1, power / 3 );
                            // The 10% status roll happens only after a hit lands, so a dodging
                            // target never gets the status.
                            if (Rand.nextInt(100) < 10) {
                                getSlot(0).triggerStatus(1,3);

                            }
                        }
                    }
                    if (hasHero(1) && !getSlot(1).defeated) {
                        if (Rand.nextInt(100) < getSlot(1).getDodge()) {
                            getSlot(1).startShake();
                        } else {
                            getSlot(1).receiveHit(1, power / 3 );
                            if (Rand.nextInt(100) < 10) {
                                getSlot(1).triggerStatus(1,3);

                            }
                        }
                    }
                    if (hasHero(2) && !getSlot(2).defeated) {
                        if (Rand.nextInt(100) < getSlot(2).getDodge()) {
                            getSlot(2).startShake();
                        } else {
                            getSlot(2).receiveHit(1, power / 3 );
                            if (Rand.nextInt(100) < 10) {
                                getSlot(2).triggerStatus(1,3);

                            }
                        }
                    }
                    // 下排
                } else {
                    // The lower row takes power/3 without a dodge roll, while the upper row rolls
                    // dodge per slot. The 10% status 1 chance applies to both rows.
                    if (hasHero(3) && !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power / 3 );
                        if (Rand.nextInt(100) < 10) {
                            getSlot(3).triggerStatus(1,3);

                        }
                    }
                    if (hasHero(4) && !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power / 3 );
                        if (Rand.nextInt(100) < 10) {
                            getSlot(4).triggerStatus(1,3);

                        }
                    }
                    if (hasHero(5) && !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power / 3 );
                        if (Rand.nextInt(100) < 10) {
                            getSlot(5).triggerStatus(1,3);

                        }
                    }

                }
                break;
            case 3:
                if (cB != null && !cB.defeated) {
                    if (Rand.nextInt(100) < cB.getDodge()) {
                        cB.startShake();
                    } else {
                        cB.receiveHit(1, power / 3 );
                    }
                }
                break;
            case 4:// 攻击1个
                if (cB != null && !cB.defeated) {
                    if (Rand.nextInt(100) < cB.getDodge()) {
                        cB.startShake();
                    } else {
                        cB.receiveHit(1, power);
                    }
                }
                break;

            case 5:
                switch (targetMode) {
                    case -1:
                        // bB was read once at the start of the turn from hasHero(pendingAction).
                        // It gates both -1 and -2, so with no actor in the target slot even the
                        // row-wide -2 does nothing.
                        if (bB) {
                            // Passes half of the target's max HP as the first argument of
                            // setPendingDamage; int math floors it, so max HP 301 gives 150. The
                            // product maxHp*50 is computed in int, so it overflows past about 42.9
                            // million max HP.
                            cB.setPendingDamage(( cB.getMaxHp() * 50 / 100), 0);
                        }
                        break;
                    case -2:
                        if (bB == true) {
                            if (pendingAction < 3) {// 上排
                                if (hasHero(0)&& !getSlot(0).defeated){
                                    int num=( getSlot(0).getMaxHp() * 50 / 100);
                                    getSlot(0).setPendingDamage(num, 0);
                                }
                                if (hasHero(1)&& !getSlot(1).defeated){
                                    int num=( getSlot(1).getMaxHp() * 50 / 100);
                                    getSlot(1).setPendingDamage( num, 0);

                                }
                                if (hasHero(2)&& !getSlot(2).defeated){
                                    int num=( getSlot(2).getMaxHp() * 50 / 100);
                                    getSlot(2).setPendingDamage( num, 0);
                                }
                                // 下排
                            } else {
                                if (hasHero(3)&& !getSlot(3).defeated){
                                    int num = ( getSlot(3).getMaxHp() * 50 / 100);
                                    getSlot(3).setPendingDamage( num, 0);
                                }
                                if (hasHero(4)&& !getSlot(4).defeated){
                                    int num = ( getSlot(4).getMaxHp() * 50 / 100);
                                    getSlot(4).setPendingDamage(num, 0);
                                }
                                if (hasHero(5)&& !getSlot(5).defeated){
                                    int num = ( getSlot(5).getMaxHp() * 50 / 100);
                                    getSlot(5).setPendingDamage( num, 0);
                                }
                            }
                        }
                        break;
                }

                break;
            case 6:
                switch (targetMode) {
                    case -1:
                        if (bB) {
                            // The MP amount is max MP scaled by base_OrRate percent, plus
                            // t_effect. For example, max MP 200, rate 25 and t_effect 10 give 50 +
                            // 10 = 60.
                            cB.setPendingDamage(
                                    0, cB.getMaxMp() * base_OrRate / 100 + t_effect);

                        }
                        break;
                }
                break;
            case 7:
                if (cB != null && !cB.defeated) {
                    if (Rand.nextInt(100) < cB.getDodge()) {
                        cB.startShake();
                    } else {
                        cB.receiveHit(1, power / 3 );
                        // The 20% status 3 roll happens only after the hit lands.
                        if (Rand.nextInt(100) < 20) {
                            cB.triggerStatus(3,3);

                        }
                    }
                }
                break;
            case 8:
            {
                if (pendingAction < 3) {

                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        if (Rand.nextInt(100) < getSlot(0).getDodge()) {
                            getSlot(0).startShake();
                        } else {
                            getSlot(0).receiveHit(1, power / 6);
                            if (Rand.nextInt(100) < 5) {
                                getSlot(0).triggerStatus(0,3);

                            }
                        }}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        if (Rand.nextInt(100) < getSlot(1).getDodge()) {
                            getSlot(1).startShake();
                        } else {
                            getSlot(1).receiveHit(1, power / 6);
                            if (Rand.nextInt(100) < 5) {
                                getSlot(1).triggerStatus(0,3);

                            }
                        }}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        if (Rand.nextInt(100) < getSlot(2).getDodge()) {
                            getSlot(2).startShake();
                        } else {
                            getSlot(2).receiveHit(1, power / 6);
                            if (Rand.nextInt(100) < 5) {
                                getSlot(2).triggerStatus(0,3);

                            }
                        }}
                } else {
                    // 下排

                    if (hasHero(3)&& !getSlot(3).defeated){
                        // The lower row takes power/10 with no dodge roll, while the upper row
                        // takes power/6 with dodge. Both rows share the 5% status 0 chance.
                        getSlot(3).receiveHit(1, power / 10);
                        if (Rand.nextInt(100) < 5) {
                            getSlot(3).triggerStatus(0,3);

                        }}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power / 10);
                        if (Rand.nextInt(100) < 5) {
                            getSlot(4).triggerStatus(0,3);

                        }}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power / 10);
                        if (Rand.nextInt(100) < 5) {
                            getSlot(5).triggerStatus(0,3);

                        }}

                }
            }
            break;
            case 9:
                switch (targetMode) {
                    case -2:
                        if (bB) {
                            if (pendingAction < 3) {// 上排
                                if (hasHero(0)&& !getSlot(0).defeated){
                                    getSlot(0).getMaxHp();
                                    // For each standing slot in the row, in this order:
                                    // triggerStatus with 0 for statuses 0-3, status 6 with 2,
                                    // dodge timer 2, then max HP and max MP passed to
                                    // setPendingDamage.
                                    getSlot(0).triggerStatus(0,0);
                                    getSlot(0).triggerStatus(1,0);
                                    getSlot(0).triggerStatus(2,0);
                                    getSlot(0).triggerStatus(3,0);
                                    getSlot(0).triggerStatus(6,2);
                                    getSlot(0).setDodgeTimer(2);
                                    getSlot(0).setPendingDamage( getSlot(0).getMaxHp(), getSlot(0).getMaxMp());
                                }
                                if (hasHero(1)&& !getSlot(1).defeated){
                                    getSlot(1).getMaxHp();
                                    getSlot(1).triggerStatus(0,0);
                                    getSlot(1).triggerStatus(1,0);
                                    getSlot(1).triggerStatus(2,0);
                                    getSlot(1).triggerStatus(3,0);
                                    getSlot(1).triggerStatus(6,2);
                                    getSlot(1).setDodgeTimer(2);
                                    getSlot(1).setPendingDamage( getSlot(1).getMaxHp(), getSlot(1).getMaxMp());

                                }
                                if (hasHero(2)&& !getSlot(2).defeated){
                                    getSlot(2).getMaxHp();
                                    getSlot(2).triggerStatus(0,0);
                                    getSlot(2).triggerStatus(1,0);
                                    getSlot(2).triggerStatus(2,0);
                                    getSlot(2).triggerStatus(3,0);
                                    getSlot(2).triggerStatus(6,2);
                                    getSlot(2).setDodgeTimer(2);
                                    getSlot(2).setPendingDamage( getSlot(2).getMaxHp(), getSlot(2).getMaxMp());


                                }
                                // 下排
                            } else {
                                if (hasHero(3)&& !getSlot(3).defeated){
                                    getSlot(3).getMaxHp();
                                    getSlot(3).triggerStatus(0,0);
                                    getSlot(3).triggerStatus(1,0);
                                    getSlot(3).triggerStatus(2,0);
                                    getSlot(3).triggerStatus(3,0);
                                    getSlot(3).triggerStatus(6,2);
                                    getSlot(3).setDodgeTimer(2);
                                    getSlot(3).setPendingDamage( getSlot(3).getMaxHp(), getSlot(3).getMaxMp());
                                }
                                if (hasHero(4)&& !getSlot(4).defeated){
                                    getSlot(4).getMaxHp();
                                    getSlot(4).triggerStatus(0,0);
                                    getSlot(4).triggerStatus(1,0);
                                    getSlot(4).triggerStatus(2,0);
                                    getSlot(4).triggerStatus(3,0);
                                    getSlot(4).triggerStatus(6,2);
                                    getSlot(4).setDodgeTimer(2);
                                    getSlot(4).setPendingDamage( getSlot(4).getMaxHp(), getSlot(4).getMaxMp());
                                }
                                if (hasHero(5)&& !getSlot(5).defeated){
                                    getSlot(5).getMaxHp();
                                    getSlot(5).triggerStatus(0,0);
                                    getSlot(5).triggerStatus(1,0);
                                    getSlot(5).triggerStatus(2,0);
                                    getSlot(5).triggerStatus(3,0);
                                    getSlot(5).triggerStatus(6,2);
                                    getSlot(5).setDodgeTimer(2);
                                    getSlot(5).setPendingDamage( getSlot(5).getMaxHp(), getSlot(5).getMaxMp());
                                }
                            }
                        }
                        break;
                }
                break;

            case 10:
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else if (cB != null && !cB.defeated) {
                    cB.receiveHit(1, power / 5);

                }
                break;
            case 11:
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        if (Rand.nextInt(100) < getSlot(0).getDodge()) {
                            getSlot(0).startShake();
                        } else {
                            getSlot(0).receiveHit(1, power / 3);

                        }
                    }
                    if (hasHero(1)&& !getSlot(1).defeated){
                        if (Rand.nextInt(100) < getSlot(1).getDodge()) {
                            getSlot(1).startShake();
                        } else {
                            getSlot(1).receiveHit(1, power / 3);

                        }
                    }
                    if (hasHero(2)&& !getSlot(2).defeated){
                        if (Rand.nextInt(100) < getSlot(2).getDodge()) {
                            getSlot(2).startShake();
                        } else {
                            getSlot(2).receiveHit(1, power / 3);

                        }
                    }
                    // 下排
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        if (Rand.nextInt(100) < getSlot(3).getDodge()) {
                            getSlot(3).startShake();
                        } else {
                            getSlot(3).receiveHit(1, power / 3);

                        }
                    }
                    if (hasHero(4)&& !getSlot(4).defeated){
                        if (Rand.nextInt(100) < getSlot(4).getDodge()) {
                            getSlot(4).startShake();
                        } else {
                            getSlot(4).receiveHit(1, power / 3);

                        }
                    }
                    if (hasHero(5)&& !getSlot(5).defeated){
                        if (Rand.nextInt(100) < getSlot(5).getDodge()) {
                            getSlot(5).startShake();
                        } else {
                            getSlot(5).receiveHit(1, power / 3);

                        }
                    }
                }

                break;
            case 12:
                switch (targetMode) {
                    case 1:

                        if (Rand.nextInt(100) < cB.getDodge()) {
                            cB.startShake();
                        } else if (cB != null && !cB.defeated) {
                            cB.receiveHit(1, power);

                        }

                        break;
                    case 2:
                        if (pendingAction < 3) {
                            // 上排
                            if (hasHero(0)&& !getSlot(0).defeated){
                                if (Rand.nextInt(100) < getSlot(0).getDodge()) {
                                    getSlot(0).startShake();
                                } else {
                                    getSlot(0).receiveHit(1, power / 3);

                                }
                            }
                            if (hasHero(1)&& !getSlot(1).defeated){
                                if (Rand.nextInt(100) < getSlot(1).getDodge()) {
                                    getSlot(1).startShake();
                                } else {
                                    getSlot(1).receiveHit(1, power / 3);

                                }
                            }
                            if (hasHero(2)&& !getSlot(2).defeated){
                                if (Rand.nextInt(100) < getSlot(2).getDodge()) {
                                    getSlot(2).startShake();
                                } else {
                                    getSlot(2).receiveHit(1, power / 3);

                                }
                            }
                            // 下排
                        } else {
                            if (hasHero(3)&& !getSlot(3).defeated){
                                if (Rand.nextInt(100) < getSlot(3).getDodge()) {
                                    getSlot(3).startShake();
                                } else {
                                    getSlot(3).receiveHit(1, power / 3);

                                }
                            }
                            if (hasHero(4)&& !getSlot(4).defeated){
                                if (Rand.nextInt(100) < getSlot(4).getDodge()) {
                                    getSlot(4).startShake();
                                } else {
                                    getSlot(4).receiveHit(1, power / 3);

                                }
                            }
                            if (hasHero(5)&& !getSlot(5).defeated){
                                if (Rand.nextInt(100) < getSlot(5).getDodge()) {
                                    getSlot(5).startShake();
                                } else {
                                    getSlot(5).receiveHit(1, power / 3);

                                }
                            }
                        }
                        break;

                }
                break;
            case 13:
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else if (cB != null && !cB.defeated) {
                    cB.receiveHit(1, power / 3);

                }
                break;

            case 18:

                System.out.println("使用强袭");
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else {
                    cB.receiveHit(1, power);
                    // Effect 2 is jittered -20 to 20 horizontally and placed 40 above the target
                    // with -10 to 10 vertical jitter. menuScreen must already be assigned.
                    menuScreen.addEffect(2,
                            cB.posX + Rand.nextInt(-20, 20),
                            cB.posY - 40 + Rand.nextInt(-10, 10));
                }
                break;


            case 20:
                switch (targetMode) {
                    case 2:
                        // Status 0 with 3 on every standing slot in the row, no dodge. Only
                        // targetMode 2 does anything.
                        if (pendingAction < 3) {
                            // 上排
                            if (hasHero(0)&& !getSlot(0).defeated){
                                getSlot(0).triggerStatus(0,3);

                            }
                            if (hasHero(1)&& !getSlot(1).defeated){
                                getSlot(1).triggerStatus(0,3);

                            }
                            if (hasHero(2)&& !getSlot(2).defeated){
                                getSlot(2).triggerStatus(0,3);

                            }

                            // 下排
                        } else {
                            if (hasHero(3)&& !getSlot(3).defeated){
                                getSlot(3).triggerStatus(0,3);

                            }
                            if (hasHero(4)&& !getSlot(4).defeated){
                                getSlot(4).triggerStatus(0,3);

                            }
                            if (hasHero(5)&& !getSlot(5).defeated){
                                getSlot(5).triggerStatus(0,3);

                            }
                        }
                        break;
                }
                break;
            // Cases 21 and 22 share power/10 on the whole row, with no dodge roll.
            case 21:// 范围攻击
            case 22:// 范围攻击
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        getSlot(0).receiveHit(1, power / 10);}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, power / 10);}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, power / 10);}
                    // 下排
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power / 10);}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power / 10);}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power / 10);}
                }
                break;
            case 23:// 召唤
                int putnow = findFreeSlot(actionCount);
                System.out.println("召唤位置= " + putnow);
                if (putnow != -1) {
                    // Summons kind 3 into the slot findFreeSlot returns for the caster. A result
                    // of -1 means no slot is free, and the summon is skipped.
                    setupActor(putnow, (byte) 3);
                    System.out.println("召唤成功");
                }

                break;
            case 24:
                switch (targetMode) {
                    case -1:
                        getSlot(pendingAction).setPendingDamage(0, 0);
                        getSlot(pendingAction).triggerStatus(7,3);
                        // Requires an actor in slot pendingAction, since no hasHero or defeated
                        // check is made here. Passes zeros to setPendingDamage, then status 7 with
                        // 3, then attack and defense buffs with 1, 3, 30.
                        getSlot(pendingAction).setAttackBuff(1,3,30);
                        getSlot(pendingAction).setDefenseBuff(1,3,30);
                        break;

                }
                break;

            // power/3 on the whole row with no dodge roll; cases 32, 57 and 58 apply the same
            // rule.
            case 25:
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        getSlot(0).receiveHit(1, power / 3);}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, power / 3);}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, power / 3); }
                    // 下排
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power / 3);}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power / 3);}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power / 3);}
                }
                break;
            case 26:
                if(findFreeSlot(actionCount) != -1) {
                    // findFreeSlot is evaluated twice, and the summon uses the second result. It
                    // matches the tested one only while nothing changes the slots in between.
                    setupActor(findFreeSlot(actionCount), (byte) 4);
                    System.out.println("召唤成功");
                }
                break;

            case 31:
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                }else if(hasHero(pendingAction) && !getSlot(pendingAction).defeated){
                    getSlot(pendingAction).receiveHit(1, power/4);
                    // Hits slot pendingAction, the same actor as cB, for power/4 with a 40% chance
                    // of status 1.
                    if (Rand.nextInt(100) < 40) {
                        getSlot(pendingAction).triggerStatus(1,3);

                    }
                }
                break;
            case 32:
                // 上排
                if (pendingAction < 3) {
                    if (hasHero(0)&& !getSlot(0).defeated){
                        getSlot(0).receiveHit(1, power / 3);
                    }
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, power / 3);}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, power / 3);}
                    // 下排
                } else {

                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power / 3);}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power / 3);}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power / 3);}
                }
                break;

            // Full power on the whole row with no dodge roll; case 61 applies the same rule.
            case 34:
                // 上排
                if (pendingAction < 3) {
                    if (hasHero(0)&& !getSlot(0).defeated){
                        getSlot(0).receiveHit(1, power);
                    }
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, power);}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, power);}
                    // 下排
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power);}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power);}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power);}
                }

                break;
            case 35:
                switch (targetMode) {
                    case 2:
                        if (pendingAction < 3) {
                            // 上排
                            if (hasHero(0)&& !getSlot(0).defeated){
                                getSlot(0).triggerStatus(0,3);
                                // Status 0 plus effect 10, drawn 40 above the target's current
                                // position, for each standing slot. Only targetMode 2 does
                                // anything.
                                menuScreen.addEffect(
                                        10,
                                        getSlot(0).posX,
                                        getSlot(0).posY - 40);
                            }

                            if (hasHero(1)&& !getSlot(1).defeated){
                                getSlot(1).triggerStatus(0,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(1).posX,
                                        getSlot(1).posY - 40);
                            }

                            if (hasHero(2)&& !getSlot(2).defeated){
                                getSlot(2).triggerStatus(0,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(2).posX,
                                        getSlot(2).posY - 40);
                            }
                            // 下排
                        } else {
                            if (hasHero(3)&& !getSlot(3).defeated){
                                getSlot(3).triggerStatus(0,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(3).posX,
                                        getSlot(3).posY - 40);}

                            if (hasHero(4)&& !getSlot(4).defeated){
                                getSlot(4).triggerStatus(0,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(4).posX,
                                        getSlot(4).posY - 40);}

                            if (hasHero(5)&& !getSlot(5).defeated){
                                getSlot(5).triggerStatus(0,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(5).posX,
                                        getSlot(5).posY - 40);}

                        }
                        break;
                }
                break;
            case 36:
                switch (targetMode) {
                    case 2:
                        if (pendingAction < 3) {
                            // 上排
                            if (hasHero(0)&& !getSlot(0).defeated){
                                // Same pattern with status 3 instead of status 0.
                                getSlot(0).triggerStatus(3,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(0).posX,
                                        getSlot(0).posY - 40);
                            }

                            if (hasHero(1)&& !getSlot(1).defeated){
                                getSlot(1).triggerStatus(3,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(1).posX,
                                        getSlot(1).posY - 40);
                            }

                            if (hasHero(2)&& !getSlot(2).defeated){
                                getSlot(2).triggerStatus(3,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(2).posX,
                                        getSlot(2).posY - 40);
                            }
                            // 下排
                        } else {

                            if (hasHero(3)&& !getSlot(3).defeated){
                                getSlot(3).triggerStatus(3,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(3).posX,
                                        getSlot(3).posY - 40);}

                            if (hasHero(4)&& !getSlot(4).defeated){
                                getSlot(4).triggerStatus(3,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(4).posX,
                                        getSlot(4).posY - 40);}

                            if (hasHero(5)&& !getSlot(5).defeated){
                                getSlot(5).triggerStatus(3,3);
                                menuScreen.addEffect(
                                        10,
                                        getSlot(5).posX,
                                        getSlot(5).posY - 40);}


                        }
                        break;
                }
                break;
            case 37:
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else {
                    if(hasHero(pendingAction) && !getSlot(pendingAction).defeated){
                        // Damage is the target's hp at this moment minus one; hp 120 takes 119,
                        // and hp 1 takes 0.
                        getSlot(pendingAction).receiveHit(1, (getSlot(pendingAction).hp-1));
                    }
                }
                break;
            case 38:
                if (pendingAction < 3) {
                    if (hasHero(0)&& !getSlot(0).defeated){
                        // power is replaced by slot 0's own attack only when slot 0 is present and
                        // standing. Slots 1 and 2 then take that value. The lower row, or an upper
                        // row with slot 0 empty, keeps the computed power.
                        power = getSlot(0).getAttack();
                        getSlot(0).receiveHit(1, power);
                    }
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, power);}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, power);}
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power);}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power);}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power);}
                }
                break;
            case 42:
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else {
                    if(hasHero(pendingAction) && !getSlot(pendingAction).defeated){
                        getSlot(pendingAction).receiveHit(1, (power/8));
                    }
                }
                break;

            case 40:
                // Single target at power/8 with a dodge roll; cases 42 and 55 apply the same rule.
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else {
                    if(hasHero(pendingAction) && !getSlot(pendingAction).defeated){
                        getSlot(pendingAction).receiveHit(1, (power/8));
                    }
                }
                break;
            case 60:
                // putnow is declared under case 23, but all cases share one switch-block scope, so
                // the name is visible here. It is not definitely assigned on this path, which is
                // why the condition assigns it before setupActor reads it.
                if((putnow = findFreeSlot(actionCount) )!= -1) {
                    setupActor(putnow, (byte) 7);
                    System.out.println("召唤成功");
                }

                break;


            // power/8 on the whole row with no dodge roll.
            case 43:
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        getSlot(0).receiveHit(1, power / 8);}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, power / 8);}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, power / 8);}
                    // 下排
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power / 8);}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power / 8);}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power / 8);}
                }
                break;
            case 51:
                // power/6 on the target slot with no dodge roll.
                if (hasHero(pendingAction) && !getSlot(pendingAction).defeated) {
                    getSlot(pendingAction).receiveHit(1, power/6);
                }
                break;

            case 44:
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else {
                    if(hasHero(pendingAction) && !getSlot(pendingAction).defeated){
                        getSlot(pendingAction).receiveHit(1, (power/3));
                    }
                }
                break;
            case 45:
                // 吸取目标 30% 生命，至少 1 点
                int damage = 0;
                // The check reads slot pendingAction, while the hit uses cB, which was fetched
                // from that same slot at the start.
                if (hasHero(pendingAction) && !getSlot(pendingAction).defeated) {
                    // Takes 30% of the target's current hp, floored, with a minimum of 1. For
                    // example, hp 25 gives 7, and hp 3 gives 0, which is raised to 1. The same
                    // amount is then passed to the caster through setPendingDamage.
                    damage = cB.hp * 30 / 100;
                    if (damage < 1) {
                        damage = 1;
                    }
                    cB.receiveHit(1, damage);
                    cA.setPendingDamage(damage,0);
                }
				break;

            case 46:
                // 吸取整排敌人 30% 生命与魔法，生命加给施放者
                int drained = 0;
                // Only a lower-row target drains anything. For an upper-row target drained stays
                // 0, and the caster still receives setPendingDamage(0, 0).
                if (pendingAction >= 3) {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        // Each share is read from hp before changeHpMp lowers it, so the amount
                        // added to drained equals the amount removed. Swapping the two lines would
                        // sum the smaller post-hit value. Example: hp 90 and mp 40 lose 27 HP and
                        // 12 MP, and drained grows by 27; Java truncates the negated product
                        // toward zero, giving the same result as flooring the positive one.
                        drained = 0 + getSlot(3).hp * 30 / 100;
                        getSlot(3).changeHpMp(-getSlot(3).hp * 30 / 100, -getSlot(3).mp * 30 / 100);
                    }
                    if (hasHero(4)&& !getSlot(4).defeated){
                        drained += getSlot(4).hp * 30 / 100;
                        getSlot(4).changeHpMp(-getSlot(4).hp * 30 / 100, -getSlot(4).mp * 30 / 100);
                    }
                    if (hasHero(5)&& !getSlot(5).defeated){
                        drained += getSlot(5).hp * 30 / 100;
                        getSlot(5).changeHpMp(-getSlot(5).hp * 30 / 100, -getSlot(5).mp * 30 / 100);
                    }
                }
                // The drained total goes to slot actionCount, the caster, after all three rows are
                // processed.
                getSlot(actionCount).setPendingDamage(drained, 0);
                break;
				
            case 62:
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else {
                    if(hasHero(pendingAction) && !getSlot(pendingAction).defeated){
                        getSlot(pendingAction).receiveHit(1, (power/6));
                    }
                }
                break;
            case 55:
                if (Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else {
                    if(hasHero(pendingAction) && !getSlot(pendingAction).defeated){
                        getSlot(pendingAction).receiveHit(1, (power/8));
                    }
                }
                break;
				
            case 54:
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        // Each standing slot independently gets status 1 on a roll under 60. No
                        // damage and no dodge roll.
                        if (Rand.nextInt(100) < 60) {
                            getSlot(0).triggerStatus(1, 3);
                        }}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        if (Rand.nextInt(100) < 60) {
                            getSlot(1).triggerStatus(1, 3);

                        }}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        if (Rand.nextInt(100) < 60) {
                            getSlot(2).triggerStatus(1, 3);

                        }}
                    // 下排
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        if (Rand.nextInt(100) < 60) {
                            getSlot(3).triggerStatus(1, 3);

                        }}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        if (Rand.nextInt(100) < 60) {
                            getSlot(4).triggerStatus(1, 3);


                        }}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        if (Rand.nextInt(100) < 60) {
                            getSlot(5).triggerStatus(1, 3);

                        }}

                }
                break;
				
            case 56:
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        // On a roll under 50, statuses 0-3 are set together and effect 10 plays
                        // above the slot.
                        if (Rand.nextInt(100) < 50) {
                            getSlot(0).triggerStatus(0, 3);
                            getSlot(0).triggerStatus(1, 3);
                            getSlot(0).triggerStatus(2, 3);
                            getSlot(0).triggerStatus(3, 3);
                            menuScreen.addEffect(
                                    10,
                                    getSlot(0).posX,
                                    getSlot(0).posY - 40);

                        }else{
                            // On the other branch the slot plays anim state 4 and shows a 0 at its
                            // home position, not its current position.
                            getSlot(0).setAnimState(4);
                            DamageOverlay.addFloatNumber(0,0,getSlot(0).homeX,getSlot(0).homeY-40);
                        }}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        if (Rand.nextInt(100) < 50) {
                            getSlot(1).triggerStatus(1, 3);
                            getSlot(1).triggerStatus(2, 3);
                            getSlot(1).triggerStatus(3, 3);
                            getSlot(1).triggerStatus(0, 3);
                            menuScreen.addEffect(
                                    10,
                                    getSlot(1).posX,
                                    getSlot(1).posY - 40);

                        }else{
                            getSlot(1).setAnimState(4);
                            DamageOverlay.addFloatNumber(0,0,getSlot(1).homeX,getSlot(1).homeY-40);
                        }}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        if (Rand.nextInt(100) < 50) {
                            getSlot(2).triggerStatus(0, 3);
                            getSlot(2).triggerStatus(1, 3);
                            getSlot(2).triggerStatus(2, 3);
                            getSlot(2).triggerStatus(3, 3);
                            menuScreen.addEffect(
                                    10,
                                    getSlot(2).posX,
                                    getSlot(2).posY - 40);

                        }else{
                            getSlot(2).setAnimState(4);
                            DamageOverlay.addFloatNumber(0,0,getSlot(2).homeX,getSlot(2).homeY-40);
                        }}
                } else {
                    // 下排
                    if (hasHero(3)&& !getSlot(3).defeated){
                        if (Rand.nextInt(100) < 50) {
                            getSlot(3).triggerStatus(0, 3);
                            getSlot(3).triggerStatus(1, 3);
                            getSlot(3).triggerStatus(2, 3);
                            getSlot(3).triggerStatus(3, 3);
                            menuScreen.addEffect(
                                    10,
                                    getSlot(3).posX,
                                    getSlot(3).posY - 40);

                        }else{
                            getSlot(3).setAnimState(4);
                            DamageOverlay.addFloatNumber(0,0,getSlot(3).homeX,getSlot(3).homeY-40);
                        }}
                    if (hasHero(4)&& !getSlot(4).defeated){

                        if (Rand.nextInt(100) < 50) {
                            getSlot(4).triggerStatus(0, 3);
                            getSlot(4).triggerStatus(1, 3);
                            getSlot(4).triggerStatus(2, 3);
                            getSlot(4).triggerStatus(3, 3);
                            menuScreen.addEffect(
                                    10,
                                    getSlot(4).posX,
                                    getSlot(4).posY - 40);

                        }else{
                            getSlot(4).setAnimState(4);
                            DamageOverlay.addFloatNumber(0,0,getSlot(4).homeX,getSlot(4).homeY-40);
                        }}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        if (Rand.nextInt(100) < 50) {
                            getSlot(5).triggerStatus(0, 3);
                            getSlot(5).triggerStatus(1, 3);
                            getSlot(5).triggerStatus(2, 3);
                            getSlot(5).triggerStatus(3, 3);
                            menuScreen.addEffect(
                                    10,
                                    getSlot(5).posX,
                                    getSlot(5).posY - 40);

                        }else{
                            getSlot(5).setAnimState(4);
                            DamageOverlay.addFloatNumber(0,0,getSlot(5).homeX,getSlot(5).homeY-40);
                        }}

                }
                break;

				
            case 58:
                if (pendingAction < 3) {
                    if (hasHero(0)&& !getSlot(0).defeated){
                        getSlot(0).receiveHit(1, power / 3 );}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, power/ 3 );}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, power/ 3 );}
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power / 3 );}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power / 3 );}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power / 3 );}
                }
                break;

            case 64:
                if (pendingAction < 3) {
                    if (hasHero(0)&& !getSlot(0).defeated){
                        // On a roll under 20, statuses 0-3 are set; otherwise the slot only
                        // shakes. No damage is dealt either way.
                        if (Rand.nextInt(100) < 20) {
                            getSlot(0).triggerStatus(0, 3);
                            getSlot(0).triggerStatus(1, 3);
                            getSlot(0).triggerStatus(2, 3);
                            getSlot(0).triggerStatus(3, 3);
                        } else {
                            getSlot(0).startShake();
                        }}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        if (Rand.nextInt(100) < 20) {
                            getSlot(1).triggerStatus(0, 3);
                            getSlot(1).triggerStatus(1, 3);
                            getSlot(1).triggerStatus(2, 3);
                            getSlot(1).triggerStatus(3, 3);
                        } else {
                            getSlot(1).startShake();
                        }}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        if (Rand.nextInt(100) < 20) {
                            getSlot(2).triggerStatus(0, 3);
                            getSlot(2).triggerStatus(1, 3);
                            getSlot(2).triggerStatus(2, 3);
                            getSlot(2).triggerStatus(3, 3);
                        } else {
                            getSlot(2).startShake();
                        }}
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        if (Rand.nextInt(100) < 20) {
                            getSlot(3).triggerStatus(0, 3);
                            getSlot(3).triggerStatus(1, 3);
                            getSlot(3).triggerStatus(2, 3);
                            getSlot(3).triggerStatus(3, 3);
                        } else {
                            getSlot(3).startShake();
                        }}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        if (Rand.nextInt(100) < 20) {
                            getSlot(4).triggerStatus(0, 3);
                            getSlot(4).triggerStatus(1, 3);
                            getSlot(4).triggerStatus(2, 3);
                            getSlot(4).triggerStatus(3, 3);
                        } else {
                            getSlot(4).startShake();
                        }}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        if (Rand.nextInt(100) < 20) {
                            getSlot(5).triggerStatus(0, 3);
                            getSlot(5).triggerStatus(1, 3);
                            getSlot(5).triggerStatus(2, 3);
                            getSlot(5).triggerStatus(3, 3);
                        } else {
                            getSlot(5).startShake();
                        }}
                }
                break;

            case 65:
                if (Rand.nextInt(100) < 40) {
                    // The 40-roll comes first; dodge only matters after it succeeds, and then only
                    // a dodge of exactly 100 avoids the hit. Otherwise 9999999 damage lands with
                    // no defeated check. A failed roll only shakes the target.
                    if (cB.getDodge() == 100) {
                        cB.startShake();
                    } else {
                        cB.receiveHit(1, 9999999);
                    }
                } else {
                    cB.startShake();
                }
                break;

            case 49:
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        // The 30% status roll comes first; full-power damage then always follows,
                        // with no dodge roll.
                        if (Rand.nextInt(100) < 30) {
                            getSlot(0).triggerStatus(1,3);

                        }getSlot(0).receiveHit(1, power);}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        if (Rand.nextInt(100) < 30) {
                            getSlot(1).triggerStatus(1,3);

                        }getSlot(1).receiveHit(1, power);}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        if (Rand.nextInt(100) < 30) {
                            getSlot(2).triggerStatus(1,3);

                        }getSlot(2).receiveHit(1, power);}
                    // 下排
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        if (Rand.nextInt(100) < 30) {
                            getSlot(3).triggerStatus(1,3);

                        }getSlot(3).receiveHit(1, power);}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        if (Rand.nextInt(100) < 30) {
                            getSlot(4).triggerStatus(1,3);

                        }getSlot(4).receiveHit(1, power);}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        if (Rand.nextInt(100) < 30) {
                            getSlot(5).triggerStatus(1,3);

                        }getSlot(5).receiveHit(1, power);}
                }
                break;
            case 50:
                if((putnow = findFreeSlot(actionCount) )!= -1) {
                    setupActor(putnow, (byte) 14);
                    System.out.println("召唤成功");
                }
                break;
            case 57:
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        getSlot(0).receiveHit(1, power/3 );}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, power/3 );}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, power/3 );}
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power/3 );}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power/3 );}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power/3 );}
                }
                break;
            case 66:
                if (pendingAction < 3) {
                    if (hasHero(0)&& !getSlot(0).defeated){
                        // Same rule per slot: each standing actor in the row takes its own current
                        // hp minus one.
                        getSlot(0).receiveHit(1, (getSlot(0).hp-1));}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, (getSlot(1).hp-1));}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, (getSlot(2).hp-1));}
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, (getSlot(3).hp-1) );}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, (getSlot(4).hp-1));}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, (getSlot(5).hp-1));}
                }
                break;

            case 61:
                if (pendingAction < 3) {
                    // 上排
                    if (hasHero(0)&& !getSlot(0).defeated){
                        getSlot(0).receiveHit(1, power );}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1, power );}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1, power );}
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1, power );}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1, power );}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1, power );}
                }
                break;
            case 67:// 瞬杀
                if (pendingAction < 3) {
                    if (hasHero(0)&& !getSlot(0).defeated){
                        // 999999 damage to every standing actor in the row, with no dodge roll.
                        getSlot(0).receiveHit(1, ( 999999) );}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        getSlot(1).receiveHit(1,  999999 );}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        getSlot(2).receiveHit(1,  999999 );}
                    // 下排
                } else {
                    if (hasHero(3)&& !getSlot(3).defeated){
                        getSlot(3).receiveHit(1,  999999 );}
                    if (hasHero(4)&& !getSlot(4).defeated){
                        getSlot(4).receiveHit(1,  999999 );}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        getSlot(5).receiveHit(1,  999999 );}
                }
                break;
            // This skill has no effect here.
            case 63:
                break;
            case 68:

                // A flat 100 damage, independent of power, dodge or defeated state.
                cB.receiveHit(1,(100));
                break;
            case 69:
                // Places kinds 20 and 21 into slots 0 and 2 directly, without findFreeSlot, so
                // whatever those slots held is not checked.
                setupActor(0, (byte) 20);
                setupActor(2, (byte) 21);
                break;


            default:
                //保底的攻击方法：
                switch (targetMode) {
                    case 1:

                        // Fallback single hit: full power after a dodge roll.
                        if (Rand.nextInt(100) < cB.getDodge()) {
                            cB.startShake();
                        } else if (cB != null && !cB.defeated) {
                            cB.receiveHit(1, power);

                        }
                        break;
                    case 2:
                        // Fallback row hit: full power, with a separate dodge roll for each
                        // standing slot.
                        if (pendingAction < 3) {
                            // 上排
                            if (hasHero(0)&& !getSlot(0).defeated){
                                if (Rand.nextInt(100) < getSlot(0).getDodge()) {
                                    getSlot(0).startShake();
                                } else {
                                    getSlot(0).receiveHit(1, power);

                                }
                            }
                            if (hasHero(1)&& !getSlot(1).defeated){
                                if (Rand.nextInt(100) < getSlot(1).getDodge()) {
                                    getSlot(1).startShake();
                                } else {
                                    getSlot(1).receiveHit(1, power);

                                }
                            }
                            if (hasHero(2)&& !getSlot(2).defeated){
                                if (Rand.nextInt(100) < getSlot(2).getDodge()) {
                                    getSlot(2).startShake();
                                } else {
                                    getSlot(2).receiveHit(1, power);

                                }
                            }
                            // 下排
                        } else {
                            if (hasHero(3)&& !getSlot(3).defeated){
                                if (Rand.nextInt(100) < getSlot(3).getDodge()) {
                                    getSlot(3).startShake();
                                } else {
                                    getSlot(3).receiveHit(1, power);

                                }
                            }
                            if (hasHero(4)&& !getSlot(4).defeated){
                                if (Rand.nextInt(100) < getSlot(4).getDodge()) {
                                    getSlot(4).startShake();
                                } else {
                                    getSlot(4).receiveHit(1, power);

                                }
                            }
                            if (hasHero(5)&& !getSlot(5).defeated){
                                if (Rand.nextInt(100) < getSlot(5).getDodge()) {
                                    getSlot(5).startShake();
                                } else {
                                    getSlot(5).receiveHit(1, power);

                                }
                            }
                        }
                        break;
                    case -2:
                        // Fallback for -2 and -1: full power on the target slot, with no dodge
                        // roll and no defeated check.
                        if (hasHero(pendingAction)) {
                            getSlot(pendingAction).receiveHit(1, power );
                        }
                        break;
                    case -1:
                        if (hasHero(pendingAction))
                            getSlot(pendingAction).receiveHit(1, power );
                        break;


                }
                break;
        }
    }

}
