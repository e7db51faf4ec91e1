package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.MyMid;
import mian.Screen;

/**
 * 战斗核心类
 *
 * Battle screen: holds the turn, menu, tutorial and shop state of one battle and maps key presses
 * onto it. Many fields are static, so every instance shares them.
 *
 * 战斗控制：按行动条调度六个槽位的单位，处理目标选择、技能释放以及战斗中的剧情推进。
 *
 * Screen that also resolves battle actions. Its static fields are shared across all instances.
 * menuScreen must be assigned before skills 18, 35, 36 or 56 run, since they add effects through
 * it.
 */
public final class GameData
  implements Screen
{
  public static boolean paused = false;
  /**
   * 战斗阶段：0=战斗进行中，1=剧情对话中。
   *
   * 攻击计数器
   */
  public static int pauseState = 0;
  /**
   * -100 marks "no attack state yet". start resets to it first and sets 0 only after the
   * enemies are set up.
   *
   * Key handling treats 0 and 5 as "ignore keys", 1 as the player's choice, 3 as overlay input
   * and 4 as the load prompt. The starting value -100 matches none of these.
   *
   * This starts outside 0..7, so name bars and unit cards are not drawn until a battle state is
   * set.
   *
   * drawState draws only when this is 1.
   *
   * 战斗状态机当前状态。
   *
   * 攻击状态（控制行动流程）
   */
  public static int attackState = -100;
  /**
   * 当前行动的角色
   *
   * 当前行动单位的槽位（0~5）。
   *
   * 当前行动的战斗单位索引
   *
   * Used as the caster's slot index, 0-5.
   */
  private int actionCount = 0;
  /**
   * 等待行动目标
   *
   * 目标槽位（0~5）。
   *
   * Used as the target's slot index, 0-5; values below 3 select the upper row for row-wide
   * skills.
   */
  public int pendingAction = 0;
  /**
   * 0 while picking an action, 1 while picking its target.
   */
  private int cursorRow = 0;
  /**
   * -1 is the top menu, 1 attack, 2 skill, 3 items, 5 shop.
   * 选中的菜单
   *
   * -1 shows the option ring, 2 the skill panel, 3 the item list; 1 draws nothing.
   */
  private int selectedIndex = -1;
  /**
   * Highlighted top-menu entry, 0 to 5: 0 ends the turn, 1 attack, 2 skill, 3 items, 4 escape, 5
   * shop. It starts on attack.
   *
   * Index of the highlighted ring option, 0..5.
   */
  private int attackReady = 1;
  private static byte battleId = 0;
  public static int stepCount = 0;
  /**
   * Static, so it is shared by every GameData and survives between battles. Among the statics
   * here, start resets only attackState, battleId and isPlayerTurn.
   *
   * 战斗结束标记
   */
  public static boolean battleOver = false;
  private Image backgroundImage;
  public static Image attackIcon;
  public static Image deadImage;
  public static Image addHpImage;
  public static Image frameImage;
  private static Image attackScreen;
  private static Image[] ringIcons;
  private static EffectSprite attackKSprite;
  private EffectSprite effectLayer;
  private int delayTicks;
  private static int originX;
  /**
   * 光标移动步长
   */
  private static int originY;
  /**
   * 纵向滚动偏移
   */
  private int scrollY;
  /**
   * 横向滚动偏移
   */
  private int scrollX;
  private int textWidth;
  private int textHeight;
  /**
   * Skill cursor, kept between 0 and 4.
   *
   * 当前选中技能在单位技能表中的下标。
   */
  private int frameCounter2 = 0;
  /**
   * Row inside a five-row list window, 0 to 4. The absolute entry is firstItemIndex plus this
   * row.
   */
  private int selectedRow = 0;
  private int firstItemIndex = 0;
  /**
   * 当前技能的攻击方式（取自技能表的第一项）。
   *
   * Only cases 5, 6, 9, 12, 20, 24, 35, 36 and the default branch read this; a value they do not
   * list does nothing.
   */
  private int targetMode;
  /**
   * When true, nextAliveBack and prevAliveBack may return a slot whose unit is defeated.
   */
  private boolean forceTarget;
  /**
   * Set to 30 or 60 alongside each toast.
   */
  private int messageTimer = 0;
  private int delayCounter = 0;
  public boolean escaped = false;
  /**
   * Frame countdown shared by state 6 (set to 30) and state 7.
   */
  private int delayFrames = 0;
  public static boolean isPlayerTurn = true;
  /**
   * Skill id whose text was last loaded. It stays -1 until the first skill preview.
   *
   * 当前技能编号。
   *
   * Selects both the SkillParams row and the skill branch. At its initial -1 the switch takes
   * the default branch.
   */
  private int mode = -1;
  private BattleUnit strikeTarget;
  /**
   * 六个槽位的单位：
   * - 槽位 0/1/2：actorSlot0/actorSlot1/actorSlot2
   * - 槽位 3/4/5：ally1/bottomSlotA/ally2
   */
  private BattleUnit bottomSlotA;
  private BattleUnit ally1;
  private BattleUnit ally2;
  private BattleUnit actorSlot0;
  private BattleUnit actorSlot2;
  private BattleUnit actorSlot1;
  /**
   * Slots 0-2 are the left column, used for enemies. Slots 3-5 are the right column, used for the
   * party. The middle slot of each column (1 and 4) sits 20 px nearer the center, and rows are 40
   * px apart (y 180, 220, 260).
   *
   * The first three entries are the positions for changePosition slots 0 to 2. The last three mirror
   * them to the other side.
   *
   * One screen position per slot. Slots 3 to 5 are the ones this class checks as the party.
   *
   * Six x,y pairs. Indices 0..2 are the actorSlot column (x 100/120) and 3..5 the other column
   * (x 260/240). Every index used with this table must stay in 0..5.
   *
   * Slots 0-2 and 3-5 are the two sides. Each pair mirrors around x = 180, for example 100 and
   * 260, or 120 and 240.
   *
   * 六个槽位在屏幕上的站位坐标。
   */
  public static final int[][] slotPositions = new int[][] {
    {100, 180}, {120, 220}, {100, 260}, {260, 180}, {240, 220}, {260, 260}
  };
  private static int[] rowStrikePoint = {
    180, 220
  };
  /**
   * Offsets of the six ring options from (originX, originY), indexed like ringIcons.
   */
  private final int[][] ringOffsets = {
    {50, 71}, {30, 97}, {39, 130}, {74, 139}, {100, 117}, {99, 86}
  };

  public static Image[] allImages = new Image[50];
  public static Image[] attackImages = new Image[3];

  private Image[] actionIcons;
  private Image[] classIcons;
  private EffectSprite playerSprite;
  public static EffectSprite counterSprite;

  public static Image zt4Image;

  public static Image zt5Image;
  private int expGained = 0;

  private int moneyGained = 0;
  /**
   * Holds the reward entries as int[] {kind, id, count}. Kind -1 is experience, -2 money, and 0,
   * 1 and 2 are weapon, accessory and medicine.
   *
   * Rewards collected in battle: {kind, id, count}
   */
  private Vector pendingRewards = new Vector();

  /**
   * 特效播放器
   */
  public static EffectPlayer menuScreen;

  public static BattleState battleEffects;
  private ChatController battleMenu;

  public static int[][] unitStats;
  /**
   * 引导对话进度
   *
   * 剧情进度。
   *
   * 帧索引（用于技能动作）
   */
  private int frameIndex = 0;

  /**
   * -1 disables the defeat chats for slots 0 and 2; each becomes 1 once its chat has fired.
   */
  private int phaseA = -1;

  private int phaseB = -1;
  /**
   * Tips are used by index (scene 1 shows entry 0). Reordering or inserting entries changes which
   * tip each caller shows.
   */
  private String[] messageTexts = { 
    "系统提示：注意！当时间条为满时即可发动攻击！", 
    "系统提示：每回合可执行攻击，绝学，道具，待机。执行每一项需要耗费一定真气。也可多次重复执行某一项，但务必注意真气的数量。", 
    "系统提示：现在，轮到你的回合了！按5键向湛辰安发动一次“攻击”吧！将会耗费一点真气。", 
    "系统提示：注意，每回合将会补充三点真气。每回合累计真气不可超过三点。", 
    "系统提示：按5键向湛辰安发动一次“绝学”，打出“明敌不动”！将会耗费两点真气。", 
    "系统提示：当对手将要对你造成伤害时，每一点真气将会自动帮你进行防御。当然，防御一次自动消耗一点真气。若回合结束后不存留真气，那么对手对你造成的伤害将会是无视防御力的，非常危险。请自行斟酌。", 
    "系统提示：上一回合中你仍然存留一点真气。对湛辰安的攻击将会自动进行防御。", 
    "系统提示：请选择待机,对湛辰安的攻击将会自动进行防御。", 
    "系统提示：体力有所下降。请打开物品菜单使用“骨灵膏”回复一下体力吧！", 
    "系统提示：请选择“骨灵膏”并点击5键。", 
    "系统提示：请点击5键对天枢进行使用。", 
    "系统提示：当自身体力值低弱时，请急时使用药材物品急救。", 
    "系统提示：切记！使用物品将会消耗一点真气。" };

  private boolean hasShownTip = false;

  private boolean hasShownHint = false;
  private boolean secondHintShown = false;
  private boolean thirdHintShown = false;
  private boolean fourthHintShown = false;
  /**
   * Colors are 0xRRGGBB ints written in decimal; for example, 16711680 is 0xFF0000.
   *
   * Cycled by UiRegions.frameCounter to flash the highlight frames on type -1 cards.
   */
  private int[] colorPalette = new int[] { 
    16711680, 16711782, 16711902, 12189951, 4718847, 12543, 46335, 65484, 65400, 65310, 11075328, 
    15793920, 16756224, 16736256 };

  private String noneLabel = "无";
  private int holdTicks = 0;
  /**
   * In the shop popup this holds the purchase quantity. A value of 0 blocks buying.
   */
  private int buyCount = 0;
  /**
   * Set when a purchase lacks money and charging is enabled. While it is set, keyPressed reacts
   * only to the pay-screen keys.
   */
  private boolean finished = false;
  private int rewardStep = 0;
  private String rewardText = "";
  private int[] currentReward;
  /**
   * Load-prompt step: 0 ignores keys, 1 offers reset or slot choice, 2 picks a slot and loads
   * it.
   */
  private int confirmMode = 0;
  private int flashTicks = 0;
  /**
   * Each row is {x, y, speed} for one scrolling line. It is built lazily on the first
   * non-player-turn paint and kept afterwards.
   */
  private int[][] backgroundLines;
  private Image[] lineImages;
  /**
   * Shop sub-state: 2 is the list, 3 is the quantity popup.
   */
  private static byte panelMode = 2;

  private int dialogTimer = 0;

  /**
   * Set by keys -3 and 52 and cleared by -4 and 54. The field increasePressed is always the reverse.
   */
  private boolean decreasePressed = false;

  private boolean increasePressed = false;

  private Image quantityIcon;

  /**
   * Resets per-battle state, places the party on the right-hand slots, spawns enemies on the
   * left-hand slots and queues their rewards. Scene 0 rolls a random group from the mode argument.
   * Any other scene uses a fixed enemy script, and there mode is ignored. A sceneType above 28
   * spawns no enemy at all but still reaches setAttackState(0).
   */
  public final void start(BattleUnit p, BattleUnit f1, BattleUnit f2, int sceneType, int mode)
  {
    // attackState is static, so it keeps the last battle's value until this reset. It stays at
    // -100 during setup and only becomes 0 once the enemies exist.
    attackState = -100;

    this.actorSlot0 = null;
    this.actorSlot2 = null;
    this.actorSlot1 = null;
    this.pendingRewards.removeAllElements();
    this.expGained = 0;
    this.moneyGained = 0;

    this.mode = -1;
    isPlayerTurn = true;

    this.escaped = false;
    this.selectedIndex = -1;

    this.attackReady = 1;
    this.cursorRow = 0;
    this.actionCount = 0;
    this.pendingAction = 0;

    // -1000 is the step for scenes with no script. Scripted scenes overwrite it with their own
    // starting step (0, 16, 50, 70 or 80).
    this.frameIndex = -1000;
    // The scene type is stored as a byte. Scene types 0-28 fit without wrapping.
    battleId = (byte)sceneType;
    this.bottomSlotA = p;
    int heroCount = 1;
    // The player always takes slot 4. Party sprites use negative ids (-1, -2, -3), while enemies
    // use positive sprite ids.
    this.bottomSlotA.setPosition(slotPositions[4][0], slotPositions[4][1]);
    this.bottomSlotA.loadSprites((byte)-1);
    this.bottomSlotA.resetTurn();

    // Allies are assigned only when given, so a null argument leaves that field as it was.
    if (f1 != null) {
      heroCount++;
      this.ally1 = f1;
      this.ally1.setPosition(slotPositions[3][0], slotPositions[3][1]);
      this.ally1.loadSprites((byte)-2);
      this.ally1.resetTurn();
    }
    if (f2 != null) {
      heroCount++;
      this.ally2 = f2;
      this.ally2.setPosition(slotPositions[5][0], slotPositions[5][1]);
      this.ally2.loadSprites((byte)-3);
      this.ally2.resetTurn();
    }
    System.out.println("场景存在主角色为: " + heroCount);
    Rand.nextInt(2);
    // Roll the enemy count; larger parties tend to meet more enemies
    int r = Rand.nextInt(100);
    int enemyCount;
    // Worked odds from r in 0..99. One hero: 70% one enemy, 30% two. Two heroes: 20% one, 50% two,
    // 30% three. Three heroes: 50% two, 50% three.
    switch (heroCount) {
    case 1:
      if (r < 70) enemyCount = 1; else {
        enemyCount = 2;
      }
      break;
    case 2:
      if (r < 20) enemyCount = 1; else {
        if (r < 70) enemyCount = 2; else
          enemyCount = 3;
      }
      break;
    default:
      if (r < 50) enemyCount = 2; else {
        enemyCount = 3;
      }
      break;
    }
    System.out.println("场景存在敌人角色为: " + enemyCount);

    // The queue was emptied above, so these two entries are always the first two of every battle.
    this.pendingRewards.addElement(new int[] { -1, 0, 0 });

    this.pendingRewards.addElement(new int[] { -2, 0, 0 });
    // default is written before case 0 and ends in break, so the bars are refreshed for every
    // scene except 0. Case 0 does nothing.
    switch (sceneType) {
    default:
      if (this.bottomSlotA != null) this.bottomSlotA.refreshBars();
      if (this.ally1 != null) this.ally1.refreshBars();
      if (this.ally2 != null) this.ally2.refreshBars(); break;
    case 0:
    }
    // Scene 0 is a random encounter; every other scene type is a scripted battle
    switch (sceneType) {
    case 0:
      // Each branch ends with setAttackState(0) and returns, so the shared call after the outer
      // switch never runs for scene 0. The default branch covers the three-enemy roll.
      switch (enemyCount) {
      case 1:
        this.actorSlot1 = new BattleUnit();
        this.actorSlot1.loadSprites((byte)mode);
        this.actorSlot1.initStats();
        this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);

        // Rewards build up per spawned enemy during setup. Any enemy added here needs these three
        // calls, or it gives nothing.
        addPendingX(this.actorSlot1.coins);
        addPendingYByTier(this.actorSlot1.elementType);
        rollDrop(this.actorSlot1.elementType);
        setAttackState(0);
        return;
      case 2:
        this.actorSlot1 = new BattleUnit();
        this.actorSlot1.loadSprites((byte)mode);
        this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
        this.actorSlot1.initStats();
        addPendingX(this.actorSlot1.coins);
        addPendingYByTier(this.actorSlot1.elementType);

        rollDrop(this.actorSlot1.elementType);

        this.actorSlot0 = new BattleUnit();
        // The middle enemy uses mode itself as its sprite id. Extra enemies draw one id from
        // companionTypes[mode], so that row must not be empty. The index is drawn below the row's
        // length.
        this.actorSlot0.loadSprites((byte)SkillTable.companionTypes[mode][Rand.nextInt(SkillTable.companionTypes[mode].length)]);
        this.actorSlot0.initStats();
        this.actorSlot0.setPosition(slotPositions[0][0], slotPositions[0][1]);
        addPendingX(this.actorSlot0.coins);
        addPendingYByTier(this.actorSlot0.elementType);
        rollDrop(this.actorSlot0.elementType);
        setAttackState(0);
        return;
      default:
        this.actorSlot1 = new BattleUnit();
        this.actorSlot1.loadSprites((byte)mode);
        this.actorSlot1.initStats();
        this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
        addPendingX(this.actorSlot1.coins);
        addPendingYByTier(this.actorSlot1.elementType);
        rollDrop(this.actorSlot1.elementType);

        this.actorSlot0 = new BattleUnit();
        this.actorSlot0.loadSprites((byte)SkillTable.companionTypes[mode][Rand.nextInt(SkillTable.companionTypes[mode].length)]);
        this.actorSlot0.initStats();
        this.actorSlot0.setPosition(slotPositions[0][0], slotPositions[0][1]);
        addPendingX(this.actorSlot0.coins);
        addPendingYByTier(this.actorSlot0.elementType);
        rollDrop(this.actorSlot0.elementType);

        this.actorSlot2 = new BattleUnit();
        this.actorSlot2.loadSprites((byte)SkillTable.companionTypes[mode][Rand.nextInt(SkillTable.companionTypes[mode].length)]);
        this.actorSlot2.initStats();
        this.actorSlot2.setPosition(slotPositions[2][0], slotPositions[2][1]);
        addPendingX(this.actorSlot2.coins);
        addPendingYByTier(this.actorSlot2.elementType);
        rollDrop(this.actorSlot2.elementType);
        setAttackState(0);
        return;
      }
    case 1:
      // The hero's speed and base speed are both fixed at 5 for this scripted fight.
      this.bottomSlotA.gaugeSpeed = 5;
      this.bottomSlotA.speed = 5;
      this.frameIndex = 0;
      // Scripted scenes that add talk lines need battleMenu set before start is called, or
      // this dereference fails.
      this.battleMenu.addLine(attackTalkPath(0));
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)37);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      // The gauge keeps the npcData row's speed: at 10 it refilled within the enemy's own skill,
      // so the hero never had a turn.
      this.actorSlot1.speed = 10;
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);

      // frameIndex was set to 0 just above, so the first tutorial tip is always shown here.
      if (this.frameIndex == 0) {
        Hud.showDialog(this.messageTexts[0]);
        this.hasShownTip = true;
      }
      break;
    case 2:
      this.frameIndex = 16;
      this.battleMenu.addLine(attackTalkPath(1));
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)38);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);

      // The script starts at step 16 and moves straight to 17 once the opening chat is started.
      // Later steps expect 17, not 16.
      if (this.frameIndex == 16) {
        this.battleMenu.startChat(0);
        this.frameIndex = 17;
        System.out.println(pauseState + "=========================");
      }
      break;
    case 3:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)45);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);

      Audio.playSound(0, 13);
      break;
    case 4:
      this.battleMenu.addLine(attackTalkPath(2));
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)18);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      this.battleMenu.startChat(0);
      Audio.playSound(0, 41);
      break;
    case 5:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)17);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 28);
      break;
    case 6:
      this.frameIndex = 50;
      this.battleMenu.addLine(attackTalkPath(3));
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)18);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      // Both scripted enemies get a dodge timer of 999.
      this.actorSlot1.setDodgeTimer(999);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);

      this.actorSlot0 = new BattleUnit();
      this.actorSlot0.loadSprites((byte)19);
      this.actorSlot0.initStats();
      this.actorSlot0.setPosition(slotPositions[0][0], slotPositions[0][1]);
      this.actorSlot0.setDodgeTimer(999);
      addPendingX(this.actorSlot0.coins);
      addPendingYByTier(this.actorSlot0.elementType);
      rollDrop(this.actorSlot0.elementType);
      break;
    case 7:
      this.frameIndex = 70;
      // Only scene 7 starts phaseA and phaseB at 0. Every other scene leaves them at their
      // previous value.
      this.phaseA = 0;
      this.phaseB = 0;
      this.battleMenu.addLine(attackTalkPath(4));
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)43);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 42);
      break;
    case 8:
      this.frameIndex = 80;
      this.actorSlot1 = new BattleUnit();
      this.actorSlot0 = new BattleUnit();
      this.actorSlot2 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)7);
      this.actorSlot0.loadSprites((byte)7);
      this.actorSlot2.loadSprites((byte)7);
      this.actorSlot1.initStats();
      this.actorSlot0.initStats();
      this.actorSlot2.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      this.actorSlot0.setPosition(slotPositions[0][0], slotPositions[0][1]);
      this.actorSlot2.setPosition(slotPositions[2][0], slotPositions[2][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      break;
    case 9:
      // Scene 9 sets battleOver before any enemy exists. start never clears it, so it stays
      // true into later battles unless something else resets it.
      battleOver = true;
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)11);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      break;
    case 10:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)22);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 29);
      break;
    case 11:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)25);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 32);
      break;
    case 12:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)26);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 33);
      break;
    case 13:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)27);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 34);
      break;
    case 14:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)28);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 35);
      break;
    case 15:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)30);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 37);
      break;
    case 16:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)29);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 36);
      break;
    case 17:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)23);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 30);
      break;
    case 18:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)24);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 31);
      break;
    case 19:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)34);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      break;
    case 20:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)35);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 43);
      break;
    case 21:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)36);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      break;
    case 22:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)45);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 16);
      break;
    case 23:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)32);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 39);
      break;
    case 24:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)46);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 14);
      break;
    case 25:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)47);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 21);
      break;
    case 26:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)48);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 11);
      break;
    case 27:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)49);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      Audio.playSound(0, 12);
      break;
    case 28:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)31);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      // Case 28 is last and falls out of the switch, like the cases ending in break, to the shared
      // setAttackState(0) below.
      Audio.playSound(0, 38);
    }

    setAttackState(0);
  }

   public final void prepare(int mapId) {
      if(battleMenu == null) {
         battleMenu = new ChatController();
         battleMenu.ensureInit();
      }

      switch(mapId) {
      case 9:
      case 79:
      case 80:
      case 81:
      case 82:
      case 85:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
         this.backgroundImage = ImageLoader.load("/attack/aBg_0.png");
         break;
      case 17:
      case 18:
      case 19:
      case 20:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
         this.backgroundImage = ImageLoader.load("/attack/aBg_2.png");
         break;
      case 26:
      case 27:
      case 45:
      case 56:
      case 57:
         this.backgroundImage = ImageLoader.load("/attack/aBg_3.png");
         break;
      default:
         this.backgroundImage = ImageLoader.load("/attack/aBg_1.png");
      }

      // Unlike most resources here, playerSprite is rebuilt on every prepare.
      this.playerSprite = new EffectSprite("/attack/xz.sprite", "/attack/xz.png");
      String text;
      String[] fields;
      String[] lines;
      int i;
      int col;
      // unitStats is static and is loaded at most once; finish does not clear it.
      if(unitStats == null) {
         // On an empty read unitStats stays null, so the next prepare tries to load it again.
         if((text = ResourceLoader.instance.readText("/attack/npcData.txt")).equals("")) {
            System.out.println("NPC数据出错,路径/attack/npcData.txt");
         } else {
            // The first line is a header; column 0 of each row is left unset
            unitStats = new int[(lines = Rand.split(text.trim(), "\r\n")).length - 1][9];

            for(i = 0; i < unitStats.length; ++i) {
               fields = Rand.split(lines[i + 1].trim(), "\t");

               for(col = 0; col < unitStats[i].length; ++col) {
                  if(col > 0) {
                     // Data column col is read from field col + 1, so each row needs at least ten
                     // tab-separated fields. A short row throws ArrayIndexOutOfBoundsException and
                     // a non-numeric field throws NumberFormatException.
                     unitStats[i][col] = Integer.parseInt(fields[col + 1].trim());
                  }
               }
            }
         }
      }

      if(counterSprite == null) {
         counterSprite = new EffectSprite("/attack/zq_add.sprite", "/attack/zq_add.png");
      }

      if(this.actionIcons == null) {
         this.actionIcons = new Image[3];
         this.classIcons = new Image[3];

         for(i = 0; i < 3; ++i) {
            this.actionIcons[i] = ImageLoader.load(new StringBuffer().append("/attack/aHead_").append(i).append(".png").toString());
            this.classIcons[i] = ImageLoader.load(new StringBuffer().append("/attack/aface_").append(i).append(".png").toString());
         }
      }

      // Only attackIcon guards this group, so deadImage and addHpImage are assumed to be loaded whenever
      // attackIcon is.
      if(attackIcon == null) {
         attackIcon = ImageLoader.load("/ui/sz.png");
         deadImage = ImageLoader.load("/attack/dead.png");
         addHpImage = ImageLoader.load("/attack/addhp.png");
      }

      if(menuScreen == null) {
         (menuScreen = new EffectPlayer()).loadSprites();
      }

      // attackScreen also guards ringIcons, attackKSprite and the originX/originY layout values, so all of them load
      // together.
      if(attackScreen == null) {
         attackScreen = ImageLoader.load("/attack/attScr.png");
         // Centres attackScreen within a width of 360; a 200-pixel-wide image gives originX = 80.
         originX = (360 - attackScreen.getWidth()) / 2;
         originY = 70;
         ringIcons = new Image[6];

         for(i = 0; i < 6; ++i) {
            ringIcons[i] = ImageLoader.load(new StringBuffer().append("/attack/attScrSt_").append(i).append(".png").toString());
         }

         attackKSprite = new EffectSprite("/attack/attK.sprite", "/attack/attK.png");
      }

      if(zt4Image == null) {
         zt4Image = ImageLoader.load("/attack/zt_4.png");
         zt5Image = ImageLoader.load("/attack/zt_5.png");
      }

      if(frameImage == null) {
         frameImage = ImageLoader.load("/attack/yz.png");
      }

      if(this.effectLayer == null) {
         this.effectLayer = new EffectSprite("/attack/GX.sprite", "/attack/GX.png");
      }

      if(battleEffects == null) {
         battleEffects = new BattleState();
      }

      // Resets the turn counters last, after every resource is loaded.
      this.resetState();
      Hud.loadNumberImages();
   }

   /**
    * Slot 0 fills actorSlot0, slot 1 fills actorSlot1 and slot 2 fills actorSlot2, each at slotPositions[slot]. Any
    * other slot does nothing.
    */
   private void changePosition(int slot, byte type) {
      switch(slot) {
      case 0:
         this.actorSlot0 = new BattleUnit();
         this.actorSlot0.loadSprites(type);
         this.actorSlot0.setPosition(slotPositions[0][0], slotPositions[0][1]);
         this.actorSlot0.initStats();
         this.actorSlot0.placed = true;
         this.actorSlot0.setBodyFlip(false);
         // coins and elementType are read only after initStats has run on the new unit.
         this.addPendingX(this.actorSlot0.coins);
         this.rollDrop(this.actorSlot0.elementType);
         break;
      case 1:
         this.actorSlot1 = new BattleUnit();
         this.actorSlot1.loadSprites(type);
         this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
         this.actorSlot1.initStats();
         this.actorSlot1.placed = true;
         this.actorSlot1.setBodyFlip(false);
         this.addPendingX(this.actorSlot1.coins);
         this.rollDrop(this.actorSlot1.elementType);
         break;
      case 2:
         this.actorSlot2 = new BattleUnit();
         this.actorSlot2.loadSprites(type);
         this.actorSlot2.setPosition(slotPositions[2][0], slotPositions[2][1]);
         this.actorSlot2.initStats();
         this.actorSlot2.placed = true;
         this.actorSlot2.setBodyFlip(false);
         this.addPendingX(this.actorSlot2.coins);
         this.rollDrop(this.actorSlot2.elementType);
      }

   }

   private void setAttackState(int state) {
      // The state is stored even when there is no current actor; only the action-mode change is
      // skipped.
      attackState = state;
      if(!this.hasHero(this.actionCount)) {
         return;
      }
      // States 0 and 5 both set action mode 2 and state 1 sets mode 3. Every other state leaves
      // the mode unchanged.
      switch(attackState) {
      case 0:
         this.getSlot(this.actionCount).setActionMode(2);
         break;
      case 1:
         this.getSlot(this.actionCount).setActionMode(3);
      case 2:
      case 3:
      case 4:
      default:
         break;
      case 5:
         this.getSlot(this.actionCount).setActionMode(2);
      }

   }

   private void resetState() {
      this.setAttackState(0);
      this.cursorRow = 0;
      this.selectedIndex = -1;
      this.attackReady = 1;
      this.frameCounter2 = 0;
      this.firstItemIndex = 0;
      this.selectedRow = 0;
   }

   private void resumeAttack() {
      this.setAttackState(1);
      System.out.println("goOnHuiHe中的更改======================ATTACKSTATE_CTRL");
      this.cursorRow = 0;
      this.selectedIndex = -1;
      // attackReady is 1 only while the current actor has positive rage; otherwise it is 0.
      if(this.getSlot(this.actionCount).getRage() > 0) {
         this.attackReady = 1;
      } else {
         this.attackReady = 0;
      }

      this.frameCounter2 = 0;
      this.firstItemIndex = 0;
      this.selectedRow = 0;
   }

   /**
    * Static images loaded behind null checks are kept, so the next prepare does not reload them. allImages
    * and attackImages are static and are cleared for every instance.
    */
   public final void finish() {
      this.backgroundImage = null;
      this.bottomSlotA = null;
      this.ally1 = null;
      this.ally2 = null;
      this.actorSlot0 = null;
      this.actorSlot2 = null;
      this.actorSlot1 = null;

      int i;
      for(i = 0; i < allImages.length; ++i) {
         allImages[i] = null;
      }

      for(i = 0; i < attackImages.length; ++i) {
         attackImages[i] = null;
      }

   }

    /**
     * Single entry point for key codes. The pay prompt is checked first, then the key flags are
     * updated, then the key is dispatched by pauseState and attackState.
     */
    public final void keyPressed(int key){
        
        if(finished){
            switch(key){
                case -6:
                    // There is no break here: after the pay screen opens, control falls into -7,
                    // so both keys clear finished. Every key returns at the end of this block, so
                    // nothing else reacts while finished is set.
                    MyMid.mymid.canM.overlayScreen.selectSecondItem();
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
                increasePressed=true;
                holdTicks=0;
                break;
            case -3: case 52:
                decreasePressed=true;
                increasePressed=false;
                holdTicks=0;
                break;
            default:
                break;
        }
        
        // pauseState 0 is the battle itself and 1 hands every key to battleMenu. Other values
        // ignore keys.
        switch(pauseState){
            case 0:
                // Any active toast swallows all input.
                if(Hud.getToastState()!=0) return;
                // While a dialog is up, only key 48 (the 0 key) does anything. Every other key is
                // swallowed.
                if(Hud.dialogActive){
                    switch(key){
                        case 48:
                            if(Hud.dialogActive){
                                // The 0 key turns pages until the last one. Only then does it
                                // advance the tutorial step kept in frameIndex.
                                if(ScrollText.instance.pageIndex==ScrollText.instance.lastPage){
                                    // Steps that return keep the dialog open with the next text: 1
                                    // shows messageTexts[2], 6 shows [4] and 11 shows [6]. Steps
                                    // that break (2, 7, 12, 1005) fall through to the close below,
                                    // so the player acts with the new step already set.
                                    switch(frameIndex){
                                        case 0:
                                            Hud.dialogActive=false;
                                            Hud.setMode(2);
                                            frameIndex=1;
                                            hasShownTip=false;
                                            return;
                                        case 1:
                                            frameIndex=2;
                                            Hud.showDialog(messageTexts[2]);
                                            hasShownHint=false;
                                            return;
                                        case 2:
                                            frameIndex=3;
                                            break;
                                        case 6:
                                            frameIndex=7;
                                            Hud.showDialog(messageTexts[4]);
                                            return;
                                        case 7:
                                            frameIndex=8;
                                            break;
                                        case 11:
                                            frameIndex=12;
                                            Hud.showDialog(messageTexts[6]);
                                            return;
                                        case 12:
                                            frameIndex=13;
                                            break;
                                        case 13:
                                            Hud.dialogActive=false;
                                            Hud.setMode(2);
                                            return;
                                        case 1002:
                                            Hud.dialogActive=false;
                                            Hud.setMode(2);
                                            return;
                                        case 1004:
                                            Hud.dialogActive=false;
                                            Hud.setMode(2);
                                            return;
                                        case 1005:
                                            break;
                                        default:
                                            return;
                                    }
                                    Hud.dialogActive=false;
                                    Hud.setMode(2);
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
                                                        // with bleedTurns above 0 waits 30 instead of 10.
                                                        if(getSlot(actionCount).bleedTurns>0){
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
                                                            Hud.showToast("  真气点不足  ");
                                                            messageTimer=30;
                                                        }
                                                        break;
                                                    case 2: // Skill
                                                        // The seal check comes before the rage check, so a
                                                        // sealed unit sees the seal message even with no
                                                        // rage.
                                                        if(getSlot(actionCount).sealTurns>0){
                                                            Hud.showToast("  绝学被封  ");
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
                                                            Hud.showToast("  真气点不足  ");
                                                            messageTimer=30;
                                                        }
                                                        break;
                                                    case 3: // Items
                                                        if(ItemManager.getInstance().itemCount()>0){
                                                            if(getSlot(actionCount).getRage()>0){
                                                                selectedIndex=3;
                                                                firstItemIndex=0;
                                                                selectedRow=0;
                                                                loadItemInfo(firstItemIndex+selectedRow);
                                                            }else{
                                                                Hud.showToast("  真气点不足  ");
                                                                messageTimer=30;
                                                            }
                                                        }else{
                                                            Hud.showToast("  背包内没有道具  ");
                                                            messageTimer=30;
                                                        }
                                                        break;
                                                    case 4: // Escape
                                                        if(getSlot(actionCount).getRage()>0){
                                                            delayCounter=50;
                                                            setAttackState(5);
                                                            // Escape succeeds only when Rand.nextInt(100) is
                                                            // below 50 and battleId is 0. With any other
                                                            // battleId it fails whatever the roll. Either way
                                                            // it costs one rage point, sets delayCounter to 50
                                                            // and passes 5 to setAttackState; key handling
                                                            // ignores state 5.
                                                            if(Rand.nextInt(100)<50){
                                                                switch(battleId){
                                                                    case 0:
                                                                        escaped=true;
                                                                        Hud.showToast("  逃跑成功  ");
                                                                        messageTimer=30;
                                                                        break;
                                                                    default:
                                                                        escaped=false;
                                                                        Hud.showToast("  逃跑失败  ");
                                                                        messageTimer=30;
                                                                        break;
                                                                }
                                                            }else{
                                                                escaped=false;
                                                                Hud.showToast("  逃跑失败  ");
                                                                messageTimer=30;
                                                            }
                                                            getSlot(actionCount).changeRage(-1);
                                                        }else{
                                                            Hud.showToast("  真气点不足  ");
                                                            messageTimer=30;
                                                        }
                                                        break;
                                                    case 5:
                                                        FormationScreen.refreshUnlockLists();
                                                        selectedIndex=5;
                                                        firstItemIndex=0;
                                                        selectedRow=0;
                                                        loadShopItemInfo(firstItemIndex+selectedRow);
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
                                                    Hud.showDialog(messageTexts[2]);
                                                    return;
                                                }
                                                if(frameIndex==8){
                                                    frameIndex=7;
                                                    attackReady=2;
                                                    Hud.showDialog(messageTexts[4]);
                                                    return;
                                                }
                                                if(frameIndex==13){
                                                    attackReady=0;
                                                    Hud.showDialog(messageTexts[7]);
                                                    return;
                                                }
                                                if(frameIndex==1002){
                                                    attackReady=3;
                                                    Hud.showDialog(messageTexts[8]);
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
                                                    Hud.showDialog(messageTexts[2]);
                                                    return;
                                                }
                                                if(frameIndex==8){
                                                    frameIndex=7;
                                                    attackReady=2;
                                                    Hud.showDialog(messageTexts[4]);
                                                    return;
                                                }
                                                if(frameIndex==13){
                                                    attackReady=0;
                                                    Hud.showDialog(messageTexts[7]);
                                                    return;
                                                }
                                                if(frameIndex==1002){
                                                    attackReady=3;
                                                    Hud.showDialog(messageTexts[8]);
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
                                                int rageCost=SkillTable.getData(mode)[10];
                                                int mppCost=SkillTable.getData(mode)[9];
                                                // The checks run in order: learned, then rage, then
                                                // MP. The first one that fails picks the toast.
                                                // Costs are only checked here; they are paid when
                                                // the target is confirmed.
                                                if(getSlot(actionCount).skillLevels[frameCounter2]>0){
                                                    if(getSlot(actionCount).getRage()>=rageCost){
                                                        if(getSlot(actionCount).mp>=mppCost){
                                                            cursorRow=1;
                                                            targetMode=SkillTable.getData(mode)[0];
                                                            // Target types -2 and -1 start the cursor through
                                                            // nextAliveBack(2), and types 1 and 2 through
                                                            // nextAliveFront(-1). Any other type still enters
                                                            // target selection but keeps the previous
                                                            // pendingAction.
                                                            switch(targetMode){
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
                                                        Hud.showToast("  内力不足  ");
                                                        messageTimer=30;
                                                        break;
                                                    }
                                                    Hud.showToast("  真气点不足  ");
                                                    messageTimer=30;
                                                    break;
                                                }
                                                Hud.showToast("  没有领悟当前技能  ");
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
                                                    targetMode=EquipTable.getData(itemId)[1];
                                                    switch(EquipTable.getData(itemId)[4]){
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
                                                    switch(targetMode){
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
                                        if(Hud.getToastState()==0){
                                            switch(panelMode){
                                                case 0:
                                                    break;
                                                case 2:
                                                    switch(key2){
                                                        // Cancel leaves the shop and returns Hud
                                                        // to mode 0. panelMode stays 2 for the next visit.
                                                        case -7:
                                                            panelMode=2;
                                                            this2.selectedIndex=-1;
                                                            Hud.setMode(0);
                                                            break;
                                                        case -6: case -5: case 53:
                                                            // Confirm switches Hud to mode 3 for the
                                                            // quantity popup.
                                                            panelMode=3;
                                                            Hud.setPopupSize(180, 180, 132, 78);
                                                            Hud.setMode(3);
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
                                                            this2.loadShopItemInfo(this2.firstItemIndex+this2.selectedRow);
                                                            break;
                                                        case -1: case 50:
                                                            if(this2.selectedRow>0){
                                                                this2.selectedRow--;
                                                            }else if(this2.firstItemIndex>0){
                                                                this2.firstItemIndex--;
                                                            }
                                                            this2.loadShopItemInfo(this2.firstItemIndex+this2.selectedRow);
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
                                                            this2.buyCount=1;
                                                            panelMode=2;
                                                            break;
                                                        case -6: case -5: case 53:
                                                            // A quantity of 0 makes confirm do nothing and
                                                            // leaves the popup open.
                                                            if(this2.buyCount!=0){
                                                                int cost;
                                                                // The price is column 7 of the item's data row times
                                                                // the quantity held in buyCount, and it must be
                                                                // strictly below the money. For example, price 20
                                                                // with quantity 3 costs 60 and goes through only
                                                                // with more than 60 money.
                                                                if((cost=EquipTable.getData(ItemManager.getInstance().getShopItem(this2.firstItemIndex+this2.selectedRow)[0])[7]
                                                                        *this2.buyCount)<ItemManager.money){
                                                                    ItemManager.getInstance();
                                                                    ItemManager.addMoney(-cost);
                                                                    ItemManager.getInstance().addItem(ItemManager.getInstance().getShopItem(this2.firstItemIndex+this2.selectedRow)[0],this2.buyCount);
                                                                    panelMode=2;
                                                                    Hud.showToast("  购买成功  ");
                                                                    this2.messageTimer=30;
                                                                }else if(GameData2.shopEnabled){
                                                                    panelMode=2;
                                                                    this2.finished=true;
                                                                }else{
                                                                    panelMode=2;
                                                                    Hud.showToast("  金钱不足  ");
                                                                    this2.messageTimer=30;
                                                                }
                                                                // The quantity goes back to 1 after every purchase
                                                                // attempt, whatever the outcome.
                                                                this2.buyCount=1;
                                                            }
                                                            break;
                                                        // These keys do nothing in this switch. In the popup
                                                        // they act only through decreasePressed and
                                                        // increasePressed, which are set at the top of the method.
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
                                                int rageCost=SkillTable.getData(skillIndex=getSlot(actionCount).skillIds[frameCounter2])[10];
                                                int mppCost=SkillTable.getData(skillIndex)[9];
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
                                                switch(targetMode){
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
                                                switch(targetMode){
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
                                                            Hud.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 2:
                                                    case 3:
                                                        if(getSlot(pendingAction).mp==getSlot(pendingAction).getMaxMp()){
                                                            Hud.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 4:
                                                    case 18:
                                                        // Items 4 and 18 are refused when the target hero is
                                                        // present and not defeated.
                                                        if(hasHero(pendingAction) && !getSlot(pendingAction).defeated){
                                                            Hud.showToast("无需使用该物品");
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
                                                                Hud.showToast("无需使用该物品");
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
                                                                Hud.showToast("无需使用该物品");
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
                                                            Hud.showToast("无需使用该物品");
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
                                                                Hud.showToast("无需使用该物品");
                                                                messageTimer=60;
                                                                return;
                                                            }
                                                        }
                                                        break;
                                                    case 11:
                                                        if(getSlot(pendingAction).mp==getSlot(pendingAction).getMaxMp()
                                                                && getSlot(pendingAction).hp==getSlot(pendingAction).getMaxHp()){
                                                            Hud.showToast("无需使用该物品");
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
                                                                Hud.showToast("无需使用该物品");
                                                                messageTimer=60;
                                                                return;
                                                            }
                                                        }
                                                        break;
                                                    case 13:
                                                        // Items 13 to 16 are each refused when one counter
                                                        // is 0 or less: 13 uses bleedTurns, 14 chillTurns, 15
                                                        // sealTurns and 16 charmTurns.
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).bleedTurns<=0){
                                                            Hud.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 14:
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).chillTurns<=0){
                                                            Hud.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 15:
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).sealTurns<=0){
                                                            Hud.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 16:
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).charmTurns<=0){
                                                            Hud.showToast("无需使用该物品");
                                                            messageTimer=60;
                                                            return;
                                                        }
                                                        break;
                                                    case 17:
                                                        // Item 17 is refused only when all four counters are
                                                        // 0 or less.
                                                        if(hasHero(pendingAction) && getSlot(pendingAction).charmTurns<=0 && hasHero(pendingAction)
                                                                && getSlot(pendingAction).sealTurns<=0 && hasHero(pendingAction) && getSlot(pendingAction).bleedTurns<=0
                                                                && hasHero(pendingAction) && getSlot(pendingAction).chillTurns<=0){
                                                            Hud.showToast("无需使用该物品");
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
                                                Hud.showToast("  使用成功  ");
                                                forceTarget=false;
                                                messageTimer=60;
                                                ItemManager.getInstance().removeItem(itemId,1);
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
                        Hud.handleKey(key);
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
                                        if(GameData2.getSlotInfo(GameData2.selectedSlot)[0]==-1){
                                            Hud.showToast("  无存档  ");
                                            messageTimer=30;
                                            break;
                                        }
                                        // Inventory and queued effects are dropped and GameData2
                                        // is cleared before loading. The scene change reads
                                        // GameData2.mapId, so it must come after load and
                                        // initState.
                                        ItemManager.getInstance().reset();
                                        pendingRewards.removeAllElements();
                                        GameData2.reset();
                                        GameData2.load(GameData2.selectedSlot);
                                        GameData2.initInventory();
                                        GameData2.initState();
                                        SceneSwitcher.changeScene(3,GameData2.mapId);
                                        GameMain.mode=0;
                                        break;
                                    case -2: case 56:
                                        // The save slot stays between 0 and 1.
                                        if(GameData2.selectedSlot<1){
                                            GameData2.selectedSlot++;
                                        }
                                        break;
                                    case -1: case 50:
                                        if(GameData2.selectedSlot>0){
                                            GameData2.selectedSlot--;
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

    // directional soft keys (-1..-4) and their number-pad equivalents (2, 8, 4, 6)
    public final void keyReleased(int keyCode) {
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
                increasePressed = false;
                holdTicks = 0;
                return;

            case -4 :
            case 54 :
                decreasePressed = false;
                increasePressed = false;
                holdTicks = 0;
                break;
        }
    }

    /**
     * With an empty inventory the index is never read. Otherwise it must be a valid item index.
     * textHeight is the wrapped text height: 3 lines with fontHeight 14 give 45.
     */
    private void loadShopItemInfo(int index) {
        dialogTimer = 0;
        int count = ItemManager.getInstance().shopItemCount();
        if (count == 0) {
            scrollX = 192;
            scrollY = 80;
        } else {
            int itemId = ItemManager.getInstance().getShopItem(index)[0];
            FormationScreen.detailTitle = EquipTable.names[itemId];
            textWidth = UiRegions.font.stringWidth(FormationScreen.detailTitle);
            scrollX = 0;
            FormationScreen.descriptionLines = Rand.wrapText(UiRegions.font, EquipTable.descriptions[itemId], '&', 184);
            textHeight = FormationScreen.descriptionLines.length * (UiRegions.fontHeight + 1);
            scrollY = 80;
        }
    }

    private static void resetBattleState() {
        SceneSwitcher.changeScene(1, -1);
        GameMain.mode = 0;
    }

    /**
     * Painting also advances state: lines move, delayTicks and flashTicks change, and reward
     * entries are applied and consumed here. Call this exactly once per frame, or everything runs
     * at double speed and rewards are applied early.
     */
    public final void paint(Graphics graphics, int x, int y) {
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
                                switch (targetMode) {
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
                                switch (targetMode) {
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
        // menuScreen may be null, but battleEffects and battleMenu are used unconditionally and must
        // be set before the first paint.
        if (menuScreen != null)
            menuScreen.drawEffects(graphics);
        battleEffects.draw(graphics);
        Hud.drawEffects(graphics, x, y);
        Hud.drawFloatNumbers(graphics, x, y);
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
        FormationScreen.energyOnSprite.nextFrame();
        drawState(graphics);
        drawShop(graphics, x + 70, y + 30);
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
        // The label lets the money case leave the whole switch without reaching Hud.showText.
        rewardSwitch:
        switch (attackState) {
            // Reward entries are int[] {kind, id, count}, handled one at a time. Step 0 applies
            // the head entry and shows its message. Step 1 waits until the message state is 0,
            // then drops the head, so each entry takes at least two frames.
            case 3 :
                if (pendingRewards.size() == 0)
                    break;
                switch (rewardStep) {
                    case 0 :
                        currentReward = (int[])pendingRewards.elementAt(0);
                        switch (currentReward[0]) {
                            case -1 :
                                // Every party member gets the same expGained, whether defeated or
                                // not.
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u7ecf\u9a8c: ").append(expGained).toString();
                                System.out.println((new StringBuffer()).append(rewardText).append("====================================").toString());
                                Session.member1.addExp(expGained);
                                Session.member2.addExp(expGained);
                                Session.member3.addExp(expGained);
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
                                ItemManager.money += moneyGained;
                                break;

                            case 0 :
                                // Weapons and accessories are added with one call each; medicines
                                // pass the count.
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u6b66\u5668: ").append(EquipTable.weaponNames[currentReward[1]]).append("X").append(currentReward[2]).toString();
                                ItemManager.getInstance().addWeapon(currentReward[1], 0, 0);
                                break;

                            case 1 :
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u9970\u54c1: ").append(EquipTable.accessoryNames[currentReward[1]]).append("X").append(currentReward[2]).toString();
                                ItemManager.getInstance().addAccessory(currentReward[1], 0, 0);
                                break;

                            case 2 :
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u836f\u54c1: ").append(EquipTable.names[currentReward[1]]).append("X").append(currentReward[2]).toString();
                                ItemManager.getInstance().addItem(currentReward[1], currentReward[2]);
                                break;

                            case 4 :
                                rewardText = (new StringBuffer()).append("\u83b7\u5f97\u4efb\u52a1\u7269\u54c1: ").append((String) null).append("X").append(currentReward[2]).toString();
                                break;

                            default:
                                break;
                        }
                        Hud.showText(rewardText, false);
                        rewardStep = 1;
                        break;

                    case 1 :
                        // Finishing the last entry ends the battle. Then the flag chosen by
                        // battleId is set (other values set none), audio stops, and defeated
                        // members are revived at 1 HP and 1 MP. Only after that is the game saved,
                        // so the save never holds a defeated member.
                        if (Hud.getState() == 0) {
                            pendingRewards.removeElementAt(0);
                            rewardStep = 0;
                            if (pendingRewards.size() == 0) {
                                SceneSwitcher.leaveBattle();
                                if (pendingRewards.size() != 0) {
                                    int i = 0;
                                    do {
                                        if (i >= pendingRewards.size())
                                            break;
                                        int iteminfo[] = (int[])pendingRewards.elementAt(i);
                                        switch (iteminfo[0]) {
                                            case 0 :
                                                ItemManager.getInstance().addWeapon(iteminfo[1], 0, 0);
                                                break;

                                            case 1 :
                                                ItemManager.getInstance().addAccessory(iteminfo[1], 0, 0);
                                                break;

                                            case 2 :
                                                ItemManager.getInstance().addItem(iteminfo[1], iteminfo[2]);
                                                break;
                                        }
                                        i++;
                                    } while (true);
                                    pendingRewards.removeAllElements();
                                }
                                switch (battleId) {
                                    case 5 :
                                        Session.flagA = true;
                                        break;

                                    case 10 :
                                        Session.flagB = true;
                                        break;

                                    case 11 :
                                        Session.flagE = true;
                                        break;

                                    case 12 :
                                        Session.flagF = true;
                                        break;

                                    case 13 :
                                        Session.flagG = true;
                                        break;

                                    case 14 :
                                        Session.flagH = true;
                                        break;

                                    case 15 :
                                        Session.flagI = true;
                                        break;

                                    case 23 :
                                        Session.flagK = true;
                                        break;

                                    case 24 :
                                        Session.flagL = true;
                                        break;

                                    case 25 :
                                        Session.flagM = true;
                                        break;

                                    case 26 :
                                        Session.flagN = true;
                                        break;

                                    case 27 :
                                        Session.flagO = true;
                                        break;

                                    case 28 :
                                        Session.flagP = true;
                                        break;
                                }
                                Audio.stop();
                                if (Session.member1.defeated) {
                                    Session.member1.defeated = false;
                                    Session.member1.setHp(1);
                                    Session.member1.setMp(1);
                                }
                                if (Session.member2.defeated) {
                                    Session.member2.defeated = false;
                                    Session.member2.setHp(1);
                                    Session.member2.setMp(1);
                                }
                                if (Session.member3.defeated) {
                                    Session.member3.defeated = false;
                                    Session.member3.setHp(1);
                                    Session.member3.setMp(1);
                                }
                                GameData2.save();
                                pendingRewards.removeAllElements();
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
                    Session.member1.setHp(1);
                    Session.member1.setMp(1);
                    Session.member2.setHp(1);
                    Session.member2.setMp(1);
                    Session.member3.setHp(1);
                    Session.member3.setMp(1);
                    SceneSwitcher.leaveBattle();
                    return;
                }
                switch (confirmMode) {
                    case 0 :
                        // The flash runs for flashTicks 0..10: red at 1, 4, 7 and 10, white at 2,
                        // otherwise no fill. After that it moves to the prompt.
                        if (flashTicks % 3 == 1) {
                            graphics.setColor(16711680);
                            graphics.fillRect(0, 0, 360, 360);
                        } else
                        if (flashTicks % 5 == 2) {
                            graphics.setColor(16777215);
                            graphics.fillRect(0, 0, 360, 360);
                        }
                        flashTicks++;
                        if (flashTicks > 10) {
                            confirmMode = 1;
                            flashTicks = 0;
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
                        MainMenuScreen.drawSaveSlot(graphics, GameData2.getSlotInfo(0), 86, startY);
                        MainMenuScreen.drawSaveSlot(graphics, GameData2.getSlotInfo(1), 86, startY + optionHeight);
                        graphics.setColor(16711680);
                        graphics.drawRect(86, startY + optionHeight * GameData2.selectedSlot, 188, 60);
                        graphics.drawRect(85, (startY - 1) + optionHeight * GameData2.selectedSlot, 190, 62);
                        graphics.drawRect(87, (startY + 1) + optionHeight * GameData2.selectedSlot, 186, 58);
                        Hud.drawOutlinedText(graphics, "\u786e\u5b9a", 5, 355, 11447982, 14539734, 68);
                        Hud.drawOutlinedText(graphics, "\u9000\u51fa", 355, 355, 11447982, 14539734, 72);
                        break;
                }
                break;
        }
        // messageTimer only counts down while the dialog state is 1, and the post-decrement closes
        // the dialog one frame late: from 0 the first frame leaves -1 and the second closes it, so
        // a value of T closes on frame T+2.
        if (Hud.getToastState() == 1 && messageTimer-- < 0)
            Hud.hideToast();
        Hud.drawToast(graphics);
        Hud.drawPopup(graphics);
        Hud.drawDialog(graphics);
        battleMenu.paint(graphics);
    }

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
        g.fillRect(x + 1, y + 1, unit.getActionGauge() * 116 / 1000, step - 2);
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
                    FormationScreen.energyOnSprite.draw(g, x + 16 + 3 + 6 + j * 11, y + step + 9);
                }
            } else if (j < unit.getRage()) {
                FormationScreen.energyOnSprite.draw(g, x + 16 + 3 + 6 + j * 11, y + step + 9);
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
        g.fillRect(x + 16 + 3 + 1, y + step + 16 + 9 + 1, 94 * unit.hp / unit.getMaxHp(), 3);
        Rand.drawRatio(g, Hud.mNumImages, Hud.mNumImages[13], unit.hp, unit.getMaxHp(), x + 16 + 15 + 16, y + step + 16 + 1);

        g.drawImage(FormationScreen.extraAttrImages[1], x + 2, y + step + 32 + 2, 20);
        g.setColor(0xf8c864);
        g.fillRect(x + 16, y + step + 32 + 2, 102, 13);
        g.setColor(0x775492);
        g.fillRect(x + 16 + 3, y + step + 32 + 9, 96, 5);
        g.setColor(0xe164f8);
        // Same scaling for MP; getMaxMp() must not be zero.
        g.fillRect(x + 16 + 3 + 1, y + step + 32 + 9 + 1, 94 * unit.mp / unit.getMaxMp(), 3);
        Rand.drawRatio(g, Hud.mNumImages, Hud.mNumImages[13], unit.mp, unit.getMaxMp(), x + 16 + 15 + 16, y + step + 32 + 1);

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
        g.fillRect(x, y, 120, UiRegions.fontHeight + step + 2);
        g.setColor(0x824f10);
        g.drawRect(x, y, 120, UiRegions.fontHeight + step + 2);
        g.setColor(0x824f10);
        g.fillRect(x, y + UiRegions.fontHeight, 120, step);
        g.setColor(0xd57444);
        g.fillRect(x + 1, y + 1 + UiRegions.fontHeight, 117, step - 2);
        g.setColor(0xfff600);
        g.fillRect(x + 1, y + 1 + UiRegions.fontHeight, unit.getActionGauge() * 116 / 1000, step - 2);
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
                                g.drawImage(attackScreen, originX, originY, 20);
                                // Options 0 and 5 always show. Options 1, 3 and 4 need rage above
                                // 0. Option 2 also needs vitality at or below 0.
                                for (int i = 0; i < 6; ++i) {
                                    switch (i) {
                                        case 0:
                                        case 5: {
                                            g.drawImage(ringIcons[i], originX + this.ringOffsets[i][0], originY + this.ringOffsets[i][1], 3);
                                            break;
                                        }
                                        case 1:
                                        case 3:
                                        case 4: {
                                            if (getSlot(actionCount).getRage() > 0) {
                                                g.drawImage(ringIcons[i], originX + this.ringOffsets[i][0], originY + this.ringOffsets[i][1], 3);
                                            }
                                            break;
                                        }
                                        case 2: {
                                            if (getSlot(actionCount).vitality <= 0 && getSlot(actionCount).getRage() > 0) {
                                                g.drawImage(ringIcons[i], originX + this.ringOffsets[i][0], originY + this.ringOffsets[i][1], 3);
                                            }
                                            break;
                                        }
                                    }
                                    // Only the option equal to attackReady gets the animated
                                    // marker.
                                    if (attackReady != i) {
                                        continue;
                                    }
                                    attackKSprite.draw(g, originX + this.ringOffsets[i][0], originY + this.ringOffsets[i][1]);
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
                                        Hud.drawAnimatedBar(g, left + 13, top + 31 + 1 + (i << 4), 181, 13);
                                    } else {
                                        g.fillRect(left + 13 + 15, top + 31 + 1 + (i << 4), 166, 13);
                                    }
                                    // An empty row still advances itemIndex, so row i always pairs
                                    // with item firstItemIndex + i.
                                    if (ItemManager.getInstance().itemCount() == 0 || i >= ItemManager.getInstance().itemCount()) {
                                        ++itemIndex;
                                        continue;
                                    }
                                    // Entry 0 of an item record picks its icons; entry 1 is the
                                    // count, right-aligned by anchor 24.
                                    g.drawImage(FormationScreen.typeIcons[EquipTable.getInstance().getIconIndex((byte) 2, ItemManager.getInstance().getItem(itemIndex)[0])], left + 13 + 2, top + 31 + 1 + (i << 4), 20);
                                    g.drawImage(FormationScreen.itemIcons[ItemManager.getInstance().getItem(itemIndex)[0]], left + 13 + 15 + 2, top + 31 + 1 + (i << 4), 20);
                                    g.drawImage(Hud.mNumImages[12], left + 13 + 153 + 11, top + 31 + 1 + (i << 4) + 5, 24);
                                    Rand.drawNumber(g, Hud.mNumImages, ItemManager.getInstance().getItem(itemIndex)[1], left + 13 + 153 + 11, top + 31 + 1 + (i << 4) + 2, true);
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
                                if (this.scrollY-- < -this.textHeight) {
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
                                // A negative skillLevels entry means the selected slot is empty. The
                                // detail areas then show noneLabel instead of skill data.
                                if (getSlot(actionCount).skillLevels[frameCounter2] >= 0) {
                                    // Entry 0 of the skill record picks the act image for the
                                    // values -2, -1, 1 and 2; any other value draws none.
                                    switch (SkillTable.getData(getSlot(actionCount).skillIds[frameCounter2])[0]) {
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
                                        if (i >= (SkillTable.getData(getSlot(actionCount).skillIds[frameCounter2])[10]))
                                            continue;
                                        FormationScreen.energyOnSprite.draw(g, left + 126 + 29 + 8 + (i << 3), top + 31 + 8 + 16);
                                    }
                                    FormationScreen.energyOnSprite.nextFrame();
                                    // Entry 9 of the skill record is printed after label image 11.
                                    Rand.drawLabeledNumber(g, Hud.mNumImages, Hud.mNumImages[11], SkillTable.getData(getSlot(actionCount).skillIds[frameCounter2])[9], left + 126 + 29 + 25, top + 31 + 3 + 32);
                                }
                                g.setColor(0xf8c864);
                                g.fillRect(left + 18, top + 112, 184, UiRegions.fontHeight + 2);
                                if (getSlot(actionCount).skillLevels[frameCounter2] >= 0) {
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
                                if (getSlot(actionCount).skillLevels[frameCounter2] >= 0) {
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
                                Hud.drawAnimatedBar(g, left + 60, top + 31 + 16 * frameCounter2, 65, 15);

                                // scroll the title and the description, wrapping around
                                if (this.scrollX-- < -this.textWidth) {
                                    // Same wrap as the item panel, but for this panel's narrower
                                    // 184-px title box and 70-px description box.
                                    this.scrollX = 184;
                                }
                                if (this.scrollY-- < -this.textHeight) {
                                    this.scrollY = 70;
                                }
                                for (int i = 0; i < 5; ++i) {
                                    // An empty slot shows emptyIcon; anchor 17 centres the icon
                                    // horizontally on the row.
                                    if (getSlot(actionCount).skillLevels[i] < 0) {
                                        g.drawImage(FormationScreen.emptyIcon, left + 60 + 32, top + 31 + i * 16 + 1, 17);
                                        continue;
                                    }
                                    g.drawImage(FormationScreen.skillNameImages[getSlot(actionCount).skillIds[i]], left + 60 + 32, top + 31 + i * 16 + 1, 17);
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

    private void drawShop(Graphics graphics, int i, int i2) {
        // Nothing is drawn unless selectedIndex is 5.
        if (this.selectedIndex == 5) {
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
            int i4 = this.firstItemIndex;
            // Always five rows on a 16px pitch, whatever the item count. The i4 index walks the
            // list starting at firstItemIndex.
            while (i3 < 5) {
                graphics.setColor(16304228);
                graphics.fillRect(i + 13, i2 + 47 + (i3 << 4), 189, 15);
                if (panelMode == 2) {
                    graphics.setColor(15046990);
                    // The selected row is highlighted across its full 189px width, icon column
                    // included. Other rows fill only the 174px to the right of that column.
                    if (this.selectedRow == i3) {
                        Hud.drawAnimatedBar(graphics, i + 13, i2 + 47 + 1 + (i3 << 4), 189, 13);
                    } else {
                        graphics.fillRect(i + 13 + 15, i2 + 47 + 1 + (i3 << 4), 174, 13);
                    }
                } else {
                    graphics.setColor(15046990);
                    graphics.fillRect(i + 13 + 15, i2 + 47 + 1 + (i3 << 4), 174, 13);
                }
                if (!(ItemManager.getInstance().shopItemCount() == 0 || i3 >= ItemManager.getInstance().shopItemCount())) {
                    graphics.drawImage(FormationScreen.typeIcons[EquipTable.getInstance().getIconIndex((byte) 2, ItemManager.getInstance().getShopItem(i4)[0])], i + 13 + 2, i2 + 47 + 1 + (i3 << 4), 20);
                    graphics.drawImage(FormationScreen.itemIcons[ItemManager.getInstance().getShopItem(i4)[0]], i + 13 + 15 + 2, i2 + 47 + 1 + (i3 << 4), 20);
                    // Column value is data field 7, the same figure the quantity dialog uses as
                    // the unit price.
                    MainMenuScreen.drawMoney(graphics, EquipTable.getData(ItemManager.getInstance().getShopItem(i4)[0])[7], i + 13 + 15 + 83, i2 + 47 + 1 + (i3 << 4) + 2);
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
            switch (panelMode) {
                case 0:
                case 1:
                    break;
                default:
                    graphics.setColor(8539920);
                    graphics.setFont(UiRegions.font);
                    graphics.setClip(i + 13, i2 + 127, 194, UiRegions.fontHeight + 2);
                    graphics.drawString(FormationScreen.detailTitle, i + 18 + this.scrollX, i2 + 127 + 1, 20);
                    // Each clip is reset to the full 360×360 area, so later drawing is not cut to
                    // the text boxes.
                    graphics.setClip(0, 0, 360, 360);
                    graphics.setClip(i + 13, i2 + 127 + UiRegions.fontHeight + 2 + 1, 194, 83 - (UiRegions.fontHeight + 2 + 1));
                    for (int i5 = 0; i5 < FormationScreen.descriptionLines.length; i5++) {
                        graphics.drawString(FormationScreen.descriptionLines[i5], i + 13 + 4, i2 + i5 * (UiRegions.fontHeight + 1) + 143 + this.scrollY, 20);
                    }
                    graphics.setClip(0, 0, 360, 360);
                    if (this.dialogTimer < 80) {
                        this.dialogTimer++;
                    } else if (this.scrollX-- < -this.textWidth) {
                        this.scrollX = 192;
                    }
                    // The description has no pause: it moves up 1px on every draw and restarts
                    // 70px down once it has scrolled past its own height. Both scrolls advance
                    // here in the draw call, so their speed follows the draw rate.
                    if (this.scrollY-- < -this.textHeight) {
                        this.scrollY = 70;
                    }
                    break;
            }
            switch (panelMode) {
                case 2:
                    Hud.drawLeftButton(graphics, 0);
                    Hud.drawRightButton(graphics, 0);
                    break;
                case 3:
                    Hud.drawPopupMode(graphics);
                    if (Hud.getMode() == 1) {
                        int unitPrice;
                        // The quantity dialog is drawn at fixed screen coordinates, not relative
                        // to i and i2.
                        graphics.setColor(16304228);
                        graphics.fillRect(125, 152, 110, 15);
                        graphics.setColor(15046990);
                        graphics.fillRect(140, 153, 94, 13);
                        // The entry is firstItemIndex + selectedRow, the same item that is highlighted
                        // in the list.
                        unitPrice = EquipTable.getData(ItemManager.getInstance().getShopItem(this.firstItemIndex + this.selectedRow)[0])[7];
                        graphics.drawImage(FormationScreen.typeIcons[EquipTable.getInstance().getIconIndex((byte) 2, ItemManager.getInstance().getShopItem(this.firstItemIndex + this.selectedRow)[0])], 126, 153, 20);
                        graphics.drawImage(FormationScreen.itemIcons[ItemManager.getInstance().getShopItem(this.firstItemIndex + this.selectedRow)[0]], 142, 153, 20);
                        MainMenuScreen.drawMoney(graphics, unitPrice, 136, 170);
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
                        Rand.drawNumber(graphics, Hud.mNumImages, null, this.buyCount, 191, 187);
                        MainMenuScreen.drawMoney(graphics, unitPrice * this.buyCount, 147, 202);
                    }
                    Hud.drawLeftButton(graphics, 0);
                    Hud.drawRightButton(graphics, 0);
                    break;
                default:
                    break;
            }
            MainMenuScreen.drawMoney(graphics, ItemManager.money, i + 120, i2 + 215);
            Hud.drawToast(graphics);
        }
    }

    /**
     * Slots 0..2 map to actorSlot0, actorSlot1, actorSlot2 and slots 3..5 map to ally1, bottomSlotA, ally2. Note
     * that ally1 is slot 3 and bottomSlotA is slot 4. An empty slot or any other index returns null.
     */
    public final BattleUnit getSlot(int slot) {
        switch (slot) {
            case 0:
                if (this.actorSlot0 != null) {
                    return this.actorSlot0;
                }
                break;
            case 1:
                if (this.actorSlot1 != null) {
                    return this.actorSlot1;
                }
                break;
            case 2:
                if (this.actorSlot2 != null) {
                    return this.actorSlot2;
                }
                break;
            case 3:
                if (this.ally1 != null) {
                    return this.ally1;
                }
                break;
            case 4:
                if (this.bottomSlotA != null) {
                    return this.bottomSlotA;
                }
                break;
            case 5:
                if (this.ally2 != null) {
                    return this.ally2;
                }
                break;
            default:
                break;
        }
        return null;
    }

    private void loadInfoText(int i) {
        FormationScreen.detailTitle = FormationScreen.descTable[i][0];
        this.textWidth = UiRegions.font.stringWidth(FormationScreen.detailTitle);
        // The title starts at x 184 and scrolls in from the right. The text wraps at 176px on '&'
        // breaks and starts 70px down, so it rises into view.
        this.scrollX = 184;
        FormationScreen.descriptionLines = Rand.wrapText(UiRegions.font, FormationScreen.descTable[i][1], '&', 176);
        // One line plus 1px per row. For example, 5 lines at fontHeight 14 give 75, which sets
        // when the scroll restarts.
        this.textHeight = FormationScreen.descriptionLines.length * (UiRegions.fontHeight + 1);
        this.scrollY = 70;
    }

    private void loadItemInfo(int i) {
        int itemId = ItemManager.getInstance().getItem(i)[0];
        FormationScreen.detailTitle = EquipTable.names[itemId];
        this.textWidth = UiRegions.font.stringWidth(FormationScreen.detailTitle);
        // Item text uses a wider layout than loadInfoText: it starts at 194 and wraps at 184px.
        this.scrollX = 194;
        FormationScreen.descriptionLines = Rand.wrapText(UiRegions.font, EquipTable.descriptions[itemId], '&', 184);
        this.textHeight = FormationScreen.descriptionLines.length * (UiRegions.fontHeight + 1);
        this.scrollY = 70;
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
                // The single-target cases dereference getSlot(pendingAction) with no null check.
                // pendingAction must name an occupied slot. If the timer is already 0, text 0 is
                // shown instead and nothing changes.
                if (getSlot(this.pendingAction).bleedTurns == 0) {
                    Hud.addEffect(0, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
                    break;
                } else {
                    getSlot(this.pendingAction).bleedTurns = 0;
                    break;
                }
            case 10:
                if (getSlot(this.pendingAction).chillTurns == 0) {
                    Hud.addEffect(0, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
                    break;
                } else {
                    getSlot(this.pendingAction).chillTurns = 0;
                    break;
                }
            case 11:
                if (getSlot(this.pendingAction).sealTurns == 0) {
                    Hud.addEffect(0, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
                    break;
                } else {
                    getSlot(this.pendingAction).sealTurns = 0;
                    break;
                }
            case 12:
                if (getSlot(this.pendingAction).charmTurns == 0) {
                    Hud.addEffect(0, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
                    break;
                } else {
                    getSlot(this.pendingAction).charmTurns = 0;
                    break;
                }
            case 16:
                if (!getSlot(this.pendingAction).defeated) {
                    j = getSlot(this.pendingAction).getMaxHp();
                    j2 = getSlot(this.pendingAction).getMaxMp();
                    getSlot(this.pendingAction).changeHp(j);
                    getSlot(this.pendingAction).changeMp(j2);
                    // HP figures pop up 60px above the unit and MP figures 45px above, so the two
                    // numbers stack 15px apart.
                    Hud.addFloatNumber(1, j, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
                    Hud.addFloatNumber(1, j2, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 45);
                    break;
                } else {
                    Hud.addEffect(0, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
                    break;
                }
            case 20:
                // Checks the fields directly because getSlot returns null for an empty slot.
                // Defeated allies are skipped. Units are handled in slot order 4, 3, 5.
                if (this.bottomSlotA != null && !this.bottomSlotA.defeated) {
                    j = getSlot(4).getMaxHp();
                    j2 = getSlot(4).getMaxMp();
                    getSlot(4).changeHp(j);
                    getSlot(4).changeMp(j2);
                    Hud.addFloatNumber(1, j, getSlot(4).posX, getSlot(4).posY - 60);
                    Hud.addFloatNumber(1, j2, getSlot(4).posX, getSlot(4).posY - 45);
                }
                if (this.ally1 != null && !this.ally1.defeated) {
                    j = getSlot(3).getMaxHp();
                    j2 = getSlot(3).getMaxMp();
                    getSlot(3).changeHp(j);
                    getSlot(3).changeMp(j2);
                    Hud.addFloatNumber(1, j, getSlot(3).posX, getSlot(3).posY - 60);
                    Hud.addFloatNumber(1, j2, getSlot(3).posX, getSlot(3).posY - 45);
                }
                if (this.ally2 != null && !this.ally2.defeated) {
                    j = getSlot(5).getMaxHp();
                    j2 = getSlot(5).getMaxMp();
                    getSlot(5).changeHp(j);
                    getSlot(5).changeMp(j2);
                    Hud.addFloatNumber(1, j, getSlot(5).posX, getSlot(5).posY - 60);
                    Hud.addFloatNumber(1, j2, getSlot(5).posX, getSlot(5).posY - 45);
                }
                break;
            case 22:
                if (getSlot(this.pendingAction).defeated) {
                    // Integer percentage of the maximum, rounded down. With maxHp 500 and c[5] =
                    // 30 the revive gives 150 HP.
                    j = (getSlot(this.pendingAction).getMaxHp() * c[5]) / 100;
                    j2 = (getSlot(this.pendingAction).getMaxMp() * c[5]) / 100;
                    // The defeat flag is cleared first, then HP and MP are added, and only then
                    // are status and animation reset.
                    getSlot(this.pendingAction).setDefeated(false);
                    getSlot(this.pendingAction).changeHp(j);
                    getSlot(this.pendingAction).changeMp(j2);
                    Hud.addFloatNumber(1, j, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
                    Hud.addFloatNumber(1, j2, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 45);
                    getSlot(this.pendingAction).clearStatus();
                    getSlot(this.pendingAction).animState = 0;
                    break;
                } else {
                    Hud.addEffect(0, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
                    break;
                }
            case 46:
                if (getSlot(this.pendingAction).bleedTurns != 0 || getSlot(this.pendingAction).chillTurns != 0 || getSlot(this.pendingAction).sealTurns != 0 || getSlot(this.pendingAction).charmTurns != 0) {
                    getSlot(this.pendingAction).bleedTurns = 0;
                    getSlot(this.pendingAction).chillTurns = 0;
                    getSlot(this.pendingAction).sealTurns = 0;
                    getSlot(this.pendingAction).charmTurns = 0;
                    break;
                } else {
                    Hud.addEffect(0, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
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
                getSlot(this.pendingAction).changeHp(i2);
                Hud.addFloatNumber(1, i2, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 60);
            }
            if (c[3] > 0) {
                j2 = c[3];
                getSlot(this.pendingAction).changeMp(j2);
                Hud.addFloatNumber(1, j2, getSlot(this.pendingAction).posX, getSlot(this.pendingAction).posY - 45);
                return;
            }
            return;
        }
        // Party mode covers slots 3..5. Empty and defeated slots are skipped for both HP and MP.
        int i3 = 3;
        while (i3 < 6) {
            if (c[2] > 0 && hasHero(i3) && !getSlot(i3).defeated) {
                int i4 = c[2];
                getSlot(i3).changeHp(i4);
                Hud.addFloatNumber(1, i4, getSlot(i3).posX, getSlot(i3).posY - 60);
            }
            if (c[3] > 0 && hasHero(i3) && !getSlot(i3).defeated) {
                int i5 = c[3];
                getSlot(i3).changeMp(i5);
                Hud.addFloatNumber(1, i5, getSlot(i3).posX, getSlot(i3).posY - 45);
            }
            i3++;
        }
    }

    private void addPendingX(int amount) {
        this.expGained += amount;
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
                    this.moneyGained += ((Rand.nextInt(10) + 10) * 130) / 100;
                    return;
                case 2:
                    this.moneyGained += ((Rand.nextInt(30) + 30) * 130) / 100;
                    return;
                case 3:
                    this.moneyGained += ((Rand.nextInt(50) + 50) * 130) / 100;
                    return;
                case 4:
                    this.moneyGained += ((Rand.nextInt(120) + 80) * 130) / 100;
                    return;
                default:
                    return;
            }
        }
    }

    public final void resetDelay() {
        this.delayTicks = 10;
    }

    /**
     * 主战斗更新循环：每帧执行一次。
     */
    public final void update() {
        // 对话框显示中时暂停战斗逻辑。
        if (Hud.dialogActive) {
            // This returns before updateUnits, so unit animations also halt while the dialog is
            // open.
            return;
        }

        switch (pauseState) {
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
                                    Hud.showDialog(messageTexts[1]);
                                    hasShownHint = true;
                                }
                                // The message is shown after planAttackTurn has already run for
                                // this turn.
                                if (frameIndex == 1001 && pauseState != 1) {
                                    frameIndex = 1002;
                                    attackReady = 3;
                                    Hud.showDialog(messageTexts[8]);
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
                            if (frameIndex == 5 && pauseState != 1) {
                                frameIndex = 6;
                                Hud.showDialog(messageTexts[3]);
                                return;
                            }
                            if (frameIndex == 9) {
                                frameIndex = 10;
                                battleMenu.startChat(1);
                                return;
                            }
                            if (frameIndex == 10 && pauseState != 1) {
                                frameIndex = 11;
                                Hud.showDialog(messageTexts[5]);
                                return;
                            }
                            if (frameIndex == 14 && pauseState != 1) {
                                frameIndex = 1001;
                                battleMenu.startChat(3);
                                return;
                            } else if (frameIndex == 15 && pauseState != 1) {
                                frameIndex = 16;
                                SceneSwitcher.leaveBattle();
                                pendingRewards.removeAllElements();
                                // 恢复槽位 4 单位的生命与法力。
                                bottomSlotA.hp = BattleUnit.baseStats[0][0];
                                bottomSlotA.maxHp = bottomSlotA.hp;
                                bottomSlotA.mp = BattleUnit.baseStats[0][1];
                                bottomSlotA.baseMaxMp = bottomSlotA.mp;
                                System.out.println("詹长安战斗结束");
                                return;
                            } else if (frameIndex == 18 && pauseState != 1) {
                                frameIndex = 19;
                                battleMenu.startChat(1);
                                return;
                            } else if (frameIndex == 21 && pauseState != 1) {
                                frameIndex = 22;
                                battleMenu.startChat(2);
                                actorSlot1.setHp(600);
                                System.out.println("商人剩余600hp");
                                return;
                            } else if (frameIndex == 22 && pauseState != 1) {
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

                            if (frameIndex == 73 && pauseState != 1) {
                                frameIndex = 74;
                                return;
                            }
                            if (frameIndex == 75 && pauseState != 1) {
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
                            // finished. If bleedTurns > 0, the turn moves to state 6 for 30
                            // frames; otherwise the timers tick and the turn ends at once.
                            if (getSlot(actionCount).charmTurns > 0) {
                                if (getSlot(actionCount).bleedTurns > 0) {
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
                                    if (getSlot(actionCount).bleedTurns > 0) {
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
                        if (escaped) {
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
                        // Waits until the toast state returns to 0. After an escape, defeated party
                        // members are revived with 1 hp and 1 mp before leaving.
                        if (Hud.getToastState() == 0) {
                            if (escaped) {
                                // 复活被击败的队员后离开战斗。
                                Audio.stop();
                                if (Session.member1.defeated) {
                                    Session.member1.defeated = false;
                                    Session.member1.setHp(1);
                                    Session.member1.setMp(1);
                                }
                                if (Session.member2.defeated) {
                                    Session.member2.defeated = false;
                                    Session.member2.setHp(1);
                                    Session.member2.setMp(1);
                                }
                                if (Session.member3.defeated) {
                                    Session.member3.defeated = false;
                                    Session.member3.setHp(1);
                                    Session.member3.setMp(1);
                                }
                                SceneSwitcher.leaveBattle();
                                pendingRewards.removeAllElements();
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
                                Hud.showDialog(messageTexts[11]);
                                return;
                            }
                            if (frameIndex == 1004) {
                                frameIndex = 1005;
                                Hud.showDialog(messageTexts[12]);
                                return;
                            }
                            if (frameIndex == 1005) {
                                frameIndex = 1006;
                                battleMenu.startChat(4);
                                return;
                            }
                            if (frameIndex == 1006) {
                                frameIndex = 1007;
                                SceneSwitcher.leaveBattle();
                                pendingRewards.removeAllElements();
                                // 恢复槽位 4 单位的生命与法力。
                                bottomSlotA.hp = BattleUnit.baseStats[0][0];
                                bottomSlotA.maxHp = bottomSlotA.hp;
                                bottomSlotA.mp = BattleUnit.baseStats[0][1];
                                bottomSlotA.baseMaxMp = bottomSlotA.mp;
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
     * - charmTurns > 0 时自动选择目标并攻击，否则进入行动选择状态。
     */
    private void planAttackTurn() {
        // Daze with bleed moves to the 30-frame state 6. Daze alone ticks the timers and ends
        // the turn without acting.
        if (getSlot(actionCount).chillTurns > 0) {
            if (getSlot(actionCount).bleedTurns > 0) {
                setAttackState(6);
                delayFrames = 30;
            } else {
                getSlot(actionCount).tickStatusTimers();
                resetState();
            }
        } else {
            // While charmTurns > 0, slots 3~5 skip the menu and attack automatically. There is an
            // even chance of picking a target in slots 0~2 or going through the slot 3~5 branch.
            if (getSlot(actionCount).charmTurns > 0) {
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
        // Same settlement order as planAttackTurn. Only when chillTurns is 0 do slots 0~2 reach
        // chooseAction.
        if (getSlot(actionCount).chillTurns > 0) {
            if (getSlot(actionCount).bleedTurns > 0) {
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
     * 槽位 0~2 在 charmTurns > 0 时有一半几率攻击同侧单位。
     */
    private void planAttackMove() {
        switch (actionCount) {
            case 0:
            case 1:
            case 2:
                // With charmTurns > 0, there is an even chance of striking within slots 0~2. If the
                // pick is the attacker's own slot, it shifts to the next undefeated one there. If
                // only one unit remains there, the attack goes to slots 3~5 instead.
                if (getSlot(actionCount).charmTurns > 0) {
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
        // If targetMode is not -2, -1, 1 or 2, no skill starts, yet the state still moves to 2.
        switch (actionCount) {
            case 0:
            case 1:
            case 2:
                switch (targetMode) {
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
                        // rowStrikePoint {180, 220} equals slotPositions[1] shifted by +60 on x.
                        // Mode-2 skills therefore send both rows to the same point.
                        getSlot(actionCount).startSkill(true, extraFlag, frameCounter2, hitFlag, rowStrikePoint[0], rowStrikePoint[1]);
                        break;
                }
                setAttackState(2);
                break;
            case 3:
            case 4:
            case 5:
                // Slots 3~5 keep the pendingAction chosen before this call. Only slots 0~2 pick
                // their target here.
                switch (targetMode) {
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
                        // rowStrikePoint. The second flag is always true here, whatever extraFlag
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
        // frameCounter2 and targetMode must be set before applySkill, which reads both of them.
        frameCounter2 = move;
        mode = getSlot(actionCount).skillIds[frameCounter2];
        targetMode = SkillTable.getData(mode)[0];
        applySkill(mode);
    }

    // ==================== AI行动决策 ====================
    // 为当前战斗单位选择行动
    private void chooseAction() {
        BattleUnit unit = this.getSlot(actionCount);
        // This draw runs for every unit type before the type's own rolls. Removing or moving it
        // shifts every later Rand result in this turn.
        int openingRoll = Rand.nextInt(100); // 随机判定值（仅类型0使用）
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
                } else if (openingRoll < 0) {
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

    /**
     * Resolves one action: the actor in slot actionCount uses the skill chosen by mode against
     * slot pendingAction. Slots 0-2 form the upper row and 3-5 the lower row. Every row-wide
     * branch picks its row from pendingAction alone, never from the caster's slot. Row loops skip
     * empty slots and defeated actors, so a row with no standing actor receives nothing. Every hit
     * here passes 1 as the first argument of receiveHit.
     */
    public final void performTurn() {
        // cA and cB are read once. Summons or changePosition calls later in the turn do not refresh
        // them.
        BattleUnit cA = getSlot(actionCount);
        BattleUnit cB = getSlot(pendingAction);
        // bB is sampled before any branch runs, so a summon made this turn does not change it.
        boolean bB = hasHero(pendingAction);
        int power = 0;
        // Column 1 of the mode row sets t_effect, column 3 sets t_Rate and column 4 sets
        // base_OrRate.
        int t_effect = SkillTable.getData(mode)[1];
        int t_Rate = SkillTable.getData(mode)[3];
        int base_OrRate = SkillTable.getData(mode)[4];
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
        switch (mode) {
            case 0:
                // Dodge works as a percentage check: a Rand.nextInt(100) roll lower than the
                // target's dodge is a miss, which only plays startShake.
                if (cB != null && Rand.nextInt(100) < cB.getDodge()) {
                    cB.startShake();
                } else if (cB != null && !cB.defeated) {
                    cB.receiveHit(1, power / 5);
                }
                break;
            case 1:
                if (cB != null && Rand.nextInt(100) < cB.getDodge()) {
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
                        if (bB) {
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
                if (cB != null && Rand.nextInt(100) < cB.getDodge()) {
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

                        if (cB != null && Rand.nextInt(100) < cB.getDodge()) {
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
                if (cB != null && Rand.nextInt(100) < cB.getDodge()) {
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
                    menuScreen.addItemEvent(2,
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
                    changePosition(putnow, (byte) 3);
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
                    changePosition(findFreeSlot(actionCount), (byte) 4);
                    System.out.println("召唤成功");
                }
                break;

            case 31:
                if (hasHero(pendingAction) && Rand.nextInt(100) < cB.getDodge()) {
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
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(0).posX,
                                        getSlot(0).posY - 40);
                            }

                            if (hasHero(1)&& !getSlot(1).defeated){
                                getSlot(1).triggerStatus(0,3);
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(1).posX,
                                        getSlot(1).posY - 40);
                            }

                            if (hasHero(2)&& !getSlot(2).defeated){
                                getSlot(2).triggerStatus(0,3);
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(2).posX,
                                        getSlot(2).posY - 40);
                            }
                            // 下排
                        } else {
                            if (hasHero(3)&& !getSlot(3).defeated){
                                getSlot(3).triggerStatus(0,3);
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(3).posX,
                                        getSlot(3).posY - 40);}

                            if (hasHero(4)&& !getSlot(4).defeated){
                                getSlot(4).triggerStatus(0,3);
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(4).posX,
                                        getSlot(4).posY - 40);}

                            if (hasHero(5)&& !getSlot(5).defeated){
                                getSlot(5).triggerStatus(0,3);
                                menuScreen.addItemEvent(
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
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(0).posX,
                                        getSlot(0).posY - 40);
                            }

                            if (hasHero(1)&& !getSlot(1).defeated){
                                getSlot(1).triggerStatus(3,3);
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(1).posX,
                                        getSlot(1).posY - 40);
                            }

                            if (hasHero(2)&& !getSlot(2).defeated){
                                getSlot(2).triggerStatus(3,3);
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(2).posX,
                                        getSlot(2).posY - 40);
                            }
                            // 下排
                        } else {

                            if (hasHero(3)&& !getSlot(3).defeated){
                                getSlot(3).triggerStatus(3,3);
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(3).posX,
                                        getSlot(3).posY - 40);}

                            if (hasHero(4)&& !getSlot(4).defeated){
                                getSlot(4).triggerStatus(3,3);
                                menuScreen.addItemEvent(
                                        10,
                                        getSlot(4).posX,
                                        getSlot(4).posY - 40);}

                            if (hasHero(5)&& !getSlot(5).defeated){
                                getSlot(5).triggerStatus(3,3);
                                menuScreen.addItemEvent(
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
                // why the condition assigns it before changePosition reads it.
                if((putnow = findFreeSlot(actionCount) )!= -1) {
                    changePosition(putnow, (byte) 7);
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
                        // Each share is read from hp before applyPendingDamage lowers it, so the amount
                        // added to drained equals the amount removed. Swapping the two lines would
                        // sum the smaller post-hit value. Example: hp 90 and mp 40 lose 27 HP and
                        // 12 MP, and drained grows by 27; Java truncates the negated product
                        // toward zero, giving the same result as flooring the positive one.
                        drained = 0 + getSlot(3).hp * 30 / 100;
                        getSlot(3).applyPendingDamage(-getSlot(3).hp * 30 / 100, -getSlot(3).mp * 30 / 100);
                    }
                    if (hasHero(4)&& !getSlot(4).defeated){
                        drained += getSlot(4).hp * 30 / 100;
                        getSlot(4).applyPendingDamage(-getSlot(4).hp * 30 / 100, -getSlot(4).mp * 30 / 100);
                    }
                    if (hasHero(5)&& !getSlot(5).defeated){
                        drained += getSlot(5).hp * 30 / 100;
                        getSlot(5).applyPendingDamage(-getSlot(5).hp * 30 / 100, -getSlot(5).mp * 30 / 100);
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
                            menuScreen.addItemEvent(
                                    10,
                                    getSlot(0).posX,
                                    getSlot(0).posY - 40);

                        }else{
                            // On the other branch the slot plays anim state 4 and shows a 0 at its
                            // home position, not its current position.
                            getSlot(0).setAnimState(4);
                            Hud.addFloatNumber(0,0,getSlot(0).homeX,getSlot(0).homeY-40);
                        }}
                    if (hasHero(1)&& !getSlot(1).defeated){
                        if (Rand.nextInt(100) < 50) {
                            getSlot(1).triggerStatus(1, 3);
                            getSlot(1).triggerStatus(2, 3);
                            getSlot(1).triggerStatus(3, 3);
                            getSlot(1).triggerStatus(0, 3);
                            menuScreen.addItemEvent(
                                    10,
                                    getSlot(1).posX,
                                    getSlot(1).posY - 40);

                        }else{
                            getSlot(1).setAnimState(4);
                            Hud.addFloatNumber(0,0,getSlot(1).homeX,getSlot(1).homeY-40);
                        }}
                    if (hasHero(2)&& !getSlot(2).defeated){
                        if (Rand.nextInt(100) < 50) {
                            getSlot(2).triggerStatus(0, 3);
                            getSlot(2).triggerStatus(1, 3);
                            getSlot(2).triggerStatus(2, 3);
                            getSlot(2).triggerStatus(3, 3);
                            menuScreen.addItemEvent(
                                    10,
                                    getSlot(2).posX,
                                    getSlot(2).posY - 40);

                        }else{
                            getSlot(2).setAnimState(4);
                            Hud.addFloatNumber(0,0,getSlot(2).homeX,getSlot(2).homeY-40);
                        }}
                } else {
                    // 下排
                    if (hasHero(3)&& !getSlot(3).defeated){
                        if (Rand.nextInt(100) < 50) {
                            getSlot(3).triggerStatus(0, 3);
                            getSlot(3).triggerStatus(1, 3);
                            getSlot(3).triggerStatus(2, 3);
                            getSlot(3).triggerStatus(3, 3);
                            menuScreen.addItemEvent(
                                    10,
                                    getSlot(3).posX,
                                    getSlot(3).posY - 40);

                        }else{
                            getSlot(3).setAnimState(4);
                            Hud.addFloatNumber(0,0,getSlot(3).homeX,getSlot(3).homeY-40);
                        }}
                    if (hasHero(4)&& !getSlot(4).defeated){

                        if (Rand.nextInt(100) < 50) {
                            getSlot(4).triggerStatus(0, 3);
                            getSlot(4).triggerStatus(1, 3);
                            getSlot(4).triggerStatus(2, 3);
                            getSlot(4).triggerStatus(3, 3);
                            menuScreen.addItemEvent(
                                    10,
                                    getSlot(4).posX,
                                    getSlot(4).posY - 40);

                        }else{
                            getSlot(4).setAnimState(4);
                            Hud.addFloatNumber(0,0,getSlot(4).homeX,getSlot(4).homeY-40);
                        }}
                    if (hasHero(5)&& !getSlot(5).defeated){
                        if (Rand.nextInt(100) < 50) {
                            getSlot(5).triggerStatus(0, 3);
                            getSlot(5).triggerStatus(1, 3);
                            getSlot(5).triggerStatus(2, 3);
                            getSlot(5).triggerStatus(3, 3);
                            menuScreen.addItemEvent(
                                    10,
                                    getSlot(5).posX,
                                    getSlot(5).posY - 40);

                        }else{
                            getSlot(5).setAnimState(4);
                            Hud.addFloatNumber(0,0,getSlot(5).homeX,getSlot(5).homeY-40);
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
                    changePosition(putnow, (byte) 14);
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
                changePosition(0, (byte) 20);
                changePosition(2, (byte) 21);
                break;


            default:
                //保底的攻击方法：
                switch (targetMode) {
                    case 1:

                        // Fallback single hit: full power after a dodge roll.
                        if (cB != null && Rand.nextInt(100) < cB.getDodge()) {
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
