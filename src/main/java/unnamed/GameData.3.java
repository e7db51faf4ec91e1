package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Image;

import mian.MyMid;

/**
 * Battle screen: holds the turn, menu, tutorial and shop state of one battle and maps key presses
 * onto it. Many fields are static, so every instance shares them.
 */
public final class GameData implements mian.Screen{
    public static boolean paused=false;
    public static int attackCounter=0;
    /**
     * Key handling treats 0 and 5 as "ignore keys", 1 as the player's choice, 3 as overlay input
     * and 4 as the load prompt. The starting value -100 matches none of these.
     */
    public static int attackState=-100;
    private int actionCount=0;//当前行动的角色
    public int pendingAction=0;//等待行动目标
    /**
     * 0 while picking an action, 1 while picking its target.
     */
    private int cursorRow=0;
    /**
     * -1 is the top menu, 1 attack, 2 skill, 3 items, 5 shop.
     */
    private int selectedIndex=-1;//选中的菜单
    /**
     * Highlighted top-menu entry, 0 to 5: 0 ends the turn, 1 attack, 2 skill, 3 items, 4 escape, 5
     * shop. It starts on attack.
     */
    private int attackReady=1;
    private static byte attackMode=0;
	public static int frameCounter=0;
    public static boolean battleOver=false;
    public static Image coinIcon;
    public static Image addHpImage;
	public static Image frameImage;
    private static EffectSprite attackKSprite;
    private EffectSprite effectLayer;
    
    private static int cursorStep;
    private int scrollY;
    /**
     * Skill cursor, kept between 0 and 4.
     */
    private int frameCounter2=0;
    /**
     * Row inside a five-row list window, 0 to 4. The absolute entry is firstItemIndex plus this
     * row.
     */
    private int selectedRow=0;
    private int firstItemIndex=0;
    private int attackMode2;
    private boolean forceTarget;
     
    /**
     * Set to 30 or 60 alongside each toast.
     */
    private int messageTimer=0;
    private int delayCounter=0;
    public boolean autoPlay=false;
	private int delayFrames=0;
    /**
     * Skill id whose text was last loaded. It stays -1 until the first skill preview.
     */
    private int mode=-1;

    private BattleUnit bottomSlotA;
    /**
     * One screen position per slot. Slots 3 to 5 are the ones this class checks as the party.
     */
    public static final int[][] slotPositions = {
         {100, 180},
         {120, 220},
         {100, 260},
         {260, 180},
         {240, 220},
         {260, 260}
     };
    public static Image[] allImages=new Image[50];
    private Vector effectQueue=new Vector();
	public static EffectPlayer menuScreen;
    private ChatController battleMenu;
    
	private int frameIndex=0;//引导对话进度
    private boolean hasShownTip=false;
    private boolean hasShownHint=false;
    private int idleTicks=0;
    /**
     * In the shop popup this holds the purchase quantity. A value of 0 blocks buying.
     */
    private int battleRound=0;
    /**
     * Set when a purchase lacks money and charging is enabled. While it is set, handleKey reacts
     * only to the pay-screen keys.
     */
    private boolean finished=false;
    /**
     * Load-prompt step: 0 ignores keys, 1 offers reset or slot choice, 2 picks a slot and loads
     * it.
     */
    private int confirmMode=0;
    /**
     * Shop sub-state: 2 is the list, 3 is the quantity popup.
     */
    private static byte panelMode=2;
    /**
     * Set by keys -3 and 52 and cleared by -4 and 54. The field confirmed is always the reverse.
     */
    private boolean decreasePressed=false;
    private boolean confirmed=false;

    /**
     * Single entry point for key codes. The pay prompt is checked first, then the key flags are
     * updated, then the key is dispatched by attackCounter and attackState.
     */
    public final void handleKey(int key){
        
        if(finished){
            switch(key){
                case -6:
                    // There is no break here: after the pay screen opens, control falls into -7,
                    // so both keys clear finished. Every key returns at the end of this block, so
                    // nothing else reacts while finished is set.
                    MyMid.mymid.canM.payScreen.open();
                case -7:
                    finished=false;
                    break;
                default:
                    break;
            }
            return;
        }
     	
        // This runs before every state check below. These flags and the idle counter therefore
        // change even when a toast, dialog or other state swallows the key.
        switch(key){
            case -4: case 54:
                decreasePressed=false;
                confirmed=true;
                idleTicks=0;
                break;
            case -3: case 52:
                decreasePressed=true;
                confirmed=false;
                idleTicks=0;
                break;
            default:
                break;
        }
        
        // attackCounter 0 is the battle itself and 1 hands every key to battleMenu. Other values
        // ignore keys.
        switch(attackCounter){
            case 0:
                // Any active toast swallows all input.
                if(DamageOverlay.getToastState()!=0) return;
                // While a dialog is up, only key 48 (the 0 key) does anything. Every other key is
                // swallowed.
                if(DamageOverlay.dialogActive){
                    switch(key){
                        case 48:
                            if(DamageOverlay.dialogActive){
                                // The 0 key turns pages until the last one. Only then does it
                                // advance the tutorial step kept in frameIndex.
                                if(ScrollText.instance.pageIndex==ScrollText.instance.lastPage){
                                    // Steps that return keep the dialog open with the next text: 1
                                    // shows messageTexts[2], 6 shows [4] and 11 shows [6]. Steps
                                    // that break (2, 7, 12, 1005) fall through to the close below,
                                    // so the player acts with the new step already set.
                                    switch(frameIndex){
                                        case 0:
                                            DamageOverlay.dialogActive=false;
                                            DamageOverlay.setMode(2);
                                            frameIndex=1;
                                            hasShownTip=false;
                                            return;
                                        case 1:
                                            frameIndex=2;
                                            DamageOverlay.showDialog(messageTexts[2]);
                                            hasShownHint=false;
                                            return;
                                        case 2:
                                            frameIndex=3;
                                            break;
                                        case 6:
                                            frameIndex=7;
                                            DamageOverlay.showDialog(messageTexts[4]);
                                            return;
                                        case 7:
                                            frameIndex=8;
                                            break;
                                        case 11:
                                            frameIndex=12;
                                            DamageOverlay.showDialog(messageTexts[6]);
                                            return;
                                        case 12:
                                            frameIndex=13;
                                            break;
                                        case 13:
                                            DamageOverlay.dialogActive=false;
                                            DamageOverlay.setMode(2);
                                            return;
                                        case 1002:
                                            DamageOverlay.dialogActive=false;
                                            DamageOverlay.setMode(2);
                                            return;
                                        case 1004:
                                            DamageOverlay.dialogActive=false;
                                            DamageOverlay.setMode(2);
                                            return;
                                        case 1005:
                                            break;
                                        default:
                                            return;
                                    }
                                    DamageOverlay.dialogActive=false;
                                    DamageOverlay.setMode(2);
                                    return;
                                }else{
                                    ScrollText.instance.nextPage();
                                }
                            }
                            return;
                        default:
                            return;
                    }
                }
                
                switch(attackState){
                    case 0:
                    case 5:
                        return;
                    case 1:
                        switch(cursorRow){
                            case 0: // 选择行动
                                switch(selectedIndex){
                                    case -1: // Top-level menu
                                        switch(key){
                                            case -5: case 53: // Select
                                                switch(attackReady){
                                                    case 0:
                                                        // Ending the turn passes 6 to setAttackState. A unit
                                                        // with slowTurns above 0 waits 30 instead of 10.
                                                        if(getSlot(actionCount).slowTurns>0){
                                                            setAttackState(6);
                                                            delayFrames=30;
                                                        }else{
                                                            setAttackState(6);
                                                            delayFrames=10;
                                                        }
                                                        // Tutorial steps 50, 52, 54, 56 and 58 each advance
                                                        // by one when the turn ends. The tests are separate,
                                                        // but only one can match per press, because each
                                                        // result is odd and every test looks for an even
                                                        // value. Reaching 59 also starts battle chat 0.
                                                        if(frameIndex==50){
                                                            frameIndex=51;
                                                        }
                                                        if(frameIndex==52){
                                                            frameIndex=53;
                                                        }
                                                        if(frameIndex==54){
                                                            frameIndex=55;
                                                        }
                                                        if(frameIndex==56){
                                                            frameIndex=57;
                                                        }
                                                        if(frameIndex==58){
                                                            frameIndex=59;
                                                            battleMenu.startChat(0);
                                                        }
                                                        break;
                                                    case 1: // Attack
                                                        // Every top-level action except ending the turn (0)
                                                        // and the shop (5) needs at least one rage point.
                                                        if(getSlot(actionCount).getRage()>0){
                                                            selectedIndex=1;
                                                            cursorRow=1;
                                                            pendingAction=nextAliveFront(-1);
                                                            System.out.println("角色进入攻击选人");
                                                        }else{
                                                            DamageOverlay.showToast("  真气点不足  ");
                                                            messageTimer=30;
                                                        }
                                                        break;
                                                    case 2: // Skill
                                                        // The seal check comes before the rage check, so a
                                                        // sealed unit sees the seal message even with no
                                                        // rage.
                                                        if(getSlot(actionCount).sealTurns>0){
                                                            DamageOverlay.showToast("  绝学被封  ");
                                                            messageTimer=30;
                                                        }else if(getSlot(actionCount).getRage()>0){
                                                            selectedIndex=2;
                                                            // The previewed skill is a base plus the cursor. The
                                                            // base is 5 for slot 3, 0 for slot 4 and 10 for slot
                                                            // 5, so slot 5 with cursor 2 shows skill 12. Any
                                                            // other slot keeps the previous mode.
                                                            switch(actionCount){
                                                                case 3:
                                                                    mode=5+frameCounter2;
                                                                    break;
                                                                case 4:
                                                                    mode=0+frameCounter2;
                                                                    break;
                                                                case 5:
                                                                    mode=10+frameCounter2;
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                            loadInfoText(mode);
                                                        }else{
                                                            DamageOverlay.showToast("  真气点不足  ");
                                                            messageTimer=30;
                                                        }
                                                        break;
                                                    case 3: // Items
                                                        if(ItemManager.getInstance().itemCount()>0){
                                                            if(getSlot(actionCount).getRage()>0){
                                                                selectedIndex=3;
                                                                loadItemInfo(firstItemIndex+selectedRow);
                                                            }else{
                                                                DamageOverlay.showToast("  真气点不足  ");
                                                                messageTimer=30;
                                                            }
                                                        }else{
                                                            DamageOverlay.showToast("  背包内没有道具  ");
                                                            messageTimer=30;
                                                        }
                                                        break;
                                                    case 4: // Escape
                                                        if(getSlot(actionCount).getRage()>0){
                                                            delayCounter=50;
                                                            setAttackState(5);
                                                            // Escape succeeds only when Rand.nextInt(100) is
                                                            // below 50 and attackMode is 0. With any other
                                                            // attackMode it fails whatever the roll. Either way
                                                            // it costs one rage point, sets delayCounter to 50
                                                            // and passes 5 to setAttackState; key handling
                                                            // ignores state 5.
                                                            if(Rand.nextInt(100)<50){
                                                                switch(attackMode){
                                                                    case 0:
                                                                        autoPlay=true;
                                                                        DamageOverlay.showToast("  逃跑成功  ");
                                                                        messageTimer=30;
                                                                        break;
                                                                    default:
                                                                        autoPlay=false;
                                                                        DamageOverlay.showToast("  逃跑失败  ");
                                                                        messageTimer=30;
                                                                        break;
                                                                }
                                                            }else{
                                                                autoPlay=false;
                                                                DamageOverlay.showToast("  逃跑失败  ");
                                                                messageTimer=30;
                                                            }
                                                            getSlot(actionCount).changeRage(-1);
                                                        }else{
                                                            DamageOverlay.showToast("  真气点不足  ");
                                                            messageTimer=30;
                                                        }
                                                        break;
                                                    case 5:
                                                        FormationScreen.refreshUnlockLists();
                                                        selectedIndex=5;
                                                        firstItemIndex=0;
                                                        selectedRow=0;
                                                        layoutDialog(firstItemIndex+selectedRow);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                break;
                                            case -4: case -2: case 54: case 56: // Next
                                                // attackReady wraps in both directions: Next from 5
                                                // gives 0, and Previous from 0 gives 5.
                                                attackReady++;
                                                if(attackReady>5){
                                                    attackReady=0;
                                                }
                                                // These are tutorial locks. At step 3 the cursor is
                                                // forced back to Attack (1) and the step drops to 2,
                                                // so its dialog shows again; closing that dialog
                                                // sets step 3 again. Step 8 does the same for Skill
                                                // (2). Step 13 forces entry 0 and step 1002 forces
                                                // Items (3), each keeping its step.
                                                if(frameIndex==3){
                                                    frameIndex=2;
                                                    attackReady=1;
                                                    DamageOverlay.showDialog(messageTexts[2]);
                                                    return;
                                                }
                                                if(frameIndex==8){
                                                    frameIndex=7;
                                                    attackReady=2;
                                                    DamageOverlay.showDialog(messageTexts[4]);
                                                    return;
                                                }
                                                if(frameIndex==13){
                                                    attackReady=0;
                                                    DamageOverlay.showDialog(messageTexts[7]);
                                                    return;
                                                }
                                                if(frameIndex==1002){
                                                    attackReady=3;
                                                    DamageOverlay.showDialog(messageTexts[8]);
                                                    return;
                                                }
                                                break;
                                            case -3: case -1: case 50: case 52: // Previous
                                                attackReady--;
                                                if(attackReady<0){
                                                    attackReady=5;
                                                }
                                                // These are the same tutorial locks as for Next, so
                                                // neither direction can leave the required entry.
                                                if(frameIndex==3){
                                                    frameIndex=2;
                                                    attackReady=1;
                                                    DamageOverlay.showDialog(messageTexts[2]);
                                                    return;
                                                }
                                                if(frameIndex==8){
                                                    frameIndex=7;
                                                    attackReady=2;
                                                    DamageOverlay.showDialog(messageTexts[4]);
                                                    return;
                                                }
                                                if(frameIndex==13){
                                                    attackReady=0;
                                                    DamageOverlay.showDialog(messageTexts[7]);
                                                    return;
                                                }
                                                if(frameIndex==1002){
                                                    attackReady=3;
                                                    DamageOverlay.showDialog(messageTexts[8]);
                                                    return;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 1:
                                        break;
                                    case 2: // Skill selection
                                        switch(key){
                                            case -7: // Cancel
                                                // Cancelling also puts the skill cursor back on the
                                                // first skill.
                                                selectedIndex=-1;
                                                frameCounter2=0;
                                                break;
                                            case -5: case 53: { // Select skill
                                                // On confirm, the skill id comes from the unit's
                                                // skillIds, not from the base-plus-cursor value used
                                                // for the preview. In the skill row, column 10 is
                                                // the rage cost, column 9 the MP cost and column 0
                                                // the target type.
                                                mode=getSlot(actionCount).skillIds[frameCounter2];
                                                int rageCost=SkillTable.getSkill(mode)[10];
                                                int mppCost=SkillTable.getSkill(mode)[9];
                                                // The checks run in order: learned, then rage, then
                                                // MP. The first one that fails picks the toast.
                                                // Costs are only checked here; they are paid when
                                                // the target is confirmed.
                                                if(getSlot(actionCount).skillLevels[frameCounter2]>0){
                                                    if(getSlot(actionCount).getRage()>=rageCost){
                                                        if(getSlot(actionCount).mp>=mppCost){
                                                            cursorRow=1;
                                                            attackMode2=SkillTable.getSkill(mode)[0];
                                                            // Target types -2 and -1 start the cursor through
                                                            // nextAliveBack(2), and types 1 and 2 through
                                                            // nextAliveFront(-1). Any other type still enters
                                                            // target selection but keeps the previous
                                                            // pendingAction.
                                                            switch(attackMode2){
                                                                case -2:
                                                                    pendingAction=nextAliveBack(2);
                                                                    break;
                                                                case -1:
                                                                    pendingAction=nextAliveBack(2);
                                                                    break;
                                                                case 1:
                                                                    pendingAction=nextAliveFront(-1);
                                                                    break;
                                                                case 2:
                                                                    pendingAction=nextAliveFront(-1);
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                            break;
                                                        }
                                                        DamageOverlay.showToast("  内力不足  ");
                                                        messageTimer=30;
                                                        break;
                                                    }
                                                    DamageOverlay.showToast("  真气点不足  ");
                                                    messageTimer=30;
                                                    break;
                                                }
                                                DamageOverlay.showToast("  没有领悟当前技能  ");
                                                messageTimer=30;
                                                break;
                                            }
                                            case -2: case 56:
                                                // The skill cursor stays within 0 to 4, which allows
                                                // five skills per unit.
                                                if(frameCounter2<4){
                                                    frameCounter2++;
                                                }
                                                switch(actionCount){
                                                    case 3:
                                                        mode=5+frameCounter2;
                                                        break;
                                                    case 4:
                                                        mode=0+frameCounter2;
                                                        break;
                                                    case 5:
                                                        mode=10+frameCounter2;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                loadInfoText(mode);
                                                break;
                                            case -1: case 50:
                                                if(frameCounter2>0){
                                                    frameCounter2--;
                                                }
                                                switch(actionCount){
                                                    case 3:
                                                        mode=5+frameCounter2;
                                                        break;
                                                    case 4:
                                                        mode=0+frameCounter2;
                                                        break;
                                                    case 5:
                                                        mode=10+frameCounter2;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                loadInfoText(mode);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 3: // Item selection
                                        switch(key){
                                            case -7:
                                                selectedIndex=-1;
                                                break;
                                            // Unlike skill selection, -6 also confirms here.
                                            case -6: case -5: case 53: { // Select item
                                                // With an empty bag, cursorRow stays 0 and the key
                                                // does nothing.
                                                if(ItemManager.getInstance().itemCount()!=0){
                                                    cursorRow=1;
                                                    // Column 0 of the inventory entry is the item id. In
                                                    // the item's data row, column 1 is the target type
                                                    // and column 4 is the category; categories 21 and 22
                                                    // set forceTarget.
                                                    int itemId=ItemManager.getInstance().getItem(firstItemIndex+selectedRow)[0];
                                                    attackMode2=ItemData.getData(itemId)[1];
                                                    switch(ItemData.getData(itemId)[4]){
                                                        case 21:
                                                        case 22:
                                                            forceTarget=true;
                                                            break;
                                                        default:
                                                            forceTarget=false;
                                                            break;
                                                    }
                                                    // Both target types start the cursor through
                                                    // nextAliveBack(2). Other types still enter target
                                                    // selection with the previous pendingAction.
                                                    switch(attackMode2){
                                                        case 1:
                                                            pendingAction=nextAliveBack(2);
                                                            System.out.println("进入道具选人="+pendingAction);
                                                            break;
                                                        case 2:
                                                            pendingAction=nextAliveBack(2);
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                    break;
                                                }
                                                System.out.println("没有道具");
                                                break;
                                            }
                                            case -2: case 56:
                                                // Five rows are visible. selectedRow moves from 0 to
                                                // 4, after which firstItemIndex scrolls. With 7
                                                // items, the last one (index 6) is reached at row 4
                                                // with offset 2.
                                                if(selectedRow<4){
                                                    if(selectedRow<ItemManager.getInstance().itemCount()-1){
                                                        selectedRow++;
                                                    }
                                                }else if(firstItemIndex+selectedRow<ItemManager.getInstance().itemCount()-1){
                                                    firstItemIndex++;
                                                }
                                                loadItemInfo(firstItemIndex+selectedRow);
                                                break;
                                            case -1: case 50:
                                                if(selectedRow>0){
                                                    selectedRow--;
                                                }else if(firstItemIndex>0){
                                                    firstItemIndex--;
                                                }
                                                loadItemInfo(firstItemIndex+selectedRow);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    // Shop panel: panelMode 2 is the list and 3 is the quantity
                                    // popup. Keys are ignored while a toast is showing.
                                    case 5: {
                                        int key2=key;
                                        GameData this2=this;
                                        if(DamageOverlay.getToastState()==0){
                                            switch(panelMode){
                                                case 0:
                                                    break;
                                                case 2:
                                                    switch(key2){
                                                        // Cancel leaves the shop and returns DamageOverlay
                                                        // to mode 0. panelMode stays 2 for the next visit.
                                                        case -7:
                                                            panelMode=2;
                                                            this2.selectedIndex=-1;
                                                            DamageOverlay.setMode(0);
                                                            break;
                                                        case -6: case -5: case 53:
                                                            // Confirm switches DamageOverlay to mode 3 for the
                                                            // quantity popup.
                                                            panelMode=3;
                                                            DamageOverlay.setPopupSize(180, 180, 132, 78);
                                                            DamageOverlay.setMode(3);
                                                            break;
                                                        case -2: case 56:
                                                            // This is the same five-row window as the bag,
                                                            // bounded by shopItemCount.
                                                            if(this2.selectedRow<4){
                                                                if(this2.selectedRow<ItemManager.getInstance().shopItemCount()-1){
                                                                    this2.selectedRow++;
                                                                }
                                                            }else if(this2.firstItemIndex+this2.selectedRow<ItemManager.getInstance().shopItemCount()-1){
                                                                this2.firstItemIndex++;
                                                            }
                                                            this2.layoutDialog(this2.firstItemIndex+this2.selectedRow);
                                                            break;
                                                        case -1: case 50:
                                                            if(this2.selectedRow>0){
                                                                this2.selectedRow--;
                                                            }else if(this2.firstItemIndex>0){
                                                                this2.firstItemIndex--;
                                                            }
                                                            this2.layoutDialog(this2.firstItemIndex+this2.selectedRow);
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                    break;
                                                case 3:
                                                    switch(key2){
                                                        case -7:
                                                            // Cancel resets the quantity to 1 and returns to the
                                                            // list.
                                                            this2.battleRound=1;
                                                            panelMode=2;
                                                            break;
                                                        case -6: case -5: case 53:
                                                            // A quantity of 0 makes confirm do nothing and
                                                            // leaves the popup open.
                                                            if(this2.battleRound!=0){
                                                                int cost;
                                                                // The price is column 7 of the item's data row times
                                                                // the quantity held in battleRound, and it must be
                                                                // strictly below the money. For example, price 20
                                                                // with quantity 3 costs 60 and goes through only
                                                                // with more than 60 money.
                                                                if((cost=ItemData.getData(ItemManager.getInstance().getShopItem(this2.firstItemIndex+this2.selectedRow)[0])[7]
                                                                        *this2.battleRound)<ItemManager.money){
                                                                    ItemManager.getInstance();
                                                                    ItemManager.addMoney(-cost);
                                                                    ItemManager.getInstance().addItem(ItemManager.getInstance().getShopItem(this2.firstItemIndex+this2.selectedRow)[0],this2.battleRound);
                                                                    panelMode=2;
                                                                    DamageOverlay.showToast("  购买成功  ");
                                                                    this2.messageTimer=30;
                                                                }else if(GameData2.chargeEnabled){
                                                                    panelMode=2;
                                                                    this2.finished=true;
                                                                }else{
                                                                    panelMode=2;
                                                                    DamageOverlay.showToast("  金钱不足  ");
                                                                    this2.messageTimer=30;
                                                                }
                                                                // The quantity goes back to 1 after every purchase
                                                                // attempt, whatever the outcome.
                                                                this2.battleRound=1;
                                                            }
                                                            break;
                                                        // These keys do nothing in this switch. In the popup
                                                        // they act only through decreasePressed and
                                                        // confirmed, which are set at the top of the method.
                                                        case -4: case -3: case 52: case 54:
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                break;
                            case 1: // 选择目标
                                switch(selectedIndex){
                                    case -1:
                                        break;
                                    case 1: // Attack: Select Enemy
                                        switch(key){
                                            case -7: // Cancel
                                                cursorRow=0;
                                                selectedIndex=-1;
                                                break;
                                            case -6: case -5: case 53: // Select
                                                planAttackMove();
                                                // An attack confirm advances tutorial steps 3, 17
                                                // and 20 by one.
                                                if(frameIndex==3){
                                                    frameIndex=4;
                                                }
                                                if(frameIndex==17){
                                                    frameIndex=18;
                                                }
                                                if(frameIndex==20){
                                                    frameIndex=21;
                                                }
                                                // Steps 72 and 74 advance only when the chosen
                                                // target is slot 1.
                                                if(frameIndex==72 && pendingAction==1){
                                                    frameIndex=73;
                                                }
                                                if(frameIndex==74 && pendingAction==1){
                                                    frameIndex=75;
                                                }
                                                break;
                                            case -2: case 56:
                                                pendingAction=nextAliveFront(pendingAction);
                                                break;
                                            case -1: case 50:
                                                pendingAction=prevAliveFront(pendingAction);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 2: // Skill: Select target
                                        switch(key){
                                            case -7: // Cancel
                                                cursorRow=0;
                                                selectedIndex=-1;
                                                break;
                                            case -6: case -5: case 53: { // Select
                                                int skillIndex;
                                                int rageCost=SkillTable.getSkill(skillIndex=getSlot(actionCount).skillIds[frameCounter2])[10];
                                                int mppCost=SkillTable.getSkill(skillIndex)[9];
                                                // Rage and MP are paid before applySkill runs and
                                                // are not checked again here. The check happened
                                                // when the skill was picked.
                                                getSlot(actionCount).changeRage(-rageCost);
                                                getSlot(actionCount).changeMp(-mppCost);
                                                applySkill(skillIndex);
                                                // A skill confirm advances step 8 instead of step 3;
                                                // the other step advances match the attack path.
                                                if(frameIndex==8){
                                                    frameIndex=9;
                                                }
                                                if(frameIndex==17){
                                                    frameIndex=18;
                                                }
                                                if(frameIndex==20){
                                                    frameIndex=21;
                                                }
                                                if(frameIndex==72 && pendingAction==1){
                                                    frameIndex=73;
                                                }
                                                if(frameIndex==74 && pendingAction==1){
                                                    frameIndex=75;
                                                }
                                                break;
                                            }
                                            case -2: case 56:
                                                switch(attackMode2){
                                                    case -2:
                                                    case -1:
                                                        pendingAction=nextAliveBack(pendingAction);
                                                        break;
                                                    case 1:
                                                    case 2:
                                                        pendingAction=nextAliveFront(pendingAction);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                break;
                                            case -1: case 50:
                                                switch(attackMode2){
                                                    case -2:
                                                    case -1:
                                                        pendingAction=prevAliveBack(pendingAction);
                                                        break;
                                                    case 1:
                                                    case 2:
                                                        pendingAction=prevAliveFront(pendingAction);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 3: // Item: Select target
                                        switch(key){
                                            case -7: // Cancel
                                                cursorRow=0;
                                                selectedIndex=-1;
                                                break;
                                            case -6: case -5: case 53: {
                                                int itemId;
                                                // Each case refuses an item that would do nothing
                                                // for the chosen target. A refusal shows a toast
                                                // with timer 60 and returns before the item, the
                                                // rage point or the state change is spent, so the
                                                // player stays on target selection.
                                                switch(itemId=ItemManager.getInstance().getItem(firstItemIndex+selectedRow)[0]){
                                                    case 0:
                                                    case 1:
                                                        if(getSlot(pendingAction).hp==getSlot(pendingAction).getMaxHp()){
                                                            System.out.println("无需使用该物品");
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 2:
                                                    case 3:
                                                        if(getSlot(pendingAction).mp==getSlot(pendingAction).getMaxMp()){
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 4:
                                                    case 18:
                                                        // Items 4 and 18 are refused when the target hero is
                                                        // present and not defeated.
                                                        if(hasHero(pendingAction) && !getSlot(pendingAction).defeated){
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 5:
                                                    case 6:
                                                        // The loop keeps going while party slot i gains
                                                        // nothing: the slot is empty, defeated, not busy or
                                                        // already at full HP. The item is refused only if
                                                        // slot 5 still matches. As soon as a slot in 3 to 5
                                                        // could gain HP, the loop stops early and the item
                                                        // is used. For example, with slot 3 empty and slot 4
                                                        // busy at 80 of 100 HP, the loop ends at i=4 and use
                                                        // goes ahead.
                                                        for(int i=3;i<6 && (!hasHero(i) || getSlot(i).defeated
                                                                || !getSlot(i).busy || getSlot(i).hp==getSlot(i).getMaxHp());i++){
                                                            if(i==5){
                                                                DamageOverlay.showToast("无需使用该物品");
                                                                messageTimer=60;
                                                                return;
                                                            }
                                                        }
                                                        break;
                                                    case 7:
                                                    case 8:
                                                        // This is the same party loop as items 5 and 6,
                                                        // testing MP instead of HP.
                                                        for(int i=3;i<6 && (!hasHero(i) || getSlot(i).defeated
                                                                || !getSlot(i).busy || getSlot(i).mp==getSlot(i).getMaxMp());i++){
                                                            if(i==5){
                                                                DamageOverlay.showToast("无需使用该物品");
                                                                messageTimer=60;
                                                                return;
                                                            }
                                                        }
                                                        break;
                                                    case 9:
                                                        // Items 9 and 11 are refused only when both MP and
                                                        // HP are full.
                                                        if(getSlot(pendingAction).mp==getSlot(pendingAction).getMaxMp()
                                                                && getSlot(pendingAction).hp==getSlot(pendingAction).getMaxHp()){
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 10:
                                                        // Java binds && tighter than ||, so the last two
                                                        // tests combine. A slot counts as needing nothing
                                                        // only when its MP and HP are both full; a slot at
                                                        // full HP but low MP still lets the item through.
                                                        for(int i=3;i<6 && (!hasHero(i) || getSlot(i).defeated
                                                                || !getSlot(i).busy || getSlot(i).mp==getSlot(i).getMaxMp()
                                                                && getSlot(i).hp==getSlot(i).getMaxHp());i++){
                                                            if(i==5){
                                                                DamageOverlay.showToast("无需使用该物品");
                                                                messageTimer=60;
                                                                return;
                                                            }
                                                        }
                                                        break;
                                                    case 11:
                                                        if(getSlot(pendingAction).mp==getSlot(pendingAction).getMaxMp()
                                                                && getSlot(pendingAction).hp==getSlot(pendingAction).getMaxHp()){
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 12:
                                                        // This is the same test as item 10: refused only
                                                        // when every party slot from 3 to 5 is empty,
                                                        // defeated, not busy, or full on both MP and HP.
                                                        for(int i=3;i<6 && (!hasHero(i) || getSlot(i).defeated
                                                                || !getSlot(i).busy || getSlot(i).mp==getSlot(i).getMaxMp()
                                                                && getSlot(i).hp==getSlot(i).getMaxHp());i++){
                                                            if(i==5){
                                                                DamageOverlay.showToast("无需使用该物品");
                                                                messageTimer=60;
                                                                return;
                                                            }
                                                        }
                                                        break;
                                                    case 13:
                                                        // Items 13 to 16 are each refused when one counter
                                                        // is 0 or less: 13 uses slowTurns, 14 dazeTurns, 15
                                                        // sealTurns and 16 bindTurns.
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).slowTurns<=0){
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 14:
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).dazeTurns<=0){
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 15:
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).sealTurns<=0){
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 16:
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).bindTurns<=0){
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 17:
                                                        // Item 17 is refused only when all four counters are
                                                        // 0 or less.
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).bindTurns<=0 && hasHero(pendingAction)
                                                                && getSlot(pendingAction).sealTurns<=0 && hasHero(pendingAction) && getSlot(pendingAction).slowTurns<=0
                                                                && hasHero(pendingAction) && getSlot(pendingAction).dazeTurns<=0){
                                                            DamageOverlay.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                // On use, the effect is applied first. Then one of
                                                // the item at the absolute index is removed and one
                                                // rage point is paid. attackState is set straight to
                                                // 7 with an 80 delay, bypassing setAttackState, and
                                                // the list scroll returns to the top.
                                                applyItemEffect(itemId);
                                                DamageOverlay.showToast("  使用成功  ");
                                                forceTarget=false;
                                                messageTimer=60;
                                                ItemManager.getInstance().removeItem(firstItemIndex+selectedRow,1);
                                                getSlot(actionCount).changeRage(-1);
                                                getSlot(actionCount).setAnimState(12);
                                                getSlot(pendingAction).startAddHp();
                                                attackState=7;
                                                delayFrames=80;
                                                firstItemIndex=0;
                                                selectedRow=0;
                                                // Tutorial step 1002 advances once an item is
                                                // actually used.
                                                if(frameIndex==1002){
                                                    frameIndex=1003;
                                                }
                                                break;
                                            }
                                            case -2: case 56:
                                                pendingAction=nextAliveBack(pendingAction);
                                                break;
                                            case -1: case 50:
                                                pendingAction=prevAliveBack(pendingAction);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // In state 3 the overlay receives every key.
                        DamageOverlay.handleKey(key);
                        break;
                    case 4:
                        // At tutorial step 62 this state takes no keys.
                        if(frameIndex==62) return;
                        switch(confirmMode){
                            case 0:
                                break;
                            case 1:
                                switch(key){
                                    case -7:
                                        // Both reset paths also reset the inventory.
                                        resetBattleState();
                                        ItemManager.getInstance().reset();
                                        break;
                                    case -6:
                                        confirmMode=2;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch(key){
                                    case -7:
                                        resetBattleState();
                                        ItemManager.getInstance().reset();
                                        break;
                                    case -6: case -5: case 53:
                                        // A value of -1 in column 0 marks an empty save slot.
                                        if(GameData2.readSlotInfo(GameData2.saveSlot)[0]==-1){
                                            DamageOverlay.showToast("  无存档  ");
                                            messageTimer=30;
                                            break;
                                        }
                                        // Inventory and queued effects are dropped and GameData2
                                        // is cleared before loading. The scene change reads
                                        // GameData2.currentMap, so it must come after load and
                                        // applyLoaded.
                                        ItemManager.getInstance().reset();
                                        effectQueue.removeAllElements();
                                        GameData2.clear();
                                        GameData2.load(GameData2.saveSlot);
                                        GameData2.applyLoaded();
                                        GameData2.prepareScene();
                                        SceneSwitcher.changeScene(3,GameData2.currentMap);
                                        GameMain.mode=0;
                                        break;
                                    case -2: case 56:
                                        // The save slot stays between 0 and 1.
                                        if(GameData2.saveSlot<1){
                                            GameData2.saveSlot++;
                                        }
                                        break;
                                    case -1: case 50:
                                        if(GameData2.saveSlot>0){
                                            GameData2.saveSlot--;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 1:
                battleMenu.keyPressed(key);
                break;
            default:
                break;
        }
    }
}
