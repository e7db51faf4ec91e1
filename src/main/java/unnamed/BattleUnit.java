/*
 * Models one combatant on the battle screen: one of three player characters (type -1, -2 or -3) or
 * a monster whose type indexes the name, sprite and skill tables. Setup runs in order: loadSprites
 * builds the body sprite for the type, then initStats, loadTableStats or refreshStats fill hp, mp,
 * attack and the rest from baseStats plus the GameData2 tables, or from GameData.unitStats. update
 * fills the action gauge, advances the aiState machine that carries the unit to a target and back,
 * and fires hits or skill effects at set sprite frames. paintOverlay draws the body and its
 * overlays and also runs the timers that several aiState steps wait on. Effective attack, defense,
 * dodge, maximum hp, mp and rage are worked out on every call from base values plus the five
 * equipment slots read through EquipTable.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏对象类
 */
public final class BattleUnit extends Combatant {

   /**
    * Base stats of the three player characters: row 0 serves type -1, row 1 type -2 and row 2 type
    * -3. The columns, as the stat loaders read them, are hp, mp, attack, defense, gauge speed,
    * skill chance and rage cap. The GameData2 tables add to the first four and to the rage cap, so
    * type -2 starts with maxHp 180 plus GameData2.hpTable[1].
    */
   public static final int[][] baseStats = new int[][]{
       {200, 50, 70, 15, 10, 15, 3}, {180, 70, 60, 20, 12, 15, 2}, {180, 50, 90, 20, 10, 15, 3}
   };
   /**
    * Players take this from GameData2.presetStats column 4. For monsters initStats replaces it
    * with Session.member1.level and then uses it as the repeat count for growStat.
    */
   public int  level=1;

	
   /**
    * One name per monster type, read with type as the index by getName and by the debug print in
    * initStats, so those lookups need a type of 0 or above. The rows line up with attackTable and
    * comboTable.
    */
   private final String[] monsterNames = new String[] {
      "\u5c71\u9b48", "\u5c38\u50e7", "\u72d0\u5996", "\u51f6\u9762\u517d",
      "\u767e\u5e74\u5c38", "\u4e5d\u5c3e\u72d0", "\u6b7b\u7075", "\u91d1\u56fd\u58eb\u5175",
      "\u91d1\u56fd\u5c06\u9886", "\u5c38\u738b", "\u90aa\u80c6\u517d", "\u7075\u72d0", "\u5c71\u8d3c",
      "\u900d\u9065\u58eb", "\u95e8\u795e", "\u7384\u5c71\u771f\u7075", "\u56db\u4e0d\u50cf", "\u7a77\u5947",
      "\u6b66\u66f2", "\u7834\u519b", "\u5e72\u5c06", "\u83ab\u90aa", "\u5929\u72d0", "\u9955\u992e",
      "\u5929\u95e8\u6218\u795e", "\u6606\u4ed1\u6597\u58eb", "\u9b3c\u9762", "\u9634\u9633\u5e08",
      "\u68bc\u674c", "\u6df7\u6c8c", "\u4e94\u884c\u5929\u5e08", "\u7384\u51a5\u8d24\u8005",
      "\u4e94\u5b50\u771f\u9f99", "\u5b8c\u989c\u5140\u672f", "\u6797", "\u592a\u5e08",
      "\u592a\u5e08\u72c2\u66b4", "\u6e5b\u8fb0\u5b89", "\u5546\u4eba", "\u7cbe\u9b3c\u72d0",
      "\u55dc\u8840\u517d", "\u6d1e\u5996\u72d0", "\u5f3a\u76d7", "\u7834\u519b\u6124\u6012",
      "\u7384\u98ce\u9053\u957f", "\u72d0\u72f8\u7cbe", "\u731b\u864e\u517d", "\u86c7\u5c3e\u5de8\u517d",
      "\u960e\u9b3c", "\u4e07\u5e74\u6b7b\u5c38"
   };
   
  
   /**
    * Per monster type, {sprite file number, image file number} for loadSprites. A row may pair
    * different numbers, as row 4 does with sprite aN_4 over image aN_1.png. Repeated pairs make
    * types share files: rows 0, 6 and 26 all hold {0, 0}. Types 30, 31 and 32 never reach this
    * table because loadSprites gives them their own cases.
    */
   private final int[][] attackTable = new int[][]{
      {0, 0}, {1, 1}, {2, 2}, {3, 3}, {4, 1}, 
      {5, 2}, {0, 0}, {7, 7}, {8, 8}, {1, 1}, 
      {10, 10}, {2, 2}, {38, 38}, {13, 13}, {8, 8}, 
      {3, 3}, {16, 10}, {3, 3}, {13, 13}, {19, 35}, 
      {20, 20}, {21, 21}, {5, 2}, {23, 3}, {35, 35},
      {7, 7}, {0, 0}, {13, 13}, {28, 10}, {29, 10}, 
      {30, 30}, {0, 0}, {0, 0}, {8, 8}, {35, 35}, 
      {35, 35}, {36, 36}, {37, 37}, {38, 38}, {2, 2}, 
      {3, 3}, {5, 2}, {38, 38}, {19, 35}, {13, 13}, 
      {5, 2}, {3, 3}, {10, 10}, {0, 0}, {1, 1}
   };
   
   /**
    * Per monster type, the five skill ids that become skillIds; -1 marks an empty slot and sends
    * useSkill to its early return. Rows 30, 31 and 32 hold the same id lists as players -2, -1 and
    * -3, and those three types also load the matching player images in loadSprites.
    */
   private final int[][] comboTable = new int[][]{
      {-1, -1, -1, -1, -1}, 
       {15, -1, -1, -1, -1}, 
       {15, 16, -1, -1, -1}, 
       {18, -1, -1, -1, -1}, 
       {20, -1, -1, -1, -1}, 
       {21, -1, -1, -1, -1}, 
       {23, -1, -1, -1, -1}, 
       {24, -1, -1, -1, -1}, 
       {25, -1, -1, -1, -1}, 
       {26, -1, -1, -1, -1}, 
       {27, -1, -1, -1, -1}, 
       {28, -1, -1, -1, -1}, 
       {29, -1, -1, -1, -1}, 
       {31, -1, -1, -1, -1}, 
       {33, 32, -1, -1, -1}, 
       {34, -1, -1, -1, -1}, 
       {35, 36, -1, -1, -1}, 
       {37, 39, 38, -1, -1}, 
       {40, 41, 67, -1, -1}, 
       {42, 43, 67, -1, -1}, 
       {44, -1, -1, -1, -1}, 
       {45, -1, -1, -1, -1}, 
       {46, -1, -1, -1, -1}, 
       {48, 49, -1, -1, -1}, 
       {51, 50, -1, -1, -1}, 
       {52, -1, -1, -1, -1}, 
       {53, -1, -1, -1, -1}, 
       {54, 55, -1, -1, -1}, 
       {57, 56, -1, -1, -1}, 
       {59, 58, -1, -1, -1}, 
       {5, 6, 7, 8, 9}, 
       {0, 1, 2, 3, 4}, 
       {10, 11, 12, 13, 14}, 
       {61, 60, -1, -1, -1}, 
       {62, -1, -1, -1, -1}, 
       {63, -1, -1, -1, -1}, 
       {66, 64, 65, -1, -1}, 
       {68, -1, -1, -1, -1}, 
       {-1, -1, -1, -1, -1}, 
       {15, 16, -1, -1, -1}, 
       {18, -1, -1, -1, -1}, 
       {15, 16, -1, -1, -1}, 
       {29, -1, -1, -1, -1}, 
       {42, 43, 69, -1, -1}, 
       {31, -1, -1, -1, -1}, 
       {21, -1, -1, -1, -1}, 
       {18, -1, -1, -1, -1}, 
       {27, -1, -1, -1, -1}, 
       {-1, -1, -1, -1, -1}, 
       {15, -1, -1, -1, -1}
   };
   /**
    * The values -1, -2 and -3 are the player characters and select baseStats rows 0, 1 and 2.
    * Values of 0 and above index the per-monster tables. The constructor starts it at -1.
    */
   public byte type;
   /**
    * Body animation state as set through setAnimState: 0 idle, 1 taking damage, 3 defeated, 4 a
    * hit taken with rage or guard (also used for some skill misses), 5 and 6 plain attacks, 7 to
    * 11 the five skill slots, 12, and 100, which plays animation 4 but is stored as 100.
    */
   public int animState;
   /**
    * Stays null until loadSprites runs. update and paintOverlay skip all their work while it is
    * null. setBodyFlip and setAnimState use it without a check, so they need loadSprites first.
    */
   private EffectSprite bodySprite;
   /**
    * Played while entering is true: once at the spot the unit leaves and again at the spot it
    * arrives at. paintOverlay clears entering on its last frame.
    */
   private EffectSprite zoomSprite;
   /**
    * Used by two flags. dying ends by setting moveMode 2, and deathAnimating ends by flipping the
    * body.
    */
   private EffectSprite deadSprite;
   /**
    * Drawn while showAddHp is set. The queued pendingDamage1 and pendingDamage2 amounts are
    * applied only when it reaches its last frame.
    */
   private EffectSprite addHpSprite;
   /**
    * True while zoomSprite plays. Several aiState steps wait for it to clear, so each jump happens
    * between two zoom animations.
    */
   private boolean entering;
   private boolean dying;
   private boolean showAddHp;
   public boolean deathAnimating;
   /**
    * Set by startShake. paintOverlay then pushes shakeOffset away from the screen middle: left for
    * units with posX below 180, right for the rest. Once the push ends it walks the offset back to
    * 0.
    */
   private boolean shaking;
   private int shakeOffset;
   /**
    * Hp and mp amounts waiting for the addHp sprite to finish: positive to restore, negative to
    * remove. A zero amount is skipped.
    */
   private int pendingDamage1;
   private int pendingDamage2;
   /**
    * Damage last dealt to this unit by attackTarget, tickBleed or a skill. attackTarget stores the
    * value before defense here.
    */
   private int lastDamage;
   /**
    * Set on the defender by attackTarget when the attacker's skill-chance roll doubles the damage.
    */
   private boolean critical;
   /**
    * These five counters, together with bleed, chill, seal and charm from the superclass, are the
    * nine status timers. triggerStatus sets them and tickStatusTimers counts them down.
    * nextStatusSlot and noStatusActive read them to cycle the icons in slot order: bleed, chill,
    * seal, charm, poison, stun, confuse, sleep, burn.
    */
   private int poisonTurns;
   public int stunTurns;
   private int confuseTurns;
   public int sleepTurns;
   private int burnTurns;
   
   /**
    * Status icon sprites. attackSprite1 plays slots 0 to 3; attackSprite2 plays slots 4 to 9,
    * using animation slot - 4.
    */
   private EffectSprite attackSprite1;
   private EffectSprite attackSprite2;
   /**
    * Status slot whose icon is showing, or -1 when none. paintOverlay moves it on through
    * nextStatusSlot.
    */
   private int statusIconSlot;
   /**
    * Counts down once per paintOverlay call while an icon shows. showStatusIcon sets it to 40.
    */
   private int attackTimer;
   
   /**
    * Monsters read it from unitStats column 8 and players from presetStats column 3. addCoins and
    * setCoins keep it between 0 and 99999.
    */
   public int coins;
   public int elementType;
   /**
    * The unit that plain attacks and skill effects act on. It is set by setTarget and cleared to
    * null when aiState 6 or 109 returns to idle, so each new action needs setTarget first.
    */
   private BattleUnit target;
   /**
    * Current drawing position. homeX and homeY keep the resting spot that aiState states 4 and 106
    * jump back to; attackTarget and several skills place their float numbers there.
    */
   public int posX;
   public int posY;
   public int homeX;
   public int homeY;
   /**
    * Holds the rage change made by the last changeRage call, after clamping. The stat loaders set
    * it to the full rage value instead.
    */
   public int hpDelta;
   /**
    * changeRage sets it to the counter sprite's last frame on a gain and to 0 on a loss.
    */
   public int hpAnimFrame;
   /**
    * Offsets that update moves by 5 per call toward the end value of actionMode (shiftX) and
    * moveMode (shiftY).
    */
   public int shiftX;
   public int shiftY;
   /**
    * actionMode 2 moves shiftX up to 28 and mode 3 moves it down to 0. moveMode 2 moves shiftY
    * down to -120 and mode 3 moves it up to 0. Other modes leave the offsets where they are.
    */
   private int actionMode;
   private int moveMode;
   /**
    * Set only for players: 2 plus GameData2.speedTable for their row. The stat loaders do not
    * touch it for monsters.
    */
   public int speed;
   /**
    * Whether the current skill jumped to the target. State 1051 uses it to choose between jumping
    * home (106) and staying put (108).
    */
   private boolean movedToTarget;
   /**
    * Animation state played at the strike: 5 or 6 for plain attacks, 7 + skill for skills.
    */
   private int attackAnim;
   /**
    * Skill slot 0 to 4. It is used for the popup name, for the per-type waits in state 103 and for
    * the monster useSkill call.
    */
   private int skillIndex;
   /**
    * Spot the unit jumps to in states 0 and 100.
    */
   private int targetX;
   private int targetY;
   /**
    * Call counter for the wait states 2, 6, 102, 104, 109 and 1051.
    */
   private int waitCount;
   /**
    * When false, paint skips the frame image and status icons are not drawn. The skill frame
    * triggers flip the body back while it is false.
    */
   private boolean visible;
   /**
    * Set in state 103 for the long skills. When state 104's wait ends, it forces animState back to
    * 0 and cuts the skill animation at that point.
    */
   private boolean pendingSkill;
   /**
    * Action state machine run by update: -1 idle, 0 to 6 a plain attack, 100 to 109 and 1051 a
    * skill.
    */
   public int aiState;
   /**
    * Set through setDefeated. While true, the gauge stops filling, the hp bar and status icons are
    * hidden, startShake does nothing, and update skips its frame and end-of-animation handlers.
    */
   public boolean defeated;
   public boolean busy;
   public int stateTick;
   
   /**
    * Shared by every unit and loaded by the first loadSprites call that finds it null. No hp bar
    * is drawn before that.
    */
   private static Image hpBarImage;
   /**
    * Created on first use in paintOverlay and reused after that.
    */
   private Fireworks effectAnim;
   /**
    * Set by state 102. paintOverlay clears it after 35 calls, and state 103 waits for that.
    */
   private boolean showEffect;
   private int effectFrame;
   /**
    * Skill-name popup state. popupPhase -1 means no popup; 0 to 4 are the stages drawn by
    * paintOverlay. popupWidth is the half-width of the line, popupClip the half-width of the
    * visible text, and popupHold the number of calls phase 2 lasts.
    */
   private String popupText;
   private int popupPhase;
   private int popupWidth;
   private int popupClip;
   private int popupHold;

   /**
    * Changes only the type. Sprites and stats keep their old values until loadSprites and a stat
    * loader run for the new type.
    */
   public final void setType(byte type) {
      this.type = type;
   }

   /**
    * initStats replaces this with Session.member1.level for monsters, so a level set here before
    * that call holds only for players.
    */
   public final void setLevel(int level) {
      this.level = level;
   }

   // 每升一级属性提升10%
   private int growStat(int value, int times) {
      // times starts at the level, so level 1 returns the value unchanged and level 3 applies two
      // steps. Integer division drops the fraction at each step: 15 becomes 16 and then 17, not
      // the 18 a single 21% rise would give. Expects times of 1 or more.
      if(--times == 0) {
         return value;
      } else {
         value = value * 110 / 100;
         return this.growStat(value, times);
      }
   }

   /**
    * Picks the defeated animation 3 or the idle animation 0. The rest of a defeat, such as the
    * death sprite for monsters, is started by update.
    */
   public final void setDefeated(boolean defeated) {
      this.defeated = defeated;
      if(defeated) {
         this.setAnimState(3);
      } else {
         this.setAnimState(0);
      }
   }

   /**
    * Sets both the current and the home position. aiState states 4 and 106 jump back to the home
    * values, so this suits a unit at rest.
    */
   public final void setPosition(int x, int y) {
      this.homeX = this.posX = x;
      this.homeY = this.posY = y;
   }

   public final void setTarget(BattleUnit target) {
      this.target = target;
   }

   /**
    * Sets the type and builds the body sprite. The three players and types 30 to 32 use the player
    * images aP0, aP1 and aP2, held in GameData.attackImages and loaded only while that entry is
    * still null.
    */
   public final void loadSprites(byte type) {
      this.type = type;
      switch(type) {
      case -3:
         if(GameData.attackImages[2] == null) {
            GameData.attackImages[2] = ImageLoader.load("/attack/aP2.png");
         }

         this.bodySprite = new EffectSprite("/attack/aP2.sprite", GameData.attackImages[2]);
         break;
      case -2:
         if(GameData.attackImages[1] == null) {
            GameData.attackImages[1] = ImageLoader.load("/attack/aP1.png");
         }

         this.bodySprite = new EffectSprite("/attack/aP1.sprite", GameData.attackImages[1]);
         break;
      case -1:
         if(GameData.attackImages[0] == null) {
            GameData.attackImages[0] = ImageLoader.load("/attack/aP0.png");
         }

         this.bodySprite = new EffectSprite("/attack/aP0.sprite", GameData.attackImages[0]);
         break;
      case 30:
         if(GameData.attackImages[1] == null) {
            GameData.attackImages[1] = ImageLoader.load("/attack/aP1.png");
         }

         this.bodySprite = new EffectSprite("/attack/aN_30.sprite", GameData.attackImages[1]);
         break;
      case 31:
         if(GameData.attackImages[0] == null) {
            GameData.attackImages[0] = ImageLoader.load("/attack/aP0.png");
         }

         this.bodySprite = new EffectSprite("/attack/aN_31.sprite", GameData.attackImages[0]);
         break;
      case 32:
         if(GameData.attackImages[2] == null) {
            GameData.attackImages[2] = ImageLoader.load("/attack/aP2.png");
         }

         this.bodySprite = new EffectSprite("/attack/aN_32.sprite", GameData.attackImages[2]);
         break;
      default:
         // Row type of attackTable gives the sprite number in column 0 and the image number in
         // column 1. Several types share one image, which is loaded once and cached in
         // GameData.allImages. type must be a valid row index.
         if(GameData.allImages[this.attackTable[type][1]] == null) {
            GameData.allImages[this.attackTable[type][1]] = ImageLoader.load("/attack/aN_" + this.attackTable[type][1] + ".png");
         }

         this.bodySprite = new EffectSprite("/attack/aN_" + this.attackTable[type][0] + ".sprite", GameData.allImages[this.attackTable[type][1]]);
      }

      // The overlay sprites for zoom, death, heal and status icons are built again on every call,
      // which restarts their animations.
      this.zoomSprite = new EffectSprite("/ui/sz.sprite", GameData.attackIcon);
      this.deadSprite = new EffectSprite("/attack/dead.sprite", GameData.deadImage);
      this.addHpSprite = new EffectSprite("/attack/addhp.sprite", GameData.addHpImage);
      this.attackSprite1 = new EffectSprite("/attack/zt_4.sprite", GameData.zt4Image);
      this.attackSprite2 = new EffectSprite("/attack/zt_5.sprite", GameData.zt5Image);
      if(hpBarImage == null) {
         hpBarImage = ImageLoader.load("/attack/ahp.png");
      }

   }
   
   /**
    * Starts idle: aiState -1, no status icon, no popup and type -1. bodySprite stays null, so
    * update and paintOverlay do nothing until loadSprites runs.
    */
   public BattleUnit() {
      this.animState = 0;
      this.type = -1;
      this.entering = false;
      this.dying = false;
      this.showAddHp = false;
      this.deathAnimating = false;
      this.shaking = false;
      this.shakeOffset = 0;
      this.poisonTurns = 0;
      this.stunTurns = 0;
      this.confuseTurns = 0;
      this.sleepTurns = 0;
      this.burnTurns = 0;
      this.statusIconSlot = -1;
      this.attackTimer = 0;
      this.shiftX = 0;
      this.shiftY = 0;
      this.actionMode = 0;
      this.moveMode = 0;
      this.speed = 0;
      this.movedToTarget = false;
      this.attackAnim = 0;
      this.skillIndex = 0;
      this.targetX = 0;
      this.targetY = 0;
      this.waitCount = 0;
      this.visible = true;
      this.pendingSkill = false;
      this.aiState = -1;
      this.defeated = false;
      this.busy = false;
      this.stateTick = 0;
      this.popupText = null;
      this.popupPhase = -1;
      this.popupWidth = 0;
      this.popupClip = 0;
      this.popupHold = 0;
   }
  /**
   * 初始化数值
   */
   public final void initStats() {
      this.stateTick = 0;
      this.defeated = false;
      this.lastDamage = 0;
      // setActionMode(0) only records the mode. actionMode is then set to 2 directly, skipping
      // setActionMode's offset change, so shiftX stays at 28, the value mode 2 moves toward.
      // setMoveMode(3) sets shiftY to -120 only when moveMode was not already 3; update then
      // raises it by 5 per call to 0, which takes 24 calls.
      this.setActionMode(0);
      this.setMoveMode(3);
      this.shiftX = 28;
      this.actionMode = 2;
      // The three player branches differ only in the table row, which is -type - 1: type -1 reads
      // row 0 of baseStats and of each GameData2 table. Current hp and mp start at the computed
      // maximum.
      switch(this.type) {
      case -3:
         this.hp = baseStats[2][0] + GameData2.hpTable[2];
         this.maxHp = this.hp;
         this.mp = baseStats[2][1] + GameData2.mpTable[2];
         this.baseMaxMp = this.mp;
         this.attack = baseStats[2][2] + GameData2.atkTable[2];
         this.baseAttack = this.attack;
         this.defense = baseStats[2][3] + GameData2.defTable[2];
         this.baseDefense = this.defense;
         this.baseDodge = 5 + GameData2.dodgeTable[2];
         this.baseMaxRage = baseStats[2][6] + GameData2.rageTable[2];
         this.speed = 2 + GameData2.speedTable[2];
         // A player's coins and level come from presetStats columns 3 and 4.
         this.setCoins(GameData2.presetStats[2][3]);
         this.setLevel(GameData2.presetStats[2][4]);
         // Type -3 replaces the rage cap just computed with 4, and rage is then filled to it.
         this.baseMaxRage = 4;
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         // hpDelta takes the full rage value here, as if the whole amount had just been gained.
         this.hpDelta = this.rage;
         this.actionGauge = 0;
         this.gaugeSpeed = baseStats[2][4];
         this.gaugeBuff = 0;
         // Players get fixed blocks of skill ids: type -1 gets 0 to 4, type -2 gets 5 to 9 and
         // type -3 gets 10 to 14.
         this.skillIds = new int[]{10, 11, 12, 13, 14};
         
         // Copies into the existing skillLevels array from the superclass, so that array must
         // already exist and be no longer than the presetSkills row.
         for(int i = 0; i < this.skillLevels.length; ++i) {
            this.skillLevels[i] = GameData2.presetSkills[2][i];
         }

         this.baseSkillChance = baseStats[2][5];
         return;
      case -2:
         this.hp = baseStats[1][0] + GameData2.hpTable[1];
         this.maxHp = this.hp;
         this.mp = baseStats[1][1] + GameData2.mpTable[1];
         this.baseMaxMp = this.mp;
         this.attack = baseStats[1][2] + GameData2.atkTable[1];
         this.baseAttack = this.attack;
         this.defense = baseStats[1][3] + GameData2.defTable[1];
         this.baseDefense = this.defense;
         this.baseDodge = 5 + GameData2.dodgeTable[1];
         this.baseMaxRage = baseStats[1][6] + GameData2.rageTable[1];
         this.speed = 2 + GameData2.speedTable[1];
         this.setCoins(GameData2.presetStats[1][3]);
         this.setLevel(GameData2.presetStats[1][4]);
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         this.hpDelta = this.rage;
         this.actionGauge = 0;
         this.gaugeSpeed = baseStats[1][4];
         this.gaugeBuff = 0;
         this.skillIds = new int[]{5, 6, 7, 8, 9};
         
         for(int i = 0; i < this.skillLevels.length; ++i) {
            this.skillLevels[i] = GameData2.presetSkills[1][i];
         }

         this.baseSkillChance = baseStats[1][5];
         return;
      case -1:
         this.hp = baseStats[0][0] + GameData2.hpTable[0];
         this.maxHp = this.hp;
         this.mp = baseStats[0][1] + GameData2.mpTable[0];
         this.baseMaxMp = this.mp;
         this.attack = baseStats[0][2] + GameData2.atkTable[0];
         this.baseAttack = this.attack;
         this.defense = baseStats[0][3] + GameData2.defTable[0];
         this.baseDefense = this.defense;
         this.baseDodge = 5 + GameData2.dodgeTable[0];
         this.baseMaxRage = baseStats[0][6] + GameData2.rageTable[0];
         this.speed = 2 + GameData2.speedTable[0];
         this.setCoins(GameData2.presetStats[0][3]);
         this.setLevel(GameData2.presetStats[0][4]);
         
         System.out.println("PLV======="+this.level);
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         this.hpDelta = this.rage;
         this.actionGauge = 0;
         this.gaugeSpeed = baseStats[0][4];
         this.gaugeBuff = 0;
         this.skillIds = new int[]{0, 1, 2, 3, 4};
         
         for(int i = 0; i < this.skillLevels.length; ++i) {
            this.skillLevels[i] = GameData2.presetSkills[0][i];
         }

         this.baseSkillChance = baseStats[0][5];
         return;
      // Type 38 reads the monster table but skips level growth. It fixes hp and maxHp at 9999,
      // uses a skill chance of 20 and gets all-empty skill ids and levels, so each of its useSkill
      // calls ends in the -1 case.
      case 38:
         // A type past the end of GameData.unitStats prints an error and returns with the stats
         // left as they were.
         if(this.type > GameData.unitStats.length - 1) {
            System.out.println("人物数值错误");
            return;
         }

         System.out.println("NAME= " + this.monsterNames[this.type]);
         final int[] stats = GameData.unitStats[this.type];
         this.hp = stats[2];
         this.mp = stats[3];
         this.attack = stats[4];
         this.defense = stats[5];
         // The table gauge speed is doubled. A table value of 5 gives 10 per update, so the gauge
         // reaches 1000 after 100 updates.
         this.gaugeSpeed = stats[6] << 1;
         this.elementType = stats[7];
         this.coins = stats[8];
         // Overrides the table hp that was just read.
         this.maxHp = this.hp = 9999;
         this.baseMaxMp = this.mp;
         this.baseAttack = this.attack;
         this.baseDefense = this.defense;
         this.baseMaxRage = 0;
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         this.actionGauge = 0;
         this.gaugeBuff = 0;
         this.baseSkillChance = 20;
         this.skillIds = new int[]{-1, -1, -1, -1, -1};
         this.skillLevels = new int[]{-1, -1, -1, -1, -1};
         return;
      default:
         // Monsters take the level of Session.member1, so their stats follow that character's
         // level.
         this.level = Session.member1.level;
         if (this.type > GameData.unitStats.length - 1) {
             System.out.println("人物数值错误");
             return;
         }

         System.out.println("NAME= " + this.monsterNames[this.type]);
         final int[] unitStats = GameData.unitStats[this.type];
         this.hp = unitStats[2];
         this.mp = unitStats[3];
         this.attack = unitStats[4];
         this.defense = unitStats[5];
         this.gaugeSpeed = unitStats[6] << 1;
         this.elementType = unitStats[7];
         this.coins = unitStats[8];
         // Each base stat grows through growStat: at level 3 an hp of 100 becomes 121. maxHp and
         // the base values are copied after growth, so the unit starts at full strength.
         this.hp = this.growStat(this.hp, this.level);
         this.mp = this.growStat(this.mp, this.level);
         this.attack = this.growStat(this.attack, this.level);
         this.defense = this.growStat(this.defense, this.level);

         this.maxHp = this.hp;
         this.baseMaxMp = this.mp;
         this.baseAttack = this.attack;
         this.baseDefense = this.defense;
         this.baseMaxRage = 0;
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         this.actionGauge = 0;
         this.gaugeBuff = 0;
         // Monsters get a skill chance of 10 and no rage.
         this.baseSkillChance = 10;
         this.skillIds = new int[]{0,-1, -1, -1, -1};
         // skillIds becomes this unit's comboTable row itself, not a copy, so any write through
         // skillIds changes that row.
         this.skillIds = this.comboTable[this.type];
         return;
      }

   }

   /**
    * Loads a player from saved data. Current hp and mp come from presetStats columns 0 and 1, and
    * equipment from presetEquipment; maxima and base values are rebuilt from baseStats and the
    * GameData2 tables. Unlike initStats, it leaves moveMode alone and keeps the table rage cap for
    * type -3. Monster types get only the reset at the top.
    */
   public final void loadTableStats() {
      
      this.stateTick = 0;
      this.defeated = false;
      this.lastDamage = 0;
      this.setActionMode(0);
      this.shiftX = 28;
      this.actionMode = 2;
      int[] preset;
      int[][] presetEquip;
      
      int i;
      switch(this.type) {
      case -3:
         preset = GameData2.presetStats[2];
         presetEquip = GameData2.presetEquipment[2];
         
         // Copies five equipment slots of three values each. Column 0 holds the item id that the
         // equipment getters read, with -1 meaning an empty slot.
         for(i = 0; i < 5; ++i) {
            for(int j = 0; j < 3; ++j) {
               this.equipment[i][j] = presetEquip[i][j];
            }
         }

        // hp and mp are stored as saved, without the clamp that setHp and setMp apply.
        this.hp = preset[0];
        this.maxHp = baseStats[2][0] + GameData2.hpTable[2];
        this.mp = preset[1];
        this.baseMaxMp = baseStats[2][1] + GameData2.mpTable[2];
        this.attack = baseStats[2][2] + GameData2.atkTable[2];
        this.baseAttack = this.attack;
        this.defense = baseStats[2][3] + GameData2.defTable[2];
        this.baseDefense = this.defense;
        this.baseDodge = 5 + GameData2.dodgeTable[2];
        this.baseMaxRage = baseStats[2][6] + GameData2.rageTable[2];
        this.speed = 2 + GameData2.speedTable[2];
        this.setCoins(preset[3]);
        this.setLevel(preset[4]);
        this.rageBonus = 0;
        this.rage = this.baseMaxRage;
        this.hpDelta = this.rage;
        this.actionGauge = 0;
        this.gaugeSpeed = baseStats[2][4];
        this.gaugeBuff = 0;
        this.skillIds = new int[]{10, 11, 12, 13, 14};

        for(i = 0; i < this.skillLevels.length; ++i) {
           this.skillLevels[i] = GameData2.presetSkills[2][i];
        }

        this.baseSkillChance = baseStats[2][5];
        break;
      case -2:
         preset = GameData2.presetStats[1];
         presetEquip = GameData2.presetEquipment[1];
         
         for(i = 0; i < 5; ++i) {
            for(int j = 0; j < 3; ++j) {
               this.equipment[i][j] = presetEquip[i][j];
            }
         }

         this.hp = preset[0];
         this.maxHp = baseStats[1][0] + GameData2.hpTable[1];
         this.mp = preset[1];
         this.baseMaxMp = baseStats[1][1] + GameData2.mpTable[1];
         this.attack = baseStats[1][2] + GameData2.atkTable[1];
         this.baseAttack = this.attack;
         this.defense = baseStats[1][3] + GameData2.defTable[1];
         this.baseDefense = this.defense;
         this.baseDodge = 5 + GameData2.dodgeTable[1];
         this.baseMaxRage = baseStats[1][6] + GameData2.rageTable[1];
         this.speed = 2 + GameData2.speedTable[1];
         this.setCoins(preset[3]);
         this.setLevel(preset[4]);
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         this.hpDelta = this.rage;
         this.actionGauge = 0;
         this.gaugeSpeed = baseStats[1][4];
         this.gaugeBuff = 0;
         this.skillIds = new int[]{5, 6, 7, 8, 9};

        for(i = 0; i < this.skillLevels.length; ++i) {
           this.skillLevels[i] = GameData2.presetSkills[1][i];
        }

        this.baseSkillChance = baseStats[1][5];
         return;
      case -1:
         preset = GameData2.presetStats[0];
         
         presetEquip = GameData2.presetEquipment[0];
         
         for(i = 0; i < 5; ++i) {
            for(int j = 0; j < 3; ++j) {
               this.equipment[i][j] = presetEquip[i][j];
            }
         }

         this.hp = preset[0];
         this.maxHp = baseStats[0][0] + GameData2.hpTable[0];
          
          	System.out.println("hp=="+this.hp+"  HP=="+this.maxHp);
         this.mp = preset[1];
         this.baseMaxMp = baseStats[0][1] + GameData2.mpTable[0];
         this.attack = baseStats[0][2] + GameData2.atkTable[0];
         this.baseAttack = this.attack;
         this.defense = baseStats[0][3] + GameData2.defTable[0];
         this.baseDefense = this.defense;
         
         this.baseDodge = 5 + GameData2.dodgeTable[0];
         this.baseMaxRage = baseStats[0][6] + GameData2.rageTable[0];
         this.speed = 2 + GameData2.speedTable[0];
         this.setCoins(preset[3]);
         this.setLevel(preset[4]);
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         this.hpDelta = this.rage;
         this.actionGauge = 0;
         this.gaugeSpeed = baseStats[0][4];
         this.gaugeBuff = 0;
         this.skillIds = new int[]{0, 1, 2, 3, 4};
        
        for(i = 0; i < this.skillLevels.length; ++i) {
           this.skillLevels[i] = GameData2.presetSkills[0][i];
        }

        this.baseSkillChance = baseStats[0][5];
         return;
      default:
         break;
      }

   }

   /**
    * Rebuilds a player's maxima, base values, dodge, speed and rage cap from the tables. It
    * refills rage, clears the gauge and gauge buff, and copies the skill levels again. Current hp,
    * mp, attack, defense and the skill ids keep their values, and monster types are left
    * unchanged.
    */
   public final void refreshStats() {
      switch(this.type) {
     case -3:
         this.maxHp = baseStats[2][0] + GameData2.hpTable[2];
         this.baseMaxMp = baseStats[2][1] + GameData2.mpTable[2];
         this.baseAttack = baseStats[2][2] + GameData2.atkTable[2];
         this.baseDefense = baseStats[2][3] + GameData2.defTable[2];
         this.baseDodge = 5 + GameData2.dodgeTable[2];
         this.baseMaxRage = baseStats[2][6] + GameData2.rageTable[2];
         this.speed = 2 + GameData2.speedTable[2];
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         this.hpDelta = this.rage;
         this.actionGauge = 0;
         this.gaugeBuff = 0;
         for(int i = 0; i < this.skillLevels.length; ++i) {
            this.skillLevels[i] = GameData2.presetSkills[2][i];
         }

         break;
      case -2:
         this.maxHp = baseStats[1][0] + GameData2.hpTable[1];
         this.baseMaxMp = baseStats[1][1] + GameData2.mpTable[1];
         this.baseAttack = baseStats[1][2] + GameData2.atkTable[1];
         this.baseDefense = baseStats[1][3] + GameData2.defTable[1];
         this.baseDodge = 5 + GameData2.dodgeTable[1];
         this.baseMaxRage = baseStats[1][6] + GameData2.rageTable[1];
         this.speed = 2 + GameData2.speedTable[1];
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         this.hpDelta = this.rage;
         this.actionGauge = 0;
         this.gaugeBuff = 0;
         for(int i = 0; i < this.skillLevels.length; ++i) {
            this.skillLevels[i] = GameData2.presetSkills[1][i];
         }

         return;
      case -1:
         this.maxHp = baseStats[0][0] + GameData2.hpTable[0];
         this.baseMaxMp = baseStats[0][1] + GameData2.mpTable[0];
         this.baseAttack = baseStats[0][2] + GameData2.atkTable[0];
         this.baseDefense = baseStats[0][3] + GameData2.defTable[0];
         this.baseDodge = 5 + GameData2.dodgeTable[0];
         this.baseMaxRage = baseStats[0][6] + GameData2.rageTable[0];
         this.speed = 2 + GameData2.speedTable[0];
         this.rageBonus = 0;
         this.rage = this.baseMaxRage;
         this.hpDelta = this.rage;
         this.actionGauge = 0;
         this.gaugeBuff = 0;
         for(int i = 0; i < this.skillLevels.length; ++i) {
            this.skillLevels[i] = GameData2.presetSkills[0][i];
         }

         return;
      default:
         break;
      }

   }
   

   /**
    * Prepares a unit for a new battle by clearing every buff and status timer and the gauge.
    * changeRage(getMaxRage()) adds the cap to the current rage and then clamps, so rage ends full:
    * from 2 with a cap of 7, the sum 9 is clamped to 7 and hpDelta becomes 5. hp and mp stay as
    * they are; refreshBars fills them.
    */
   public final void resetTurn() {
      this.stateTick = 0;
      this.defeated = false;
      this.lastDamage = 0;
      this.setActionMode(0);
      this.shiftX = 28;
      this.actionMode = 2;
      this.setMoveMode(3);
      this.changeRage(this.getMaxRage());
      this.actionGauge = 0;
      this.gaugeBuff = 0;
      this.hpBuffTurns = 0;
      this.mpBuffTurns = 0;
      this.atkBuffTurns = 0;
      this.defBuffTurns = 0;
      this.evadeTurns = 0;
      this.sealTurns = 0;
      this.charmTurns = 0;
      this.chillTurns = 0;
      this.bleedTurns = 0;
      this.poisonTurns = 0;
      this.burnTurns = 0;
      this.sleepTurns = 0;
      this.confuseTurns = 0;
      this.stunTurns = 0;
   }

   /**
    * Fills hp and mp to the effective maxima, with equipment and buffs included.
    */
   public final void refreshBars() {
      this.setHp(this.getMaxHp());
      this.setMp(this.getMaxMp());
   }

   /**
    * Draws the body and everything layered on it, and also advances their timers. entering,
    * showEffect, the death and heal sprites, the status icon cycle and the popup move on only
    * while this keeps being called, and several aiState steps in update wait on those flags.
    * offsetX and offsetY shift the drawing.
    */
   public final void paintOverlay(Graphics g, int offsetX, int offsetY) {
      if(this.bodySprite != null) {
    
         this.bodySprite.draw(g, this.posX + offsetX + this.shakeOffset, this.posY + offsetY);
      	
      	// The push moves 8 per call and is set to ±20 once it reaches or passes that limit, which
      	// ends the shake. From 0 on the left side, the drawn offsets run 0, -8, -16, -24, then
      	// -20; on the way back they run -12, -4, 4 and finally 0.
      	if(this.shaking) {
            if(this.posX < 180) {
               if(this.shakeOffset > -20) {
                  this.shakeOffset += -8;
               } else {
                  this.shakeOffset = -20;
                  this.shaking = false;
               }
            } else if(this.shakeOffset < 20) {
               this.shakeOffset += 8;
            } else {
               this.shakeOffset = 20;
               this.shaking = false;
            }
         } else if(this.posX < 180) {
            if(this.shakeOffset < 0) {
               this.shakeOffset += 8;
            } else {
               this.shakeOffset = 0;
            }
         } else if(this.shakeOffset > 0) {
            this.shakeOffset += -8;
         } else {
            this.shakeOffset = 0;
         }

         // Only the listed monster types show an hp bar, and type 36 draws it 20 pixels higher.
         // The green fill is 50 pixels at full hp and scales with hp: 60 of 120 gives
         // 60*50*100/120/100 = 25 pixels. getMaxHp never returns less than 1, so the division is
         // always defined.
         if(hpBarImage != null && !this.defeated) {
            switch(this.type) {
            case 17:
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 34:
            case 35:
            case 37:
            case 38:
            case 43:
            case 45:
               // Anchor 20 is TOP | LEFT, so the bar image's top-left corner sits 26 pixels left
               // of the unit and 80 above it.
               g.drawImage(hpBarImage, this.posX + offsetX - 26, this.posY + offsetY - 60 - 20, 20);
               g.setColor(65280);
               g.fillRect(this.posX + offsetX - 26 + 2, this.posY + offsetY - 60 - 20 + 2, this.hp * 50 * 100 / this.getMaxHp() / 100, 1);
               break;
            case 36:
               g.drawImage(hpBarImage, this.posX + offsetX - 26, this.posY + offsetY - 60 - 20 - 20, 20);
               g.setColor(65280);
               g.fillRect(this.posX + offsetX - 26 + 2, this.posY + offsetY - 60 - 20 + 2 - 20, this.hp * 50 * 100 / this.getMaxHp() / 100, 1);
               break;
            default:
               break;
            }
         }

         // Status icons show only while no entry or death animation is playing and the unit is
         // visible and not defeated.
         if(!this.entering && !this.dying && !this.defeated) {
            if(this.visible && this.statusIconSlot != -1) {
               switch(this.statusIconSlot) {
               case 0:
               case 1:
               case 2:
               case 3:
                  this.attackSprite1.draw(g, this.posX + offsetX, this.posY + offsetY - 60 - 20);
                  break;
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
                  this.attackSprite2.draw(g, this.posX + offsetX, this.posY + offsetY - 60 - 20);
                  break;
               default:
                  break;
               }

               // Both icon sprites advance on every call, even the one not drawn.
               this.attackSprite1.nextFrame();
               this.attackSprite2.nextFrame();
               // Each status icon shows for about 40 frames, as set by showStatusIcon, before
               // the cycle moves on.
               if(this.attackTimer-- < 0) {
                  this.statusIconSlot = this.nextStatusSlot(this.statusIconSlot);
                  if(this.statusIconSlot != -1) {
                     this.showStatusIcon(this.statusIconSlot);
                  }
               }

               // The icon cycle stops once every status timer has run out, even if the icon's own
               // timer has not.
               if(this.noStatusActive()) {
                  this.statusIconSlot = -1;
               }
            }
         }

         // The zoom sprite plays once. entering clears on its last frame, after that frame has
         // been drawn, and the aiState steps waiting on entering carry on at their next update.
         if(this.entering) {
            this.zoomSprite.draw(g, this.posX + offsetX, this.posY + offsetY);
            if(this.zoomSprite.getFrame() == this.zoomSprite.getFrameCount() - 1) {
               this.entering = false;
            }

            this.zoomSprite.nextFrame();
         }

         // Monster death: after the last frame of the death sprite, moveMode 2 sets shiftY to 0,
         // and update then lowers it to -120.
         if(this.dying) {
            this.deadSprite.draw(g, this.posX + offsetX, this.posY + offsetY);
            if(this.deadSprite.getFrame() == this.deadSprite.getFrameCount() - 1) {
               this.dying = false;
               this.setMoveMode(2);
            }

            this.deadSprite.nextFrame();
         }

         // Plays the same death sprite as the dying branch, sharing its frame counter, and ends by
         // flipping the body.
         if(this.deathAnimating) {
            this.deadSprite.draw(g, this.posX + offsetX, this.posY + offsetY);
            if(this.deadSprite.getFrame() == this.deadSprite.getFrameCount() - 1) {
               this.deathAnimating = false;
               this.setBodyFlip(true);
            }

            this.deadSprite.nextFrame();
         }

         // At the heal sprite's last frame the queued amounts are applied: hp through changeHp
         // with its number 40 pixels above the unit, mp through changeMp with its number 20 above.
         // Each amount is cleared after use.
         if(this.showAddHp) {
            this.addHpSprite.draw(g, this.posX + offsetX, this.posY - 40 + offsetY);
            if(this.addHpSprite.getFrame() == this.addHpSprite.getFrameCount() - 1) {
               this.showAddHp = false;
               if(this.pendingDamage1 != 0) {
                  Hud.addFloatNumber(1, this.pendingDamage1, this.posX + offsetX, this.posY - 40);
                  this.changeHp(this.pendingDamage1);
                  this.pendingDamage1 = 0;
               }

               if(this.pendingDamage2 != 0) {
                  Hud.addFloatNumber(1, this.pendingDamage2, this.posX + offsetX, this.posY - 20);
                  this.changeMp(this.pendingDamage2);
                  this.pendingDamage2 = 0;
               }
            }

            this.addHpSprite.nextFrame();
         }

         // The firework effect runs 8 ticks per call for 35 calls, centred 40 pixels above the
         // unit. It then clears its particles and drops showEffect, which lets aiState 103
         // continue.
         if(this.showEffect) {
            if(this.effectAnim == null) {
               this.effectAnim = new Fireworks(0, 0, 360, 360);
            }

            this.effectAnim.setOrigin(this.posX + offsetX, this.posY + offsetY - 40);

            for(int i = 0; i < 8; ++i) {
               this.effectAnim.tick();
            }

            ++this.effectFrame;
            this.effectAnim.paint(g);
            if(this.effectFrame == 35) {
               this.effectFrame = 0;
               this.showEffect = false;
               this.effectAnim.clearParticles();
            }
         }

         // 技能名称弹出动画
         switch(this.popupPhase) {
         // Phase -1 means no popup, and returning here is the normal end of the method.
         case -1:
            return;
         // Phase 0 widens a 2-pixel white line centred at x 180 by 4 per call until its half-width
         // reaches two characters. If chineseCharWidth is 12, that limit is 24, reached after 6
         // calls.
         case 0:
            g.setColor(-1);
            g.fillRect(180 - this.popupWidth, 70, this.popupWidth << 1, 2);
            if(this.popupWidth < UiRegions.chineseCharWidth << 1) {
               this.popupWidth += 4;
            } else {
               this.popupPhase = 1;
            }
            break;
         // Phase 1 keeps widening the line to three characters. It reveals the name through a clip
         // that grows from the centre by 4 per call, and moves to phase 2 once the clip reaches
         // three characters. After each draw the clip is reset to the full 360 by 360 screen.
         case 1:
            g.setColor(-1);
            g.fillRect(180 - this.popupWidth, 70, this.popupWidth << 1, 2);
            if(this.popupWidth < UiRegions.chineseCharWidth * 3) {
               this.popupWidth += 4;
            } else {
               this.popupWidth = UiRegions.chineseCharWidth * 3;
            }

            g.setClip(180 - this.popupClip, 70 - UiRegions.fontHeight, this.popupClip << 1, UiRegions.fontHeight);
            g.setColor(-1);
            g.setFont(UiRegions.font);
            Hud.drawOutlinedText(g, this.popupText, 180, 70, 2836893, -1, 65);
            g.setClip(0, 0, 360, 360);
            if(this.popupClip < UiRegions.chineseCharWidth * 3) {
               this.popupClip += 4;
            } else {
               this.popupClip = UiRegions.chineseCharWidth * 3;
               this.popupPhase = 2;
            }
            break;
         // Phase 2 shows the whole name until popupHold runs out; state 102 sets popupHold to 30.
         case 2:
            g.setColor(-1);
            g.fillRect(180 - this.popupWidth, 70, this.popupWidth << 1, 2);
            g.setColor(-1);
            g.setFont(UiRegions.font);
            Hud.drawOutlinedText(g, this.popupText, 180, 70, 2836893, -1, 65);
            if(this.popupHold > 0) {
               --this.popupHold;
            } else {
               this.popupPhase = 3;
            }
            break;
         // Phase 3 narrows the text clip by 4 per call until it is one character's half-width.
         case 3:
            g.setColor(-1);
            g.fillRect(180 - this.popupWidth, 70, this.popupWidth << 1, 2);
            g.setClip(180 - this.popupClip, 70 - UiRegions.fontHeight, this.popupClip << 1, UiRegions.fontHeight);
            g.setColor(-1);
            g.setFont(UiRegions.font);
            Hud.drawOutlinedText(g, this.popupText, 180, 70, 2836893, -1, 65);
            g.setClip(0, 0, 360, 360);
            if(this.popupClip > UiRegions.chineseCharWidth) {
               this.popupClip += -4;
            } else {
               this.popupPhase = 4;
            }
            break;
         // Phase 4 shrinks the line and the clip to 0 and then ends the popup with phase -1.
         case 4:
            g.setColor(-1);
            g.fillRect(180 - this.popupWidth, 70, this.popupWidth << 1, 2);
            if(this.popupWidth > 0) {
               this.popupWidth += -4;
            } else {
               this.popupWidth = 0;
               this.popupPhase = -1;
            }

            g.setClip(180 - this.popupClip, 70 - UiRegions.fontHeight, this.popupClip << 1, UiRegions.fontHeight);
            g.setColor(-1);
            g.setFont(UiRegions.font);
            Hud.drawOutlinedText(g, this.popupText, 180, 70, 2836893, -1, 65);
            g.setClip(0, 0, 360, 360);
            if(this.popupClip > 0) {
               this.popupClip += -4;
            } else {
               this.popupClip = 0;
            }
            break;
         default:
            break;
         }

      }
   }

   /**
    * Draws GameData.frameImage centred on the unit (anchor 3 is HCENTER | VCENTER), except for
    * hidden units and type 36.
    */
   public final void paint(Graphics g) {
      if(this.visible && this.type != 36) {
         g.drawImage(GameData.frameImage, this.posX, this.posY, 3);
      }

   }

   /**
    * Restarts the icon animation for slot at frame 0 and gives it 40 calls before paintOverlay
    * moves on to the next slot.
    */
   private void showStatusIcon(int slot) {
      if(slot < 4) {
         this.attackSprite1.setAnimation(slot);
         this.attackSprite1.setFrame(0);
      } else {
         this.attackSprite2.setAnimation(slot - 4);
         this.attackSprite2.setFrame(0);
      }

      this.attackTimer = 40;
   }

   // 查找下一个仍在生效的状态图标
   private int nextStatusSlot(int slot) {
   	       // Checks the slots after the given one in the order bleed, chill, seal, charm, poison,
   	       // stun, confuse, sleep, burn, and returns the first with turns left. From slot 2 with
   	       // only poison active, slot 3 fails and 4 is returned. From slot 8 with only bleed
   	       // active, 9 wraps and 0 is returned.
   	       slot++;
              switch(slot) {
            case 0:
               if(this.bleedTurns > 0) {
                  return slot;
               }
               break;
            case 1:
               if(this.chillTurns > 0) {
                  return slot;
               }
               break;
            case 2:
               if(this.sealTurns > 0) {
                  return slot;
               }
               break;
            case 3:
               if(this.charmTurns > 0) {
                  return slot;
               }
               break;
            case 4:
               if(this.poisonTurns > 0) {
                  return slot;
               }
               break;
            case 5:
               if(this.stunTurns > 0) {
                  return slot;
               }
               break;
            case 6:
               if(this.confuseTurns > 0) {
                  return slot;
               }
               break;
            case 7:
               if(this.sleepTurns > 0) {
                  return slot;
               }
               break;
            case 8:
               if(this.burnTurns > 0) {
                  return slot;
               }
               break;
            default:
               break;
            }
           
            // Slot 9 wraps the search back to -1, so the next call restarts at slot 0. The
            // noStatusActive check here is what ends the recursion when no status is active.
            // Without it, the wrap would loop with no end.
            if(slot == 9) {
               if(this.noStatusActive()) {
                  return -1;
               }

               slot = -1;
            }

            return this.nextStatusSlot(slot);
               }

   /**
    * True only when all nine status timers are at 0 or below. evadeTurns and the buff timers are
    * not counted.
    */
   private boolean noStatusActive() {
      if(this.bleedTurns > 0) {
         return false;
      } else if(this.chillTurns > 0) {
         return false;
      } else if(this.sealTurns > 0) {
         return false;
      } else if(this.charmTurns > 0) {
         return false;
      } else if(this.poisonTurns > 0) {
         return false;
      } else if(this.stunTurns > 0) {
         return false;
      } else if(this.confuseTurns > 0) {
         return false;
      } else if(this.sleepTurns > 0) {
         return false;
      } else if(this.burnTurns > 0) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Plays the heal sprite again; whatever amounts are still queued in pendingDamage1 and
    * pendingDamage2 are applied when it ends.
    */
   public final void startAddHp() {
      this.showAddHp = true;
   }

   /**
    * Does nothing for a defeated unit. Otherwise it starts the sideways push in paintOverlay and
    * shows a float number of 0 above the unit.
    */
   public final void startShake() {
      if(!this.defeated) {
         this.shaking = true;
         Hud.addFloatNumber(1, 0, this.posX, this.posY - 40);
      }
   }

   public final void setBodyFlip(boolean flip) {
      this.bodySprite.setBodyFlipState(flip);
   }

   /**
    * State 1 shakes the screen by 4 on both axes, and so does state 4 when the party has not
    * escaped. The animation itself changes only when state differs from animState. States 0 to 12
    * choose the animation of the same number. State 100 plays animation 4 but stays stored as 100,
    * and because update's end-of-animation step has no case for 100, the unit keeps it until
    * another state is set.
    */
   public final void setAnimState(int state) {
      switch(state) {
      case 1:
         ScreenEffect.startShakeX(4);
         ScreenEffect.startShakeY(4);
         break;
      case 4:
         // States 1 and 4 take effect on every call, even when the state is unchanged. Each call
         // to state 4 costs a point of rage unless the party escaped.
         if(!GameMain.instance.battleScene.escaped) {
            this.changeRage(-1);
            GameData.menuScreen.addItemEvent(0, this.posX + Rand.nextInt(-20, 20), this.posY - 40 + Rand.nextInt(-10, 10));
            ScreenEffect.startShakeX(4);
            ScreenEffect.startShakeY(4);
         }
         break;
      default:
         break;
      }

      // Calling with the current state keeps the running animation and its frame. A value outside
      // the listed cases is stored but leaves the sprite on its old animation.
      if(this.animState != state) {
         this.animState = state;
         switch(this.animState) {
         case 0:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 1:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 2:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 3:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 4:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 5:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 6:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 7:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 8:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 9:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 10:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 11:
            this.bodySprite.setAnimation(this.animState);
            break;
         case 12:
            this.bodySprite.setAnimation(12);
            break;
         case 100:
            this.bodySprite.setAnimation(4);
            break;
         default:
            break;
         }
      }

   }

   /**
    * Resolves a plain attack on other. A roll below other's dodge is a miss: the target shakes and
    * a 0 is shown. Otherwise, a roll below this unit's skill chance doubles the attack and resets
    * the battle scene's delay.
    */
   private void attackTarget(BattleUnit other) {
 
	   int kind;	
      if(Rand.nextInt(100) < other.getDodge()) {
         other.startShake();
         Hud.addFloatNumber(0, 0, other.homeX, other.homeY - 40);
      } else {
         if(Rand.nextInt(100) < this.getSkillChance()) {
            other.critical = true;
            other.lastDamage = this.getAttack() << 1;
            GameMain.instance.battleScene.resetDelay();
         } else {
            other.critical = false;
            other.lastDamage = this.getAttack();
         }

         if(other.critical) {
            kind = 1;//爆击
         } else {
            kind = 0;//普通攻击
         }

         // Defense lowers the damage only when the target has rage left or is guarding; a target
         // with neither takes the full amount. With attack 70 doubled to 140 and defense 15, the
         // target loses 125.
         final int damage = other.lastDamage;
         int reduction;
         if(other.rage > 0) {
            reduction = other.getDefense();
         } else if(other.guarding) {
            reduction = other.getDefense();
         } else {
            reduction = 0;
         }

      // A landed hit takes at least 1 hp: when the damage does not exceed the reduction, 1 is
      // shown and applied instead.
      if(damage - reduction > 0) {
            Hud.addFloatNumber(kind, -(damage - reduction), other.homeX + Rand.nextInt(-10, 10), other.homeY - 60);
            other.changeHp(-(damage - reduction));
            System.out.println("M_ShangHai="+damage);
            if(kind == 0) {
               GameData.menuScreen.addItemEvent(0, other.posX + Rand.nextInt(-20, 20), other.posY - 40 + Rand.nextInt(-10, 10));
            } else {
               GameData.menuScreen.addItemEvent(10, other.posX + Rand.nextInt(-20, 20), other.posY - 40 + Rand.nextInt(-10, 10));
            }
         } else {
            Hud.addFloatNumber(kind, -1, other.homeX + Rand.nextInt(-10, 10), other.homeY - 60);
            other.changeHp(-1);
            GameData.menuScreen.addItemEvent(10, other.posX + Rand.nextInt(-20, 20), other.posY - 40 + Rand.nextInt(-10, 10));
            System.out.println("M_ShangHai=" + damage);
         }

         // A guarded or rage-backed hit plays state 4, which costs the target one more rage point
         // through setAnimState unless the party escaped. An unguarded hit plays state 1 instead.
         if(other.rage > 0) {
             other.setAnimState(4);
         } else if(other.guarding) {
             other.setAnimState(4);
         } else {
             other.setAnimState(1);
         }

         GameData.menuScreen.addItemEvent(2, other.posX, other.posY - 40);
      }
   }

   /**
    * Applies damage in full, with no dodge or defense step. It plays state 1, which also shakes
    * the screen.
    */
   public final void receiveHit(int animType, int damage) {
      Hud.addFloatNumber(1, -damage, this.homeX + Rand.nextInt(-20, 20), this.homeY - 60);
      this.changeHp(-damage);
      this.setAnimState(1);
      GameData.menuScreen.addItemEvent(10, this.posX + Rand.nextInt(-20, 20), this.posY - 40 + Rand.nextInt(-10, 10));
   }

   /**
    * The result is clamped to 0 through 99999: 99990 plus 20 gives 99999, and a negative result
    * becomes 0.
    */
   public final void addCoins(int amount) {
      this.coins += amount;
      if(this.coins > 99999) {
         this.coins = 99999;
      } else if(this.coins < 0) {
         this.coins = 0;
      }

   }

   /**
    * Experience is the coins pool, which the shop's experience pack fills as well. Levels follow
    * it through GameData2.recalculate.
    */
   public final void addExp(int amount) {
      this.addCoins(amount);
      GameData2.recalculate();
   }

   /**
    * Same clamp as addCoins, applied to an absolute amount; the stat loaders use it for a player's
    * saved coins.
    */
   private void setCoins(int amount) {
      this.coins = amount;
      if(this.coins > 99999) {
         this.coins = 99999;
      } else if(this.coins < 0) {
         this.coins = 0;
      }

   }

   /**
    * Queues hp and mp changes and starts the heal sprite, and paintOverlay applies them when that
    * sprite ends. Positive amounts restore and negative ones remove, both clamped by changeHp and
    * changeMp. With both amounts zero it only plays the sprite, which is how skills 52 and 59 use
    * it.
    */
   public final void setPendingDamage(int hpAmount, int mpAmount) {
      this.pendingDamage1 = hpAmount;
      this.pendingDamage2 = mpAmount;
      this.showAddHp = true;
   }

   /**
    * Applies the amounts at once and then clears both pending fields. Any amount still queued by
    * setPendingDamage is dropped, so a running heal sprite ends with nothing to apply.
    */
   public final void applyPendingDamage(int hpAmount, int mpAmount) {
      this.pendingDamage1 = hpAmount;
      this.pendingDamage2 = mpAmount;
      if(this.pendingDamage1 != 0) {
         Hud.addFloatNumber(1, this.pendingDamage1, this.posX, this.posY - 40);
         this.changeHp(this.pendingDamage1);
      }

      if(this.pendingDamage2 != 0) {
         Hud.addFloatNumber(1, this.pendingDamage2, this.posX, this.posY - 20);
         this.changeMp(this.pendingDamage2);
      }

      this.pendingDamage1 = 0;
      this.pendingDamage2 = 0;
   }

   /**
    * Keeps hp between 0 and getMaxHp, which is at least 1.
    */
   public final void changeHp(int amount) {
      this.hp += amount;
      if(this.hp < 0) {
         this.hp = 0;
      }

      if(this.hp > this.getMaxHp()) {
         this.hp = this.getMaxHp();
      }

   }

   public final void changeMp(int amount) {
      this.mp += amount;
      if(this.mp < 0) {
         this.mp = 0;
      }

      if(this.mp > this.getMaxMp()) {
         this.mp = this.getMaxMp();
      }

   }

   /**
    * Same clamp as changeHp, for an absolute value rather than a change.
    */
   public final void setHp(int value) {
      this.hp = value;
      if(this.hp < 0) {
         this.hp = 0;
      }

      if(this.hp > this.getMaxHp()) {
         this.hp = this.getMaxHp();
      }

   }

   public final void setMp(int value) {
      this.mp = value;
      if(this.mp < 0) {
         this.mp = 0;
      }

      if(this.mp > this.getMaxMp()) {
         this.mp = this.getMaxMp();
      }

   }

   /**
    * hpDelta gets the change actually made after clamping: rage 5 with a cap of 6 plus 3 gives 6
    * and hpDelta 1. A gain sets hpAnimFrame to the counter sprite's last frame and a loss sets it
    * to 0. No change leaves it alone.
    */
   public final void changeRage(int amount) {
      int before = this.rage;
      this.rage += amount;
      if(this.rage < 0) {
         this.rage = 0;
      }

      if(this.rage > this.getMaxRage()) {
         this.rage = this.getMaxRage();
      }

      this.hpDelta = this.rage - before;
      if(this.hpDelta > 0) {
         this.hpAnimFrame = GameData.counterSprite.getFrameCount() - 1;
      } else if(this.hpDelta < 0) {
         this.hpAnimFrame = 0;
      }

   }

   /**
    * Meant for monster types; the index must be 0 or above.
    */
   public final String getName() {
      return this.monsterNames[this.type];
   }

   public final int getRage() {
      return this.rage;
   }
   /**
    * 基础怒气上限加上装备加成
    * @return
    */
   public final int getMaxRage() {
      // Adds the rage bonus of each of the five equipment slots. A cap of 3 with a weapon giving 2
      // and four empty slots yields 5.
      return this.baseMaxRage + ( this.getEquipRage(0) + this.getEquipRage(1) +  this.getEquipRage(2)+this.getEquipRage(3)+this.getEquipRage(4));
   }
   /**
    * Slot 0 is read as a weapon and slots 1 to 4 as shields, each through the matching EquipTable
    * lookup after EquipTable.load. An id of -1 in column 0 is an empty slot worth 0, and an index
    * outside 0 to 4 prints a message and gives 0. The per-slot getters below follow the same
    * pattern.
    */
   private int getEquipRage(int handIndex) {
	     int rage=0;
	      if(handIndex >= 0 && handIndex <= 4) {
	    	  if(this.equipment[handIndex][0] == -1) {
	              return 0;
	          } else {
	              switch(handIndex) {
	        
	              case 0:
	                 EquipTable.load();
	                 rage = EquipTable.weaponRage(this.equipment[handIndex][0]);
	                 break;
	              default:
	                 EquipTable.load();
	                 rage = EquipTable.shieldRage(this.equipment[handIndex][0]);
	                 break;
	              }
	              return rage;
	              
	          }
	      }
	      else {          	
	          System.out.println("得到装备数值真气错误,错误位置-handIndex: " + handIndex);
	          return 0;
	      }
   }



   public final int getMaxHp() {
      // The sum is floored at 1, so hp ratios such as the bar width never divide by zero.
      return this.maxHp + this.getHpBonus() + this.getHpBuff() > 0?this.maxHp + this.getHpBonus() + this.getHpBuff():1;
   }
   
   /**
    * Adds the hp bonus of the five slots; see getVitBonus for how one slot's bonus is worked out.
    */
   private int getHpBonus() {
	      return this.getVitBonus(0) + this.getVitBonus(1) + this.getVitBonus(2)+this.getVitBonus(3)+this.getVitBonus(4);
	   }

   private int getHpBuff() {
	      if(this.hpBuffTurns == 0) {
	         return 0;
	      } else {
	         return this.maxHp * 0 / 100;
	      }
	   }



   public final int getMaxMp() {
      // Floored at 1, like getMaxHp.
      return this.baseMaxMp + this.getMpBonus() + this.getMpBuff() > 0?this.baseMaxMp + this.getMpBonus() + this.getMpBuff():1;
   }
   
   private int getMpBonus() {
	      int base =  this.baseMaxMp * 0 / 100;
	      return base + (this.getMpEquipBonus(0) + this.getMpEquipBonus(1) + this.getMpEquipBonus(2)+this.getMpEquipBonus(3)+this.getMpEquipBonus(4));
	   }

   private int getMpBuff() {
	      if(this.mpBuffTurns == 0) {
	         return 0;
	      } else {
	         return this.baseMaxMp * 0 / 100;
	      }
	   }
   
   public final int getAttack() {
      // Base attack plus the five equipment bonuses, plus baseAttack * atkBuffPercent / 100 +
      // atkBuffFlat while atkBuffTurns is not zero. A negative total gives 0. Base 70, equipment
      // 10 and an 80% buff give 70 + 10 + 56 = 136.
      return (this.baseAttack + (this.getAttackBonus(0) + this.getAttackBonus(1) + this.getAttackBonus(2)+this.getAttackBonus(3)+this.getAttackBonus(4)))*100/100  + (this.atkBuffTurns == 0?0:this.baseAttack * this.atkBuffPercent / 100 + this.atkBuffFlat) > 0?(this.baseAttack + (this.getAttackBonus(0) + this.getAttackBonus(1) + this.getAttackBonus(2)+this.getAttackBonus(3)+this.getAttackBonus(4)))*100/100  + (this.atkBuffTurns == 0?0:this.baseAttack * this.atkBuffPercent / 100 + this.atkBuffFlat):0;
   }
   
   
   /**
    * Returns 100 when any weapon affix code at index 7, 9 or 11, or the shield code at index 6, is
    * 65. triggerStatus applies bleed only when its roll is at least the value summed over all
    * slots. One such item, giving 100, therefore blocks every roll below 100.
    */
   private int getBleedResist(int handIndex) {
	      int result;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            int equipId;
	            int value;
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.weaponStats(equipId)[7] == 65) {
	                  value = 100;
	               }

	               if(EquipTable.weaponStats(equipId)[9] == 65) {
	                  value = 100;
	               }

	               if(EquipTable.weaponStats(equipId)[11] == 65) {
	                  value = 100;
	               }

	               result = value;
	               break;
	            default:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.shieldStats(equipId)[6] == 65) {
	                  value = 100;
	               }

	               result = value;
	            }

	            return result;
	         }
	      } else {
	         System.out.println("得到装备数值暴击错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }
   
   private int getChillResist(int handIndex) {
	      int result;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            int equipId;
	            int value;
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               // Same pattern as getBleedResist, using affix code 66, which guards status slot
	               // 1.
	               if(EquipTable.weaponStats(equipId)[7] == 66) {
	                  value = 100;
	               }

	               if(EquipTable.weaponStats(equipId)[9] == 66) {
	                  value = 100;
	               }

	               if(EquipTable.weaponStats(equipId)[11] == 66) {
	                  value = 100;
	               }

	               result = value;
	               break;
	            default:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.shieldStats(equipId)[6] == 66) {
	                  value = 100;
	               }

	               result = value;
	            }

	            return result;
	         }
	      } else {
	         System.out.println("得到装备数值暴击错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }
	   
	   /**
	    * Same as getBleedResist, with affix code 67, which guards status slot 2.
	    */
	   private int getSealResist(int handIndex) {
	      int result;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            int equipId;
	            int value;
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.weaponStats(equipId)[7] == 67) {
	                  value = 100;
	               }

	               if(EquipTable.weaponStats(equipId)[9] == 67) {
	                  value = 100;
	               }

	               if(EquipTable.weaponStats(equipId)[11] == 67) {
	                  value = 100;
	               }

	               result = value;
	               break;
	            default:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.shieldStats(equipId)[6] == 67) {
	                  value = 100;
	               }

	               result = value;
	            }

	            return result;
	         }
	      } else {
	         System.out.println("得到装备数值暴击错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }
	   
	   /**
	    * Same pattern with affix code 68, which guards status slot 3.
	    */
	   private int getCharmResist(int handIndex) {
	      int result;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            int equipId;
	            int value;
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.weaponStats(equipId)[7] == 68) {
	                  value = 100;
	               }

	               if(EquipTable.weaponStats(equipId)[9] == 68) {
	                  value = 100;
	               }

	               if(EquipTable.weaponStats(equipId)[11] == 68) {
	                  value = 100;
	               }

	               result = value;
	               break;
	            default:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.shieldStats(equipId)[6] == 68) {
	                  value = 100;
	               }

	               result = value;
	            }

	            return result;
	         }
	      } else {
	         System.out.println("得到装备数值暴击错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }
	   
	   /**
	    * Adds the value paired with affix code 27. A weapon's codes sit at 7, 9 and 11 with values
	    * at 8, 10 and 12; a shield's code is at 6 and its value is read from 8. A weapon with code
	    * 27 at 7 and 5 at 8, and again at 9 with 3 at 10, adds 8.
	    */
	   private int getSkillBonus(int handIndex) {
	      int result;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            int equipId;
	            int value;
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.weaponStats(equipId)[7] == 27) {
	                  value = value + EquipTable.weaponStats(equipId)[8];
	               }

	               if(EquipTable.weaponStats(equipId)[9] == 27) {
	                  value += EquipTable.weaponStats(equipId)[10];
	               }

	               if(EquipTable.weaponStats(equipId)[11] == 27) {
	                  value += EquipTable.weaponStats(equipId)[12];
	               }

	               result = value;
	               break;
	            default:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.shieldStats(equipId)[6] == 27) {
	                  value = value + EquipTable.shieldStats(equipId)[8];
	               }

	               result = value;
	            }

	            return result;
	         }
	      } else {
	         System.out.println("得到装备数值暴击错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }
	   /**
	    * Used in two places: attackTarget doubles damage on a roll below it, and startRound picks
	    * attack animation 5 rather than 6 on such a roll.
	    */
	   private int getSkillChance() {
	      return this.baseSkillChance + (this.getSkillBonus(0) + this.getSkillBonus(1) + this.getSkillBonus(2)+this.getSkillBonus(3)+this.getSkillBonus(4));
	   }

   public final int getDefense() {
      // Built like getAttack from baseDefense, the five equipment defense bonuses and the defense
      // buff, and floored at 0. attackTarget subtracts it from incoming damage only when the
      // target has rage or is guarding.
      return (this.baseDefense + (this.getDefenseBonus(0) + this.getDefenseBonus(1) + this.getDefenseBonus(2)+this.getDefenseBonus(3)+this.getDefenseBonus(4)))*100/100  + (this.defBuffTurns == 0?0:this.baseDefense * this.defBuffPercent / 100 + this.defBuffFlat) > 0?(this.baseDefense + (this.getDefenseBonus(0) + this.getDefenseBonus(1) + this.getDefenseBonus(2)+this.getDefenseBonus(3)+this.getDefenseBonus(4)))*100/100  + (this.defBuffTurns == 0?0:this.baseDefense * this.defBuffPercent / 100 + this.defBuffFlat):0;
   }

   public final int getCoins() {
      return this.coins;
   }

   public final int getDodge() {
      // While evadeTurns is positive, dodge is 100, so every roll below 100 misses. Otherwise it
      // is base dodge plus the affix code 26 bonuses of the five slots.
      return this.evadeTurns > 0?100:this.baseDodge + (this.getDodgeBonus(0) + this.getDodgeBonus(1) + this.getDodgeBonus(2)+this.getDodgeBonus(3)+this.getDodgeBonus(4));
   }
   
   /**
    * Like getSkillBonus with affix code 26, except that a shield's value is read from index 7.
    */
   private int getDodgeBonus(int handIndex) {
	      int result;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            int equipId;
	            int value;
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.weaponStats(equipId)[7] == 26) {
	                  value = value + EquipTable.weaponStats(equipId)[8];
	               }

	               if(EquipTable.weaponStats(equipId)[9] == 26) {
	                  value += EquipTable.weaponStats(equipId)[10];
	               }

	               if(EquipTable.weaponStats(equipId)[11] == 26) {
	                  value += EquipTable.weaponStats(equipId)[12];
	               }

	               result = value;
	               break;
	            default:
	               EquipTable.load();
	               equipId = this.equipment[handIndex][0];
	               value = 0;
	               if(EquipTable.shieldStats(equipId)[6] == 26) {
	                  value = value + EquipTable.shieldStats(equipId)[7];
	               }

	               result = value;
	            }

	            return result;
	         }
	      } else {
	         System.out.println("得到装备数值闪避错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }
   
   /**
    * A flat bonus from weapon index 3 or shield index 2, plus the item's percent of baseAttack.
    * Flat 5 and 20% of 70 give 5 + 14 = 19.
    */
   private int getAttackBonus(int handIndex) {
	      int value;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               value = EquipTable.weaponStats(this.equipment[handIndex][0])[3];
	               EquipTable.load();
	               value = value + EquipTable.weaponAttack(this.equipment[handIndex][0]) * this.baseAttack / 100;
	               break;
	            default:
	               EquipTable.load();
	               value = EquipTable.shieldStats(this.equipment[handIndex][0])[2];
	               EquipTable.load();
	               value = value + EquipTable.shieldAttack(this.equipment[handIndex][0]) * this.baseAttack / 100;
	            }

	            return value;
	         }
	      } else {
	         System.out.println("得到装备数值伤害错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }
   

   /**
    * Same as getAttackBonus with weapon index 4, shield index 3 and a percent of baseDefense.
    */
   private int getDefenseBonus(int handIndex) {
	      int value;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               value = EquipTable.weaponStats(this.equipment[handIndex][0])[4];
	               EquipTable.load();
	               value = value + EquipTable.weaponDefense(this.equipment[handIndex][0]) * this.baseDefense / 100;
	               break;
	            default:
	               EquipTable.load();
	               value = EquipTable.shieldStats(this.equipment[handIndex][0])[3];
	               EquipTable.load();
	               value = value + EquipTable.shieldDefense(this.equipment[handIndex][0]) * this.baseDefense / 100;
	            }

	            return value;
	         }
	      } else {
	         System.out.println("得到装备数值防御错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }
   
   /**
    * HP bonus is a flat value plus a percentage of maxHp. Weapons read index 5 and shields
    * index 4. For example, flat 20 and 10% of 200 give 40.
    */
   private int getVitBonus(int handIndex) {
	      int value;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               value = EquipTable.weaponStats(this.equipment[handIndex][0])[5];
	               EquipTable.load();
	               value = value + EquipTable.weaponHp(this.equipment[handIndex][0]) * this.maxHp / 100;
	               break;
	            default:
	               EquipTable.load();
	               value = EquipTable.shieldStats(this.equipment[handIndex][0])[4];
	               EquipTable.load();
	               value = value + EquipTable.shieldHp(this.equipment[handIndex][0]) * this.maxHp / 100;
	            }

	            return value;
	         }
	      } else {
	         System.out.println("得到装备数值体力错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }
   
	   /**
	    * Same as getAttackBonus with weapon index 6, shield index 5 and a percent of baseMaxMp.
	    */
	   private int getMpEquipBonus(int handIndex) {
	      int value;
	      if(handIndex >= 0 && handIndex <= 4) {
	         if(this.equipment[handIndex][0] == -1) {
	            return 0;
	         } else {
	            switch(handIndex) {
	            case 0:
	               EquipTable.load();
	               value = EquipTable.weaponStats(this.equipment[handIndex][0])[6];
	               EquipTable.load();
	               value = value + EquipTable.weaponMp(this.equipment[handIndex][0]) * this.baseMaxMp / 100;
	               break;
	            default:
	               EquipTable.load();
	               value = EquipTable.shieldStats(this.equipment[handIndex][0])[5];
	               EquipTable.load();
	               value = value + EquipTable.shieldMp(this.equipment[handIndex][0]) * this.baseMaxMp / 100;
	            }

	            return value;
	         }
	      } else {
	         System.out.println("得到装备数值内力错误,错误位置-handIndex: " + handIndex);
	         return 0;
	      }
	   }



       public final int getActionGauge() {
      return this.actionGauge;
   }

   /**
    * The exact comparison works because update caps the gauge at 1000.
    */
   public final boolean isReady() {
      return this.actionGauge == 1000;
   }

   /**
    * Ends the unit's action. It empties the gauge, counts the gauge buff down and clears it at 0,
    * adds 3 rage up to the cap, and drops guarding, so defense no longer applies to hits while
    * rage is 0.
    */
   public final void tickTurn() {
      this.actionGauge = 0;
      --this.gaugeBuffTurns;
      if(this.gaugeBuffTurns <= 0) {
         this.gaugeBuffTurns = 0;
         this.gaugeBuff = 0;
      }
      this.changeRage(3);
      this.guarding = false;
   }

   /**
    * Counts each buff and status timer down by one, floored at 0. When a buff timer reaches 0, its
    * flat and percent amounts are cleared too, so a timer of 3 ends on the third call. Bleed is
    * not counted here; tickBleed lowers it as it deals damage.
    */
   public final void tickStatusTimers() {
      --this.hpBuffTurns;
      if(this.hpBuffTurns <= 0) {
         this.hpBuffTurns = 0;
         this.hpBuffFlat = 0;
         this.hpBuffPercent = 0;
      }

      --this.mpBuffTurns;
      if(this.mpBuffTurns <= 0) {
         this.mpBuffTurns = 0;
         this.mpBuffFlat = 0;
         this.mpBuffPercent = 0;
      }

      --this.atkBuffTurns;
      if(this.atkBuffTurns <= 0) {
         this.atkBuffTurns = 0;
         this.atkBuffFlat = 0;
         this.atkBuffPercent = 0;
      }

      --this.defBuffTurns;
      if(this.defBuffTurns <= 0) {
         this.defBuffTurns = 0;
         this.defBuffFlat = 0;
         this.defBuffPercent = 0;
      }

      --this.chillTurns;
      if(this.chillTurns <= 0) {
         this.chillTurns = 0;
      }

      --this.sealTurns;
      if(this.sealTurns <= 0) {
         this.sealTurns = 0;
      }

      --this.charmTurns;
      if(this.charmTurns <= 0) {
         this.charmTurns = 0;
      }

      --this.burnTurns;
      if(this.burnTurns <= 0) {
         this.burnTurns = 0;
      }

      --this.poisonTurns;
      if(this.poisonTurns <= 0) {
         this.poisonTurns = 0;
      }

      --this.stunTurns;
      if(this.stunTurns <= 0) {
         this.stunTurns = 0;
      }

      --this.confuseTurns;
      if(this.confuseTurns <= 0) {
         this.confuseTurns = 0;
      }

      --this.sleepTurns;
      if(this.sleepTurns <= 0) {
         this.sleepTurns = 0;
      }

      --this.evadeTurns;
      if(this.evadeTurns <= 0) {
         this.evadeTurns = 0;
      }

   }

   /**
    * Each call with bleed left deals 20% of max hp and lowers the bleed count by one. With max hp
    * 200 that is 40 per call, over three calls for a count of 3. It plays state 1, which also
    * shakes the screen.
    */
   public final void tickBleed() {
      if(this.bleedTurns > 0) {
         --this.bleedTurns;
         this.lastDamage = this.getMaxHp() * 20 / 100;
         Hud.addFloatNumber(0, -this.lastDamage, this.homeX, this.homeY - 60);
         this.changeHp(-this.lastDamage);
         this.setAnimState(1);
      }

   }

   /**
    * Replaces any running attack buff. getAttack adds percent of baseAttack while the timer runs,
    * so a 30% buff on base 70 adds 21.
    */
   public final void setAttackBuff(int targetMode, int turns, int percent) {
      this.atkBuffTurns = turns;
      this.atkBuffFlat = 0;
      this.atkBuffPercent = percent;
   }

   public final void setDefenseBuff(int targetMode, int turns, int percent) {
      this.defBuffTurns = 3;
      this.defBuffFlat = 0;
      this.defBuffPercent = percent;
   }

   /**
    * While this is positive, getDodge returns 100; tickStatusTimers counts it down.
    */
   public final void setDodgeTimer(int turns) {
      this.evadeTurns = turns;
   }

   /**
    * Sets guarding, which makes defense apply in attackTarget even with no rage. tickTurn clears
    * it.
    */
   public final void setCharged(boolean flag) {
      this.guarding = flag;
   }

   /**
    * Clears only the nine status timers; buffs and evade keep running.
    */
   public final void clearStatus() {
      this.bleedTurns = 0;
      this.chillTurns = 0;
      this.sealTurns = 0;
      this.charmTurns = 0;
      this.poisonTurns = 0;
      this.stunTurns = 0;
      this.confuseTurns = 0;
      this.sleepTurns = 0;
      this.burnTurns = 0;
   }

   public final void triggerStatus(int slot, int turns) {
      // The icon cycle starts at the requested slot even when resistance then blocks the status.
      // In that case nextStatusSlot simply moves past it once the timer runs out.
      this.statusIconSlot = slot;
      this.showStatusIcon(this.statusIconSlot);
      switch(slot) {
      // Slots 0 to 3 are rolled against the summed equipment resistance and play state 1 when they
      // land. Slots 4 to 8 always land, with no animation. turns replaces the current count rather
      // than adding to it.
      case 0:
         if(Rand.nextInt(100) >= this.getBleedResist(0) + this.getBleedResist(1) + this.getBleedResist(2)+this.getBleedResist(3)+this.getBleedResist(4)) {
            this.bleedTurns = turns;
            this.setAnimState(1);
         }
         break;
      case 1:
         if(Rand.nextInt(100) >= this.getChillResist(0) + this.getChillResist(1) + this.getChillResist(2)+this.getChillResist(3)+this.getChillResist(4)) {
            this.chillTurns = turns;
            this.setAnimState(1);
         }
         break;
      case 2:
         if(Rand.nextInt(100) >= this.getSealResist(0) + this.getSealResist(1) + this.getSealResist(2)+this.getSealResist(3)+this.getSealResist(4)) {
            this.sealTurns = turns;
            this.setAnimState(1);
         }
         break;
      case 3:
         if(Rand.nextInt(100) >= this.getCharmResist(0) + this.getCharmResist(1) + this.getCharmResist(2)+this.getCharmResist(3)+this.getCharmResist(4)) {
            this.charmTurns = turns;
            this.setAnimState(1);
         }
         break;
      case 4:
         this.poisonTurns = turns;
         break;
      case 5:
         this.stunTurns = turns;
         break;
      case 6:
         this.confuseTurns = turns;
         break;
      case 7:
         this.sleepTurns = turns;
         break;
      case 8:
         this.burnTurns = turns;
         break;
      default:
         break;
      }

   }

   /**
    * Acts only when the mode changes. Mode 2 sets shiftX to 0 and shiftY to 120, and update then
    * raises shiftX by 5 to 28 in 6 calls. Mode 3 sets shiftX to 28, and update lowers it to 0 in 6
    * calls.
    */
   public final void setActionMode(int modes) {
      if(modes != this.actionMode) {
         this.actionMode = modes;
         switch(this.actionMode) {
         case 0:
         case 1:
         default:
            break;
         case 2:
            this.shiftX = 0;
            this.shiftY = 120;
            break;
         case 3:
            this.shiftX = 28;
            this.shiftY = 0;
         }
      }

   }

   /**
    * Acts only when the mode changes. Mode 2 sets shiftY to 0, and update lowers it by 5 to -120.
    * Mode 3 sets shiftY to -120, and update raises it to 0. Each way takes 24 calls.
    */
   private void setMoveMode(int modes) {
      if(modes != this.moveMode) {
         this.moveMode = modes;
         switch(this.moveMode) {
         case 0:
         case 1:
         default:
            break;
         case 2:
            this.shiftY = 0;
            break;
         case 3:
            this.shiftY = -120;
         }
      }

   }

   public final void update() {
      if(this.bodySprite != null) {
         // The gauge fills only while attackState is not 1, pauseState is 0 and the unit is not
         // defeated. It grows by gaugeSpeed per update and stops at 1000.
         if(GameData.attackState != 1 && this.bodySprite != null && !this.defeated && GameData.pauseState == 0) {
            this.actionGauge += this.gaugeSpeed;
            if(this.actionGauge > 1000) {
               this.actionGauge = 1000;
            }
         }

         // Plain attack path, started by startRound. State 0 waits for the departure zoom, then
         // jumps to the target. State 1 waits for the arrival zoom, flips the body, plays state
         // 100 and waits 10. State 2 strikes with attackAnim, and state 3 waits for the strike to
         // end. State 4 jumps home, then states 5 and 6 wait 10 more and return to idle.
         switch(this.aiState) {
         case 0:
            if(!this.entering) {
               this.posX = this.targetX;
               this.posY = this.targetY;
               this.entering = true;
               this.aiState = 1;
            }
            break;
         case 1:
            if(!this.entering) {
               this.setBodyFlip(true);
               this.setAnimState(100);
               this.aiState = 2;
               this.waitCount = 10;
            }
            break;
         case 2:
            if(this.waitCount > 0) {
               --this.waitCount;
            } else {
               this.setAnimState(this.attackAnim);
               this.aiState = 3;
            }
            break;
         case 3:
            // The end-of-animation step further down sets animState back to 0 once the strike
            // reaches its last frame.
            if(this.animState == 0) {
               this.setBodyFlip(false);
               this.entering = true;
               this.aiState = 4;
            }
            break;
         case 4:
            if(!this.entering) {
               this.posX = this.homeX;
               this.posY = this.homeY;
               this.entering = true;
               this.aiState = 5;
            }
            break;
         case 5:
            if(!this.entering) {
               this.setBodyFlip(true);
               this.aiState = 6;
               this.waitCount = 10;
            }
            break;
         case 6:
            if(this.waitCount > 0) {
               --this.waitCount;
            } else {
               // Clearing target ends the action, so the next action needs setTarget first.
               this.aiState = -1;
               this.target = null;
            }
            break;
         // Skill path with a move, started by startSkill. States 100 and 101 jump to the target
         // like 0 and 1, but 101 plays state 0 and sets GameData.isPlayerTurn to false.
         case 100:
            if(!this.entering) {
               this.posX = this.targetX;
               this.posY = this.targetY;
               this.entering = true;
               this.aiState = 101;
            }
            break;
         case 101:
            if(!this.entering) {
               this.setBodyFlip(true);
               this.setAnimState(0);
               this.aiState = 102;
               GameData.isPlayerTurn = false;
               this.waitCount = 10;
            }
            break;
         case 102:
            // After the wait, plays state 100 and starts the firework effect and the skill-name
            // popup, taking the name from SkillTable for the id in the chosen slot.
            if(this.waitCount > 0) {
               --this.waitCount;
            } else {
               this.aiState = 103;
               this.setAnimState(100);
               this.showEffect = true;
               GameData.isPlayerTurn = false;
               this.popupText = SkillTable.getName(this.skillIds[this.skillIndex]);
               this.popupPhase = 0;
               this.popupHold = 30;
            }
            break;
        case 103:
        // Waits until paintOverlay ends the 35-call effect, then plays the skill animation and
        // sets the wait for state 104: 48 for slot 3 of types -2 and -1, 70 for slot 2 of type -1,
        // and 40 for slot 0 of type 19. Every other case leaves waitCount at the 0 that state 102
        // counted down to.
        if(!this.showEffect) {
        this.setAnimState(this.attackAnim);
        this.aiState = 104;
        switch(this.type) {
        	case -2:
              switch(this.skillIndex) {
              case 3:
            	  this.waitCount = 48;
                  this.pendingSkill = true;
                  break;
              default:
                  this.pendingSkill = false;
                  break;
              }
        	  break;
           case -1:
              switch(this.skillIndex) {
              case 0:
                  this.pendingSkill = false;
                  break;
              case 1:
                  this.pendingSkill = false;
                  break;
              case 2:
                  this.waitCount = 70;
                  this.pendingSkill = false;
                  break;
              case 3:
            	  this.waitCount = 48;
                  this.pendingSkill = true;
                  break;
              case 4:
                  this.pendingSkill = false;
                  break;
              default:
                  break;
              }
              break;
           case 19:
              switch(this.skillIndex) {
              case 0:
                  this.waitCount = 40;
                  this.pendingSkill = true;
                  break;
              default:
                  this.pendingSkill = false;
              }
              break;
           default:
              this.waitCount = 0;
              this.pendingSkill = false;
           }
        }
        	break;
         case 104:
            // The post-decrement test moves on at once for a wait of 0, and on the 49th call for a
            // wait of 48. pendingSkill then sets the body back to idle, so those skills stop at
            // that point, while the others run to their own last frame.
            if(this.waitCount-- <= 0) {
               this.aiState = 105;
               if(this.pendingSkill) {
                  this.setAnimState(0);
               }
            }
            break;
         case 105:
            // The unit also waits until no other unit is active, as BattleState.attackType == -1,
            // so two skill sequences cannot finish at once.
            if(this.animState == 0 && BattleState.attackType == -1) {
               GameData.isPlayerTurn = true;
               this.waitCount = 15;
               this.aiState = 1051;
               this.visible = true;
               if(this.visible)
               this.setBodyFlip(true);
            }
            break;
         // States 106 and 107 jump home with a departure and an arrival zoom. State 108 waits
         // until no other attack is running, and then 109 waits 30 calls and returns to idle.
         case 106:
            if(!this.entering) {
               this.posX = this.homeX;
               this.posY = this.homeY;
               this.entering = true;
               this.aiState = 107;
            }
            break;
         case 107:
            if(!this.entering) {
               this.aiState = 108;
            }
            break;
         case 108:
            if(BattleState.attackType == -1) {
               this.aiState = 109;
               this.waitCount = 30;
               this.visible = true;
               this.setBodyFlip(true);
            }
            break;
         case 109:
            if(this.waitCount > 0) {
               --this.waitCount;
            } else {
               this.aiState = -1;
               this.target = null;
            }
            break;
         case 1051:
        	 // After 15 frames, a unit that travelled (movedToTarget) flips and jumps home through
        	 // 106. A unit that cast in place goes straight to 108.
        	 if(this.waitCount-- < 0) {
               if(this.movedToTarget) {
            	   this.setBodyFlip(false);
                  this.entering = true;
                  this.aiState = 106;
               } else {
                  this.aiState = 108;
               }
            }
            break;
         default:
            break;
         }

         //动作表
         if(this.bodySprite != null && !this.defeated) {
            // What each frame triggers depends on the type. Types -3 and 32 play battle effects
            // and call performTurn at set frames. Type -2 mostly calls performTurn. Types -1 and
            // 31 only play effects. Every other type uses useSkill for states 7 to 11.
            switch (this.type) {
                case -3:
                case 32:
                    switch (this.animState) {
                        case 5:
                            if (this.bodySprite.getFrame() == 4) {
                                this.attackTarget(this.target);
                            }
                            break;
                        // Type -3 strikes on frame 11 of state 6, not on frame 4 as the other
                        // branches do.
                        case 6:
                            if (this.bodySprite.getFrame() == 11) {
                                this.attackTarget(this.target);
                            }
                            break;
                        case 7:
                            if (this.bodySprite.getFrame() == 1) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                GameData.battleEffects.play((byte) 7, -1, this.posX, this.posY);
                            } else if (this.bodySprite.getFrame() == 14) {
                                GameData.battleEffects.play((byte) 8, -1, this.posX, this.posY);
                            } else if (this.bodySprite.getFrame() == 27) {
                                GameData.battleEffects.play((byte) 9, -1, this.posX, this.posY);
                            } else if (this.bodySprite.getFrame() == 40) {
                                GameData.battleEffects.play((byte) 7, -1, this.posX, this.posY);
                            } else if (this.bodySprite.getFrame() == 53) {
                            	 // performTurn resolves the hit at frame 53 of this skill, together with a
                            	 // stronger screen shake of 10.
                            	 GameMain.instance.battleScene.performTurn();
                                 ScreenEffect.startShakeX(10);
                                 ScreenEffect.startShakeY(10);	
                            }
                            break;
                        case 8:
                            if (this.bodySprite.getFrame() == 10) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                // Type -3 plays the effect facing -1, centred on the target. Type
                                // 32 plays it facing 1, placed 30 pixels to the target's right.
                                if (this.type == -3) {
                                    GameData.battleEffects.play((byte) 12, -1, this.target.posX - 30, this.target.posY - 60);
                                } else {
                                    GameData.battleEffects.play((byte) 12, 1, this.target.posX + 30, this.target.posY - 60);
                                }
                            }
                            break;
                        case 9:
                            if (this.bodySprite.getFrame() == 1) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                if (this.type == -3) {
                                    GameData.battleEffects.play((byte) 11, -1, this.target.posX - 30, this.target.posY);
                                } else {
                                    GameData.battleEffects.play((byte) 11, 1, this.target.posX - 30, this.target.posY);
                                }
                            }
                            break;
                        case 10:
                            if (this.bodySprite.getFrame() == 0) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                GameData.battleEffects.play((byte) 10, -1, this.target.posX, this.target.posY);
                            }
                            break;
                        case 11:
                            // This skill resolves five times, at frames 5, 14, 23, 32 and 41. The
                            // last adds events on both sides of the target.
                            if (this.bodySprite.getFrame() == 5) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                GameData.menuScreen.addItemEvent(6, this.target.posX, this.target.posY);
                                GameMain.instance.battleScene.performTurn();
                            } else if (this.bodySprite.getFrame() == 14) {
                                GameData.menuScreen.addItemEvent(6, this.target.posX, this.target.posY);
                                GameMain.instance.battleScene.performTurn();
                            } else if (this.bodySprite.getFrame() == 23) {
                                GameData.menuScreen.addItemEvent(6, this.target.posX, this.target.posY);
                                GameMain.instance.battleScene.performTurn();
                            } else if (this.bodySprite.getFrame() == 32) {
                                GameData.menuScreen.addItemEvent(6, this.target.posX, this.target.posY);
                                GameMain.instance.battleScene.performTurn();
                            } else if (this.bodySprite.getFrame() == 41) {
                                GameData.menuScreen.addItemEvent(5, this.target.posX, this.target.posY);
                                GameData.menuScreen.addItemEvent(5, this.target.posX - 30, this.target.posY);
                                GameData.menuScreen.addItemEvent(5, this.target.posX + 30, this.target.posY);
                                GameMain.instance.battleScene.performTurn();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case -2:
                    switch (this.animState) {
                        case 5:
                            if (this.bodySprite.getFrame() == 4) {
                                this.attackTarget(this.target);
                            }
                            break;
                        case 6:
                            if (this.bodySprite.getFrame() == 4) {
                                this.attackTarget(this.target);
                            }
                            break;
                        case 7:
                            if (this.bodySprite.getFrame() == 4) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                GameMain.instance.battleScene.performTurn();
                            }
                            break;
                        case 8:
                            if (this.bodySprite.getFrame() == 4) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                GameMain.instance.battleScene.performTurn();
                            }
                            break;
                        case 9:
                            if (this.bodySprite.getFrame() == 4) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                GameData.battleEffects.play((byte) 13, -1, this.target.posX, this.target.posY);
                            }
                            break;
                        case 10:
                            // For type -2, state 10 plays its effect and flips a hidden body back
                            // only while BattleState.attackType is -1.
                            if (BattleState.attackType == -1) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                if (this.bodySprite.getFrame() == 4) {
                                    GameData.battleEffects.play((byte) 6, -1, this.target.posX, this.target.posY);
                                }
                            }
                            break;
                        case 11:
                            if (this.bodySprite.getFrame() == 4) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                GameMain.instance.battleScene.performTurn();
                            }
                            break;
                        default:
                            break;
                    }
                    
                    break;
                case -1:
    	            case 31:
    	                switch (this.animState) {
                        case 5:
                            if (this.bodySprite.getFrame() == 4) {
                                this.attackTarget(this.target);
                            }
                            break;
                        case 6:
                            if (this.bodySprite.getFrame() == 4) {
                                this.attackTarget(this.target);
                            }
                            break;
                        case 7:
                            if (this.bodySprite.getFrame() == 2) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                if (this.type == -1) {
                                    GameData.battleEffects.play((byte) 0, -1, this.posX - 30, this.posY);
                                } else {
                                    GameData.battleEffects.play((byte) 0, 1, this.posX + 30, this.posY);
                                }
                            }
                            break;
                        case 8:
                            if (this.bodySprite.getFrame() == 2) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                GameData.battleEffects.play((byte) 1, -1, this.target.posX, this.target.posY);
                            }
                            break;
                        case 9:
                            if (this.bodySprite.getFrame() == 2) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                if (this.type == -1) {
                                    GameData.battleEffects.play((byte) 2, -1, this.target.posX, this.target.posY);
                                } else {
                                    GameData.battleEffects.play((byte) 2, 1, this.target.posX, this.target.posY);
                                }
                            }
                            break;
                        case 10:
                            if (this.bodySprite.getFrame() == 3) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                GameData.battleEffects.play((byte) 3, -1, this.target.posX, this.target.posY - 40);
                            }
                            break;
                        case 11:
                            // Three effect bursts, on frames 5, 25 and 45.
                            if ((this.bodySprite.getFrame() == 5) || (this.bodySprite.getFrame() == 25) || (this.bodySprite.getFrame() == 45)) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                if (this.type == -1) {
                                    GameData.battleEffects.play((byte) 4, -1, this.target.posX, this.target.posY);
                                } else {
                                    GameData.battleEffects.play((byte) 4, 1, this.target.posX, this.target.posY);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    switch (this.animState) {
                        case 5:
                            if (this.bodySprite.getFrame() == 4) {
                                this.attackTarget(this.target);
                            }
                            break;
                        case 6:
                            if (this.bodySprite.getFrame() == 4) {
                                this.attackTarget(this.target);
                            }
                            break;
                        case 7:
                            if (this.bodySprite.getFrame() == 4) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                // States 7 to 11 all call useSkill with skillIndex rather than the
                                // state number; the two agree because startSkill sets attackAnim
                                // to 7 + skill.
                                this.useSkill(this.skillIndex);
                                System.out.println("释放第1技能   AOTO_SKIndex=" + this.skillIndex);
                            }
                            break;
                        case 8:
                            if (this.bodySprite.getFrame() == 4) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                	this.useSkill(this.skillIndex);
                                System.out.println("释放第二技能   AOTO_SKIndex=" + this.skillIndex);
                            }
                            break;
                        case 9:
                            if (this.bodySprite.getFrame() == 4) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                this.useSkill(this.skillIndex);
                                System.out.println("释放第3技能   AOTO_SKIndex=" + this.skillIndex);
                            }
                            break;
                        case 10:
                            if (this.bodySprite.getFrame() == 4) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                this.useSkill(this.skillIndex);
                                System.out.println("释放第4技能   AOTO_SKIndex=" + this.skillIndex);
                            }
                            break;
                        case 11:
                            if (this.bodySprite.getFrame() == 4) {
                                if (!this.visible) {
                                    this.setBodyFlip(false);
                                }
                                this.useSkill(this.skillIndex);
                                System.out.println("释放第5技能   AOTO_SKIndex=" + this.skillIndex);
                            }
                            break;
                        default:
                            break;
                    }
                    break;

            }
        }

         // 动作播放完毕后的处理
         if(this.bodySprite != null && !this.defeated) {
            switch(this.animState) {
      
            case 1:
               if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
                  // A hit that leaves hp at 0 defeats the unit when the hurt animation ends:
                  // players also lose their mp, and monsters are flipped and start the death
                  // sprite. Otherwise the unit goes back to idle.
                  if(this.hp <= 0) {
                     switch(this.type) {
                     case -3:
                     case -2:
                     case -1:
                    	 this.setMp(0);
                         this.setDefeated(true);
                     break;
                     default:
                        this.setBodyFlip(false);
                        this.setDefeated(true);
                        this.dying = true;
                     }
                  } else {
                     this.setAnimState(0);
         }
               }
               break;
            case 4:
               // Same as state 1, except that players keep their mp.
               if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
                  if(this.hp <= 0) {
                     switch(this.type) {
                     case -3:
                     case -2:
                     case -1:
                        this.setDefeated(true);
                        break;
                     default:
                        this.setBodyFlip(false);
                        this.setDefeated(true);
                        this.dying = true;
                     }
                  } else {
                     this.setAnimState(0);
                  }
               }
               break;
               
            case 5:
               if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
                  this.setAnimState(0);
               }
               break;
            case 6:
               if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
                  this.setAnimState(0);
               }
               break;
           
            case 7:
               switch(this.type) {
          case -3:
                  // From frame 54 of state 7, type -3 moves 20 pixels left per update until the
                  // animation ends; a later jump home restores posX.
                  if(this.bodySprite.getFrame() >= 54) {
                    this.posX -= 20;
                  }

                  if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
                     this.setAnimState(0);
                 }
                  break;
          default:
           if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
                   this.setAnimState(0);
                }
            }

            break;
         case 8:
            if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
               this.setAnimState(0);
            }
            break;
         case 9:
            if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
               this.setAnimState(0);
            }
            break;
         case 10:
            // For types -2 and -1 this step leaves state 10 running; other types go back to idle
            // at its last frame.
            switch(this.type) {
            case -2:
            case -1:
               break;
            default:
               if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
                  this.setAnimState(0);
               }
               break;
            }
            break;
         case 11:
            if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
               this.setAnimState(0);
            }
            break;
         case 12:
            if(this.bodySprite.getFrame() == this.bodySprite.getFrameCount() - 1) {
               this.setAnimState(0);
            }
            break;
         default:
            break;
        }
         }

         // The sprite advances once per update, after the frame checks, so each numbered trigger
         // fires on the update that finds the sprite on that frame.
         this.bodySprite.nextFrame();
         // Moves shiftX by 5 toward the end value of actionMode.
         switch(this.actionMode) {
         case 2:
            this.shiftX += 5;
            if(this.shiftX > 28) {
               this.shiftX = 28;
            }
            break;
         case 3:
            this.shiftX -= 5;
            if(this.shiftX < 0) {
               this.shiftX = 0;
            }
            break;
         default:
            break;
         }

         // Moves shiftY by 5 toward the end value of moveMode; modes 0 and 1 leave it where it is.
         switch(this.moveMode) {
         case 0:
            return;
         case 1:
            return;
         case 2:
            this.shiftY -= 5;
            if(this.shiftY < -120) {
               this.shiftY = -120;
            }
            break;
         case 3:
            this.shiftY += 5;
            if(this.shiftY > 0) {
               this.shiftY = 0;
            }
            break;
         default:
            break;
         }
      }

   }

   public final void startRound(boolean waiting, boolean hit, boolean destroyed, int skill, int x, int y) {
      this.movedToTarget = true;
      this.targetX = x;
      this.targetY = y;
      this.attackAnim = 5;
      // The attack animation is 5 when the skill-chance roll succeeds and 6 otherwise. Both are
      // handled as plain attacks in update. Only x and y are read from the arguments, and
      // movedToTarget is always set, so the unit always returns home afterwards.
      if(this.attackAnim == 5) {
         if(Rand.nextInt(100) < this.getSkillChance()) {
            this.attackAnim = 5;
         } else {
            this.attackAnim = 6;
         }
      }

      // entering is set here, so state 0 first waits for a zoom at the current spot before
      // jumping; another zoom then plays at the target.
      this.aiState = 0;
      this.setBodyFlip(false);
      this.entering = true;
   }

   public final void startSkill(boolean waiting, boolean moveToTarget, int skill, boolean keepVisible, int x, int y) {
      this.movedToTarget = moveToTarget;
      this.targetX = x;
      this.targetY = y;
      this.skillIndex = skill;
      this.attackAnim = 7 + skill;
      // keepVisible controls visible. A hidden unit has its body flipped back at the skill frame and
      // is made visible again in states 105 and 108.
      if(keepVisible) {
         this.visible = true;
         System.out.println("true");
      } else {
         this.visible = false;
         System.out.println("false");
      }

      // When moveToTarget is set, the unit first jumps to x and y through states 100 and 101. Otherwise it
      // casts from where it stands, starting at 102.
      if(moveToTarget) {
         this.aiState = 100;
         this.setBodyFlip(false);
         this.entering = true;
      } else {
         // Casting in place starts the skill animation now. State 102 replaces it with state 100
         // after its wait, and state 103 plays it again from the start.
         this.aiState = 102;
         this.setAnimState(this.attackAnim);
      }

   }

   private void useSkill(int skillSlot) {   	
       // A unit with no skill ids does nothing. Otherwise skillSlot must be 0 to 4, and the id
       // found there is looked up in SkillTable: column 1 is read as power, column 2 as bonus and
       // column 4 as the ratio used by the drain skill.
       if (this.skillIds == null) {
           return;
       }
       int skillId = this.skillIds[skillSlot];
       int power = SkillTable.getData(skillId)[1];
       int bonus = SkillTable.getData(skillId)[2];
       SkillTable.getData(skillId);
       int ratio = SkillTable.getData(skillId)[4];
       SkillTable.getData(skillId);
       SkillTable.getData(skillId);
       SkillTable.getData(skillId);
       SkillTable.getData(skillId);
       SkillTable.getData(skillId);
       SkillTable.getData(skillId);

      // Most ids only play an effect or hand control to the battle scene through performTurn. Only
      // the cases below change HP, MP, gold or status directly.
      switch(skillId) {
      case -1:
      	return;
      case 0:
    	  GameData.battleEffects.play((byte) 0, 1, this.posX, this.posY);
    	  return;
      case 1:
    	  return;
      case 2:
    	  return;
      case 3:
    	  return;
      case 4:
    	  return;
      case 5:
    	  return;
      case 6:
    	  return;
      case 7:
      	 GameData.battleEffects.play((byte) 13, -1, this.target.posX, this.target.posY);
          return;
      case 8:
          GameData.battleEffects.play((byte) 6, 1, this.target.posX, this.target.posY);
          return;
      case 9:
    	  return;
      case 10:
    	  return;
      case 11:
    	  return;
      case 12:
    	  return;
      case 13:
    	  return;
      case 14:
    	  return;
      case 15:
      	{
      	// 按目标最大生命的10%吸血
      	int drain = this.target.getMaxHp()*10/100;
      	this.target.lastDamage = drain;
      	this.target.receiveHit(1, this.target.lastDamage);
      	// The caster regains drain * ratio / 100 through applyPendingDamage. A target with max hp
      	// 500 loses 50, and with a ratio of 60 the caster gains 30.
      	this.applyPendingDamage(drain*ratio/100, 0);
         System.out.println("使用吸血 数值= "+drain*ratio/100);
      	 return;
      	}
      case 16:
          System.out.println("使用魅惑");
          // Deals bonus + power. On a roll below 30 it also charms the target for 3 turns, though
          // equipment charm resistance can still block that.
          this.target.lastDamage = bonus + power;
          this.target.receiveHit(1, this.target.lastDamage);
          this.target.setAnimState(1);
          System.out.println("魅惑费血");
        	  
          if(Rand.nextInt(100) < 30) {
              this.target.triggerStatus(3, 3);
              System.out.println("魅惑效果成功");
              return;
          }
          break;
      case 17:
          System.out.println("使用魅惑");
          // Two charm rolls, the first below 30 and the second below 60. Each success sets the
          // charm timer to 3, so the second roll only changes the outcome when the first failed.
          this.target.lastDamage = bonus + power;
          this.target.receiveHit(1, this.target.lastDamage);
          this.target.setAnimState(1);
          
          if(Rand.nextInt(100) < 30) {
              this.target.triggerStatus(3, 3);
              System.out.println("魅惑效果成功");
          }
          
          if(Rand.nextInt(100) < 60) {
              this.target.triggerStatus(3, 3);
              return;
          }
          break;
      case 18:
      	GameData.battleEffects.play((byte) 14, 1, this.posX, this.posY);
          return;
      case 19:
          System.out.println("使用强袭");
          this.target.lastDamage = bonus + power;
          this.target.receiveHit(1, this.target.lastDamage);
          this.target.setAnimState(1);
          return;
      case 20:
          GameData.battleEffects.play((byte) 15, 1, this.posX, this.posY);
          return;
      case 21:
         GameData.battleEffects.play((byte) 16, 1, this.posX, this.posY);
          return;
      case 22:
      	return;
      case 23:
      	 GameMain.instance.battleScene.performTurn();
           return;
      case 24:
    	  GameMain.instance.battleScene.performTurn();
    	  System.out.println("使用刚毅");
    	  return;
      case 25:
          	GameData.battleEffects.play((byte) 17, 1, this.posX, this.posY);
           return;
      case 26:
      	GameMain.instance.battleScene.performTurn();
      	return;
      case 27:
      	// On a roll below 50 the target takes damage equal to its own max hp, which takes its hp
      	// to 0. Otherwise it shakes and shows a 0.
      	if(Rand.nextInt(100) < 50) { 
                   this.target.receiveHit(1, this.target.getMaxHp());
                   this.target.setAnimState(1);
                   return;
          }
            	this.target.startShake();
                Hud.addFloatNumber(0, 0, this.target.homeX, this.target.homeY - 40);	
       return;
      case 28:
      	{
      	// A dodge here plays the target's state 4, which also costs it a point of rage through
      	// setAnimState.
      	if(Rand.nextInt(100) < this.target.getDodge()) {
      	 this.target.setAnimState(4);
      	Hud.addFloatNumber(0, 0, this.target.homeX, this.target.homeY - 40);
      	 return;
      	}
      		// 吸取目标30%内力
      		int drain = this.target.baseMaxMp*30/100;
      		// The caster's gain waits behind the heal sprite, while the target's loss applies at
      		// once. A target with baseMaxMp 200 loses 60.
      		this.setPendingDamage(drain, 0);
      		this.target.applyPendingDamage(0, -drain);
      		this.target.setAnimState(1);
        return;
      	}
      case 29:
      	{
      	if(Rand.nextInt(100) < this.target.getDodge()) {
      	this.target.startShake();
       Hud.addFloatNumber(0, 0, this.target.homeX, this.target.homeY - 40);
      	return;
      	}
      	// Removes the rolled amount from the party's money and shows it. Amounts of 100 or more
      	// are split into money / 100 and money % 100, so 250 shows as 2 and 50.
      	int money= Rand.nextInt(50,300);
      	ItemManager.getInstance();
      	ItemManager.addMoney(-money);
      	this.target.setAnimState(1);
      		if(money<100) {
              Hud.showText("抢夺"+money+"贯",false);
              break;
      		}
            Hud.showText("抢夺"+money/100+"银"+money%100+"贯",false);
        return;
      	}
      case 30:
      	if(Rand.nextInt(100) < this.target.getDodge()) {
      	this.target.startShake();
       Hud.addFloatNumber(0, 0, this.target.homeX, this.target.homeY - 40);
      	return;
      	}
      	ItemManager.getInstance();
      	// Like skill 29, but removes Rand.nextInt(100, 600) and shows no message.
      	ItemManager.addMoney(-Rand.nextInt(100,600));
      	this.target.setAnimState(1);
        return;
      case 31:
      	GameData.battleEffects.play((byte) 18, 1, this.target.posX, this.target.posY);
      	return;
      case 32:
      	GameData.battleEffects.play((byte) 19, 1, this.target.posX, this.target.posY);
      	return;
      case 33:
      	System.out.println("使用静止");
      	if(Rand.nextInt(100) < this.target.getDodge()) {
      		Hud.addFloatNumber(0, 0, this.target.homeX, this.target.homeY - 40);
               this.target.startShake();
               GameData.menuScreen.addItemEvent(6, this.target.posX, this.target.posY);
               return;
           }
           // Sets the chill status for 3 turns, subject to the target's chill resistance.
           this.target.triggerStatus(1, 3);
           this.target.setAnimState(1);
           GameData.menuScreen.addItemEvent(6, this.target.posX, this.target.posY);
        return;
      case 34:
      	System.out.println("使用地动山摇");
      	if(Rand.nextInt(100) < this.target.getDodge()) {
      		this.target.startShake();
            Hud.addFloatNumber(0, 0, this.target.homeX, this.target.homeY - 40);
            return;
        }
        GameData.battleEffects.play((byte) 31, 1, this.target.posX, this.target.posY);
        return;
      case 35:
      	 GameMain.instance.battleScene.performTurn();
      	return;
      case 36:
      	GameMain.instance.battleScene.performTurn();
        return;
      case 37:
      	GameData.battleEffects.play((byte) 14, 1, this.posX, this.posY);
      	return;
      case 38:
      	GameMain.instance.battleScene.performTurn();
      	return;
      case 39:
      	// Skills 39, 41 and 63 queue a heal of 30, 40 and 35 percent of the caster's own max hp.
      	// With max hp 400, skill 39 restores 120 when the heal sprite ends.
      	this.setPendingDamage(30 * this.getMaxHp() / 100, 0);
      	return;
      case 40:
      	GameData.battleEffects.play((byte) 20, 1, this.target.posX, this.target.posY);
      	return;
      case 41:
    	  this.setPendingDamage(40 * this.getMaxHp() / 100, 0);
    	  return;
      case 42:
      	GameData.battleEffects.play((byte) 21, 1, this.target.posX, this.target.posY);
      	return;
      case 43:
      	GameData.battleEffects.play((byte) 22, 1, this.posX, this.posY);
      	return;
      case 44:
          GameData.battleEffects.play((byte) 32, 1, this.posX, this.posY);
      	return;
      case 45:
          GameData.battleEffects.play((byte) 33, 1, this.posX, this.posY);
          return;
      case 46:
      	GameData.battleEffects.play((byte) 23, 1, this.posX, this.posY);
      	return;
      case 47:
    	  return;
      case 48:
      	System.out.println("使用吞噬");
      	// On a roll below 80 the target loses its full max hp. Otherwise it plays state 4, costing
      	// a rage point, and shows a 0.
      	if(Rand.nextInt(100) < 80) {
                  this.target.receiveHit(1, this.target.getMaxHp());
          	   this.target.setAnimState(1);
          	   return;
      	}
               this.target.setAnimState(4);
               Hud.addFloatNumber(0, 0, this.target.homeX, this.target.homeY - 40);
      	return;
      case 49:
      	 GameMain.instance.battleScene.performTurn();
      	 ScreenEffect.startShakeY(20);
         ScreenEffect.startShakeX(20);
         return;
      case 50:
      	 GameMain.instance.battleScene.performTurn();
         return;
      case 51:
      	GameData.battleEffects.play((byte) 24, 1, this.target.posX, this.target.posY);
      	return;
      case 52:
          // Stuns the caster itself for 3 turns, gives it an 80 percent attack buff for 3 turns
          // and an 80 percent defense buff, then plays the heal sprite with no amounts.
          this.triggerStatus(5, 3);
          this.setAttackBuff(1, 3,80);
          this.setDefenseBuff(1,3,80);
          this.setPendingDamage(0, 0);
      	return;
      case 53:
          // An unconditional hit equal to the target's max hp.
          this.target.receiveHit(1, this.target.getMaxHp());
          this.target.setAnimState(1);
      	return;
      case 54:
      	GameData.battleEffects.play((byte) 25, 1, this.target.posX, this.target.posY);
        return;
      case 55:
      	GameData.battleEffects.play((byte) 20, 1, this.target.posX, this.target.posY);
      	return;
      case 56:
      	GameMain.instance.battleScene.performTurn();
      	return;
      case 57:
      	GameData.battleEffects.play((byte) 26, 1, this.target.posX, this.target.posY);
      	return;
      case 58:
      	GameData.battleEffects.play((byte) 26, 1, this.target.posX, this.target.posY);
      	return;
      case 59:
          // Stuns the caster for 5 turns, gives it a 30 percent attack buff for 5 turns and shakes
          // the screen by 20.
          this.triggerStatus(5, 5);
          this.setAttackBuff(1, 5,30);
          GameData.menuScreen.addItemEvent(5, this.posX, this.posY);
          this.setPendingDamage(0, 0);
          ScreenEffect.startShakeY(20);
          ScreenEffect.startShakeX(20);
      	return;
      case 60:
      	GameMain.instance.battleScene.performTurn();
      	return;
      case 61:
      	GameData.battleEffects.play((byte) 27, 1, this.target.posX, this.target.posY);
      	return;
      case 62:
      	GameData.battleEffects.play((byte) 28, 1, this.target.posX, this.target.posY);
      	return;
      case 63:
      	this.setPendingDamage(35 * this.getMaxHp() / 100, 0);
      	return;
      case 64:
      	GameMain.instance.battleScene.performTurn();
      	return;
      case 65:
      	GameData.battleEffects.play((byte) 29, 1, this.posX, this.posY);
        return;
      case 66:
      	GameData.battleEffects.play((byte) 30, 1, this.posX, this.posY);
      	return;
      case 67:
      	// Plays its effect at the fixed point GameData.slotPositions[4] rather than at a unit.
      	GameData.battleEffects.play((byte) 34, 1, GameData.slotPositions[4][0], GameData.slotPositions[4][1]);
      	return;
      case 68:
      	GameData.battleEffects.play((byte) 35, 1, this.target.posX, this.target.posY);
      	return;
      case 69:
      	GameMain.instance.battleScene.performTurn();
      	break;
      default:
    	  break;  
      }

   }
}
