package unnamed;
import javax.microedition.lcdui.Image;
import mian.Screen;

public final class GameData implements Screen {
   public static boolean battleFlag = false;
   public static int battleCount = 0;
   public static int ATTACKSTATE_CTRL = -100;
   private int curActor = 0;
   private int rs3 = 0;
   private int rs4 = -1;
   private int rs5 = 1;
   private static byte kf = 0;
   public static int rsDyn = 0;
   private Image image1;
   public static Image image2;
   public static Image image3;
   public static Image image4;
   public static Image image33;
   private static Image image6;
   private static Image[] image7;
   private static EffectSprite attackKSprite;
   private EffectSprite lastSelectEffect;
   private static int addHpX;
   private static int addHpStep;
   private int rs7;
   private int rs6 = 0;
   private int rs2 = 0;
   private int rs8 = 0;
   private int rs9;
   private BattleUnit actorA;
   private BattleUnit actorB;
   private BattleUnit actorC;
   private BattleUnit actorD;
   private BattleUnit actorE;
   private BattleUnit actorF;
   /**
    * The first three entries are the positions for setupActor slots 0 to 2. The last three mirror
    * them to the other side.
    */
   public static final int[][] moveFrom = new int[][]{{100, 180}, {120, 220}, {100, 260}, {260, 180}, {240, 220}, {260, 260}};
   public static Image[] pic = new Image[50];
   public static Image[] iconImages = new Image[3];
   private Image[] actionIcons;
   private Image[] classIcons;
   private EffectSprite spriteA;
   public static EffectSprite addEffectSprite;
   public static Image image32;
   public static Image statusImage;
   public static EffectPlayer selectEffect;
   public static BattleState detailPanel;
   private ChatController battleMenu;
   public static int[][] colorTable;

   public final void init(int var1) {
      if(battleMenu == null) {
         battleMenu = new ChatController();
         battleMenu.ensureInit();
      }

      switch(var1) {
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
         this.image1 = ImageLoader.load("/attack/aBg_0.png");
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
         this.image1 = ImageLoader.load("/attack/aBg_2.png");
         break;
      case 26:
      case 27:
      case 45:
      case 56:
      case 57:
         this.image1 = ImageLoader.load("/attack/aBg_3.png");
         break;
      default:
         this.image1 = ImageLoader.load("/attack/aBg_1.png");
      }

      // Unlike most resources here, spriteA is rebuilt on every init.
      this.spriteA = new EffectSprite("/attack/xz.sprite", "/attack/xz.png");
      String text;
      String[] fields;
      String[] lines;
      int i;
      int col;
      // colorTable is static and is loaded at most once; release does not clear it.
      if(colorTable == null) {
         // On an empty read colorTable stays null, so the next init tries to load it again.
         if((text = ResourceLoader.instance.readText("/attack/npcData.txt")).equals("")) {
            System.out.println("NPC数据出错,路径/attack/npcData.txt");
         } else {
            // The first line is a header; column 0 of each row is left unset
            colorTable = new int[(lines = Rand.split(text.trim(), "\r\n")).length - 1][9];

            for(i = 0; i < colorTable.length; ++i) {
               fields = Rand.split(lines[i + 1].trim(), "\t");

               for(col = 0; col < colorTable[i].length; ++col) {
                  if(col > 0) {
                     // Data column col is read from field col + 1, so each row needs at least ten
                     // tab-separated fields. A short row throws ArrayIndexOutOfBoundsException and
                     // a non-numeric field throws NumberFormatException.
                     colorTable[i][col] = Integer.parseInt(fields[col + 1].trim());
                  }
               }
            }
         }
      }

      if(addEffectSprite == null) {
         addEffectSprite = new EffectSprite("/attack/zq_add.sprite", "/attack/zq_add.png");
      }

      if(this.actionIcons == null) {
         this.actionIcons = new Image[3];
         this.classIcons = new Image[3];

         for(i = 0; i < 3; ++i) {
            this.actionIcons[i] = ImageLoader.load(new StringBuffer().append("/attack/aHead_").append(i).append(".png").toString());
            this.classIcons[i] = ImageLoader.load(new StringBuffer().append("/attack/aface_").append(i).append(".png").toString());
         }
      }

      // Only image2 guards this group, so image3 and image4 are assumed to be loaded whenever
      // image2 is.
      if(image2 == null) {
         image2 = ImageLoader.load("/ui/sz.png");
         image3 = ImageLoader.load("/attack/dead.png");
         image4 = ImageLoader.load("/attack/addhp.png");
      }

      if(selectEffect == null) {
         (selectEffect = new EffectPlayer()).loadSprites();
      }

      // image6 also guards image7, attackKSprite and the addHp layout values, so all of them load
      // together.
      if(image6 == null) {
         image6 = ImageLoader.load("/attack/attScr.png");
         // Centres image6 within a width of 360; a 200-pixel-wide image gives addHpX = 80.
         addHpX = (360 - image6.getWidth()) / 2;
         addHpStep = 70;
         image7 = new Image[6];

         for(i = 0; i < 6; ++i) {
            image7[i] = ImageLoader.load(new StringBuffer().append("/attack/attScrSt_").append(i).append(".png").toString());
         }

         attackKSprite = new EffectSprite("/attack/attK.sprite", "/attack/attK.png");
      }

      if(image32 == null) {
         image32 = ImageLoader.load("/attack/zt_4.png");
         statusImage = ImageLoader.load("/attack/zt_5.png");
      }

      if(image33 == null) {
         image33 = ImageLoader.load("/attack/yz.png");
      }

      if(this.lastSelectEffect == null) {
         this.lastSelectEffect = new EffectSprite("/attack/GX.sprite", "/attack/GX.png");
      }

      if(detailPanel == null) {
         detailPanel = new BattleState();
      }

      // Resets the turn counters last, after every resource is loaded.
      this.rs();
      DamageOverlay.reset();
   }

   /**
    * Slot 0 fills actorD, slot 1 fills actorF and slot 2 fills actorE, each at moveFrom[slot]. Any
    * other slot does nothing.
    */
   private void setupActor(int slot, byte type) {
      switch(slot) {
      case 0:
         this.actorD = new BattleUnit();
         this.actorD.loadSprites(type);
         this.actorD.setPosition(moveFrom[0][0], moveFrom[0][1]);
         this.actorD.initStats();
         this.actorD.placed = true;
         this.actorD.setBodyFlip(false);
         // coins and elementType are read only after initStats has run on the new unit.
         this.gainCoins(this.actorD.coins);
         this.drop(this.actorD.elementType);
         break;
      case 1:
         this.actorF = new BattleUnit();
         this.actorF.loadSprites(type);
         this.actorF.setPosition(moveFrom[1][0], moveFrom[1][1]);
         this.actorF.initStats();
         this.actorF.placed = true;
         this.actorF.setBodyFlip(false);
         this.gainCoins(this.actorF.coins);
         this.drop(this.actorF.elementType);
         break;
      case 2:
         this.actorE = new BattleUnit();
         this.actorE.loadSprites(type);
         this.actorE.setPosition(moveFrom[2][0], moveFrom[2][1]);
         this.actorE.initStats();
         this.actorE.placed = true;
         this.actorE.setBodyFlip(false);
         this.gainCoins(this.actorE.coins);
         this.drop(this.actorE.elementType);
      }

   }

   private void setAttackState(int state) {
      // The state is stored even when there is no current actor; only the action-mode change is
      // skipped.
      ATTACKSTATE_CTRL = state;
      if(!this.hasActor(this.curActor)) {
         return;
      }
      // States 0 and 5 both set action mode 2 and state 1 sets mode 3. Every other state leaves
      // the mode unchanged.
      switch(ATTACKSTATE_CTRL) {
      case 0:
         this.Rs(this.curActor).setActionMode(2);
         break;
      case 1:
         this.Rs(this.curActor).setActionMode(3);
      case 2:
      case 3:
      case 4:
      default:
         break;
      case 5:
         this.Rs(this.curActor).setActionMode(2);
      }

   }

   private void rs() {
      this.setAttackState(0);
      this.rs3 = 0;
      this.rs4 = -1;
      this.rs5 = 1;
      this.rs6 = 0;
      this.rs8 = 0;
      this.rs2 = 0;
   }

   private void resumeAttack() {
      this.setAttackState(1);
      System.out.println("goOnHuiHe中的更改======================ATTACKSTATE_CTRL");
      this.rs3 = 0;
      this.rs4 = -1;
      // rs5 is 1 only while the current actor has positive rage; otherwise it is 0.
      if(this.Rs(this.curActor).getRage() > 0) {
         this.rs5 = 1;
      } else {
         this.rs5 = 0;
      }

      this.rs6 = 0;
      this.rs8 = 0;
      this.rs2 = 0;
   }

   /**
    * Static images loaded behind null checks are kept, so the next init does not reload them. pic
    * and iconImages are static and are cleared for every instance.
    */
   public final void release() {
      this.image1 = null;
      this.actorA = null;
      this.actorB = null;
      this.actorC = null;
      this.actorD = null;
      this.actorE = null;
      this.actorF = null;

      int i;
      for(i = 0; i < pic.length; ++i) {
         pic[i] = null;
      }

      for(i = 0; i < iconImages.length; ++i) {
         iconImages[i] = null;
      }

   }
}
