package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Image;
import mian.Screen;

public final class GameData
  implements Screen
{
  public static boolean paused = false;
  public static int attackCounter = 0;
  /**
   * -100 marks "no attack state yet". startScene resets to it first and sets 0 only after the
   * enemies are set up.
   */
  public static int attackState = -100;
  private int actionCount = 0;
  public int pendingAction = 0;
  private int cursorRow = 0;
  private int selectedIndex = -1;
  private int attackReady = 1;
  private static byte attackMode = 0;
  public static int frameCounter = 0;
  /**
   * Static, so it is shared by every GameData and survives between battles. Among the statics
   * here, startScene resets only attackState, attackMode and isPlayerTurn.
   */
  public static boolean battleOver = false;
  private Image backgroundImage;
  public static Image attackIcon;
  public static Image coinIcon;
  public static Image addHpImage;
  public static Image frameImage;
  private static Image attackScreen;
  private static Image[] itemIcons;
  private static EffectSprite attackKSprite;
  private EffectSprite effectLayer;
  private int delayTicks;
  private static int cursorX;
  private static int cursorStep;
  private int scrollY;
  private int scrollX;
  private int textWidth;
  private int auxCounter;
  private int frameCounter2 = 0;
  private int selectedRow = 0;
  private int firstItemIndex = 0;
  private int attackMode2;
  private boolean forceTarget;
  private int messageTimer = 0;
  private int delayCounter = 0;
  public boolean autoPlay = false;
  private int delayFrames = 0;
  public static boolean isPlayerTurn = true;
  private int mode = -1;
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
   */
  public static final int[][] slotPositions = new int[][] {
    {100, 180}, {120, 220}, {100, 260}, {260, 180}, {240, 220}, {260, 260}
  };
  private static int[] attackRanges = {
    180, 220
  };
  private final int[][] enemyPositions = {
    {50, 71}, {30, 97}, {39, 130}, {74, 139}, {100, 117}, {99, 86}
  };

  public static Image[] allImages = new Image[50];
  public static Image[] effectImages = new Image[3];

  private Image[] actionIcons;
  private Image[] classIcons;
  private EffectSprite mountSprite;
  public static EffectSprite counterSprite;

  public static Image shadowImage;

  public static Image gridImage;
  private int expGained = 0;

  private int moneyGained = 0;
  private Vector effectQueue = new Vector();

  public static AuxPanel menuScreen;

  public static BattleState detailPanel;
  private ChatController battleMenu;

  public static int[][] colorTable;
  private int frameIndex = 0;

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
  /**
   * Colors are 0xRRGGBB ints written in decimal; for example, 16711680 is 0xFF0000.
   */
  private int[] colorPalette = new int[] { 
    16711680, 16711782, 16711902, 12189951, 4718847, 12543, 46335, 65484, 65400, 65310, 11075328, 
    15793920, 16756224, 16736256 };

  private String noneLabel = "无";
  private int idleTicks = 0;
  private int battleRound = 0;
  private boolean finished = false;
  private int rewardStep = 0;
  private String rewardText = "";
  private int[] currentReward;
  private int confirmMode = 0;
  private int comboCount = 0;
  private int[][] backgroundLines;
  private Image[] lineImages;
  private static byte panelMode = 2;

  private int dialogTimer = 0;

  private boolean decreasePressed = false;

  private boolean confirmed = false;

  private Image overlayImage;

  /**
   * Resets per-battle state, places the party on the right-hand slots, spawns enemies on the
   * left-hand slots and queues their rewards. Scene 0 rolls a random group from the mode argument.
   * Any other scene uses a fixed enemy script, and there mode is ignored. A sceneType above 28
   * spawns no enemy at all but still reaches setAttackState(0).
   */
  public final void startScene(BattleUnit p, BattleUnit f1, BattleUnit f2, int sceneType, int mode)
  {
    // attackState is static, so it keeps the last battle's value until this reset. It stays at
    // -100 during setup and only becomes 0 once the enemies exist.
    attackState = -100;

    this.actorSlot0 = null;
    this.actorSlot2 = null;
    this.actorSlot1 = null;
    this.effectQueue.removeAllElements();
    this.expGained = 0;
    this.moneyGained = 0;

    this.mode = -1;
    isPlayerTurn = true;

    this.autoPlay = false;
    this.selectedIndex = -1;

    this.attackReady = 1;
    this.cursorRow = 0;
    this.actionCount = 0;
    this.pendingAction = 0;

    // -1000 is the step for scenes with no script. Scripted scenes overwrite it with their own
    // starting step (0, 16, 50, 70 or 80).
    this.frameIndex = -1000;
    // The scene type is stored as a byte. Scene types 0-28 fit without wrapping.
    attackMode = (byte)sceneType;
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
    this.effectQueue.addElement(new int[] { -1, 0, 0 });

    this.effectQueue.addElement(new int[] { -2, 0, 0 });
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
        // skillRanges[mode], so that row must not be empty. The index is drawn below the row's
        // length and then cast to byte.
        this.actorSlot0.loadSprites((byte)SkillData.skillRanges[mode][(byte)Rand.nextInt(SkillData.skillRanges[mode].length)]);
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
        this.actorSlot0.loadSprites((byte)SkillData.skillRanges[mode][(byte)Rand.nextInt(SkillData.skillRanges[mode].length)]);
        this.actorSlot0.initStats();
        this.actorSlot0.setPosition(slotPositions[0][0], slotPositions[0][1]);
        addPendingX(this.actorSlot0.coins);
        addPendingYByTier(this.actorSlot0.elementType);
        rollDrop(this.actorSlot0.elementType);

        this.actorSlot2 = new BattleUnit();
        this.actorSlot2.loadSprites((byte)SkillData.skillRanges[mode][(byte)Rand.nextInt(SkillData.skillRanges[mode].length)]);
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
      this.bottomSlotA.baseSpeed = 5;
      this.bottomSlotA.speed = 5;
      this.frameIndex = 0;
      // Scripted scenes that add talk lines need battleMenu set before startScene is called, or
      // this dereference fails.
      this.battleMenu.addLine(attackTalkPath(0));
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)37);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      this.actorSlot1.actionSpeed = 10;
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);

      // frameIndex was set to 0 just above, so the first tutorial tip is always shown here.
      if (this.frameIndex == 0) {
        TipBox.show(this.messageTexts[0]);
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
        System.out.println(attackCounter + "=========================");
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

      SoundPlayer.play(0, 13);
      break;
    case 4:
      this.battleMenu.addLine(attackTalkPath(2));
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)18);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      rollDrop(this.actorSlot1.elementType);
      this.battleMenu.startChat(0);
      SoundPlayer.play(0, 41);
      break;
    case 5:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)17);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 28);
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
      SoundPlayer.play(0, 42);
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
      // Scene 9 sets battleOver before any enemy exists. startScene never clears it, so it stays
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
      SoundPlayer.play(0, 29);
      break;
    case 11:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)25);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 32);
      break;
    case 12:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)26);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 33);
      break;
    case 13:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)27);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 34);
      break;
    case 14:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)28);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 35);
      break;
    case 15:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)30);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 37);
      break;
    case 16:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)29);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 36);
      break;
    case 17:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)23);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 30);
      break;
    case 18:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)24);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 31);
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
      SoundPlayer.play(0, 43);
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
      SoundPlayer.play(0, 16);
      break;
    case 23:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)32);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 39);
      break;
    case 24:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)46);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 14);
      break;
    case 25:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)47);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 21);
      break;
    case 26:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)48);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 11);
      break;
    case 27:
      this.actorSlot1 = new BattleUnit();
      this.actorSlot1.loadSprites((byte)49);
      this.actorSlot1.initStats();
      this.actorSlot1.setPosition(slotPositions[1][0], slotPositions[1][1]);
      addPendingX(this.actorSlot1.coins);
      addPendingYByTier(this.actorSlot1.elementType);
      rollDrop(this.actorSlot1.elementType);
      SoundPlayer.play(0, 12);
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
      SoundPlayer.play(0, 38);
    }

    setAttackState(0);
  }
}
