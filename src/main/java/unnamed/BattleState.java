/*
 * Plays the battle attack effects. play(type, direction, x, y) records the running effect in the
 * static attackType with its origin and side, loads that effect's images and sprites the first
 * time they are needed, and seeds its state arrays. draw(g) is then called once per frame to draw
 * and advance that effect by one step. Each effect is driven either by a phase counter or by
 * particle records whose first field goes from 0 (waiting) to 1 (active) to -1 (done). At its hits
 * an effect calls battleScene.performTurn, shakes the screen and posts events to
 * GameData.menuScreen; when it finishes, draw sets attackType back to -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance holds the assets and state of every effect type. The arrays rows, cellGrid and
 * slotGrid are shared between types and replaced by each play that uses them, so only the type
 * most recently passed to play has matching data in them.
 */
public final class BattleState {
   /**
    * The effect now running, shared by every instance because it is static; -1 means idle, and
    * draw's first branch then does nothing. play overwrites it at once, so starting a new effect
    * abandons any effect still under way.
    */
   public static byte attackType = -1;
   /**
    * Step counter whose meaning depends on attackType: a count of draws for types 4, 11, 13 and 30
    * to 35, a stage index for the sprite-chained attacks 1, 10, 18, 20, 24 and 28, and a countdown
    * from 35 for type 21.
    */
   private int phase = -1;
   /**
    * Particle records for types 0, 3, 7 to 9, 19, 23 and 25 to 29. [0] is the state (0 waiting, 1
    * active, -1 done) and [1], [2] a position; [3] to [5] differ by type, for instance the delay
    * is in [4] for types 0, 3 and 7 to 9 but in [3] for type 19.
    */
   private int[][] rows;
   private Image bitmap;
   /**
    * Attacker sprite for type 1, drawn at posX/posY; effectSprite below is its impact overlay,
    * drawn at the origin while effectActive is set.
    */
   private EffectSprite mainSprite;
   private EffectSprite effectSprite;
   private int posX;
   private int posY;
   /**
    * Set at each hit frame by the sprite-chained attacks, but only types 1 and 10 read it: they
    * draw their overlay at the target until its last frame, then clear this flag and rewind the
    * overlay to frame 0 for the next hit.
    */
   private boolean effectActive = false;
   private Image ringBitmap;
   private EffectSprite ringSprite;
   /**
    * Type 2 cells indexed [wave][slot][column][field], with the fields laid out as in rows: state,
    * x, y, frame, delay.
    */
   private int[][][][] cellGrid;
   private Image sparkBitmap;
   private EffectSprite sparkSprite;
   private EffectSprite healSprite;
   private Image slashBitmap;
   private EffectSprite slashSprite;
   /**
    * Records indexed [wave][lane][field] (state, x, y, frame, delay) for types 6, 12, 15, 16, 17
    * and 22; lane j stands for slot j or slot j + 3 depending on type and direction.
    */
   private int[][][] slotGrid;
   private Image beamBitmap;
   private Image beamBitmap2;
   private Image beamBitmap3;
   private EffectSprite comboSprite;
   private EffectSprite magicSprite;
   /**
    * Five impact points for type 11: slot 0's x + 40 and its x, slot 1's x + 20, slot 2's x + 40
    * and its x. The initializer reads GameData.slotPositions during construction, so that table
    * must already hold at least three entries when a BattleState is created.
    */
   private int[][] hitPoints = new int[][]{
      {GameData.slotPositions[0][0] + 40, GameData.slotPositions[0][1]},
      {GameData.slotPositions[0][0], GameData.slotPositions[0][1]},
      {GameData.slotPositions[1][0] + 20, GameData.slotPositions[1][1]},
      {GameData.slotPositions[2][0] + 40, GameData.slotPositions[2][1]},
      {GameData.slotPositions[2][0], GameData.slotPositions[2][1]}
   };
   private EffectSprite orbSprite;
   private EffectSprite chainSprite;
   private EffectSprite burstSprite;
   private EffectSprite zqSprite;
   private EffectSprite pulseSprite;
   private EffectSprite flashSprite;
   /**
    * Twelve points on a ring of about 10 px; types 23 and 29 add one per frame to a record's
    * position so the sprite circles while it travels, and wrap the index after the twelfth.
    */
   private final int[][] offsets = new int[][]{
      {0, 10}, {5, 8}, {8, 5}, {10, 0}, {8, -5}, {5, -8}, {0, -10}, {-5, -8}, {-8, -5}, {-10, 0}, {-8, 5}, {-5, 8}
   };
   /**
    * The target point given to play; hits and overlays are placed here. Type 14 moves originX
    * itself, 30 px per frame, so after that effect it no longer holds the value passed to play.
    */
   private int originX;
   private int originY;
   /**
    * Only the sign matters: negative sends effects at slots 0 to 2, otherwise at slots 3 to 5.
    * Several types (7 to 9, 15, 16, 17, 22) ignore it in draw.
    */
   private int direction = -1;

   /**
    * Fields keep their declared initial values; all images and sprites are loaded lazily by play,
    * one effect type at a time.
    */
   public BattleState() {
      // unused offset tables
      int[][][] formationOffsets = {{{0, -76}, {0, -48}, {0, -23}, {0, 0}, {0, 23}, {0, 48}, {0, 76}, {-76, 0}, {-48, 0}, {-23, 0},
            {23, 0}, {48, 0}, {76, 0}},
            {{-55, -53}, {55, -53}, {-37, -35}, {37, -35}, {0, 0}, {-36, 36}, {36, 36}, {-55, 53}, {55, 53}},
            {{0, -76}, {-44, -64}, {44, -64}, {-76, 0}, {76, 0}, {-66, 41}, {66, 41}, {-34, 70}, {34, 70}, {0, 76}},
            {{0, -90}, {-19, -59}, {19, -59}, {-32, -34}, {32, -34}, {-95, -22}, {95, -22}, {-72, 2}, {72, 2},
            {-51, 26}, {51, 26}, {-55, 57}, {55, 57}, {0, 62}, {-28, 74}, {28, 74}, {-59, 88}, {59, 88}}};
      int[][] circleOffsets = {{0, -17}, {-11, -16}, {-20, -8}, {-23, 0}, {-20, 8}, {-11, 16}, {0, 17}, {11, 16}, {20, 8},
            {23, 0}, {20, -8}, {11, -16}};
   }

   /**
    * Starts effect type at (x, y) on the side chosen by direction's sign. Every asset load is
    * guarded by a null check, so a type's images are read once per instance and reused on later
    * calls. Each branch sets only the state its own draw branch reads; fields it does not touch
    * keep whatever an earlier effect left there.
    */
   public final void play(byte type, int direction, int x, int y) {
      attackType = type;
      this.originX = x;
      this.originY = y;
      this.direction = direction;
      switch (attackType) {
         case 0:
            // Five rows trail away from x on the side direction picks, 30 px out and 20 px apart:
            // for x = 200 and a negative direction they sit at 170, 150, 130, 110 and 90. Delays
            // of 0, 6, 12, 18 and 24 frames set them off one after another from the nearest
            // outwards.
            this.rows = new int[5][5];

            for (int i = 0; i < this.rows.length; i++) {
               this.rows[i][0] = 0;
               if (direction < 0) {
                  this.rows[i][1] = x - 30 - i * 20;
               } else {
                  this.rows[i][1] = x + 30 + i * 20;
               }

               this.rows[i][2] = y;
               this.rows[i][3] = 0;
               this.rows[i][4] = i * 6;
            }
            break;
         case 1:
            // Both sprites are created under the single null check on bitmap; mainSprite uses the
            // preloaded image GameData.attackImages[0] rather than loading one of its own.
            if (this.bitmap == null) {
               this.bitmap = ImageLoader.load("/attack/aSk_1.png");
               this.effectSprite = new EffectSprite("/attack/aSk_1.sprite", this.bitmap);
               this.mainSprite = new EffectSprite("/attack/aSk_0.sprite", GameData.attackImages[0]);
            }

            // The attacker starts 60 px right of the target; draw then moves it 20 px per frame
            // and clamps it between 0 and 180, whatever x was.
            this.posX = x + 60;
            this.posY = y;
            this.mainSprite.setAnimation(0);
            this.phase = 0;
            break;
         case 2:
            if (this.ringBitmap == null) {
               this.ringBitmap = ImageLoader.load("/attack/aSk_2.png");
               this.ringSprite = new EffectSprite("/attack/aSk_2.sprite", this.ringBitmap);
            }

            // Three waves over slots 0 to 2, three columns per slot 20 px apart around the slot's
            // x and 5 px below it. The delay (k << 3) + i * 24 staggers columns by 8 frames and
            // waves by 24: wave 1, column 2 waits 16 + 24 = 40 frames, and cell [2][2][2] waits
            // 64, longer than any other cell.
            this.cellGrid = new int[3][3][3][5];

            for (int i = 0; i < 3; i++) {
               for (int j = 0; j < 3; j++) {
                  for (int k = 0; k < 3; k++) {
                     this.cellGrid[i][j][k][0] = 0;
                     this.cellGrid[i][j][k][1] = GameData.slotPositions[j][0] - 20 + k * 20;
                     this.cellGrid[i][j][k][2] = GameData.slotPositions[j][1] + 5;
                     this.cellGrid[i][j][k][3] = 0;
                     this.cellGrid[i][j][k][4] = (k << 3) + i * 24;
                  }
               }
            }
            break;
         case 3:
            if (this.sparkBitmap == null) {
               this.sparkBitmap = ImageLoader.load("/attack/aSk_3.png");
               this.sparkSprite = new EffectSprite("/attack/aSk_3.sprite", this.sparkBitmap);
            }

            // A single spark at a random offset from (x, y), taken from Rand.nextInt(-20, 20) and
            // Rand.nextInt(-15, 15); with one row the delay i * 15 is 0, so it goes off on the
            // first draw.
            this.rows = new int[1][5];

            for (int i = 0; i < this.rows.length; i++) {
               this.rows[i][0] = 0;
               this.rows[i][1] = x + Rand.nextInt(-20, 20);
               this.rows[i][2] = y + Rand.nextInt(-15, 15);
               this.rows[i][3] = 0;
               this.rows[i][4] = i * 15;
            }
            break;
         case 4:
            // Type 4 needs no assets; draw counts phase up from 0 and fires on fixed values of it.
            this.phase = 0;
            break;
         case 5:
            // The heal animation uses the preloaded GameData.addHpImage; play sets neither its
            // animation nor its frame.
            if (this.healSprite == null) {
               this.healSprite = new EffectSprite("/attack/addhp.sprite", GameData.addHpImage);
            }
            break;
         case 6:
            if (this.slashBitmap == null) {
               this.slashBitmap = ImageLoader.load("/attack/aSk_6.png");
               this.slashSprite = new EffectSprite("/attack/aSk_6.sprite", this.slashBitmap);
            }

            // The animation index follows the sign of direction, the same sign draw uses to move
            // these slashes left or right.
            if (direction < 0) {
               this.slashSprite.setAnimation(0);
            } else {
               this.slashSprite.setAnimation(1);
            }

            // Six waves of three lanes. A negative direction places lane j 200 px right of slot j
            // and 10 px above it; otherwise 200 px left of slot j + 3. Delays i << 3 launch a wave
            // every 8 frames: 0, 8, 16, 24, 32 and 40.
            this.slotGrid = new int[6][3][5];

            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  if (direction < 0) {
                     this.slotGrid[i][j][0] = 0;
                     this.slotGrid[i][j][1] = GameData.slotPositions[j][0] + 200;
                     this.slotGrid[i][j][2] = GameData.slotPositions[j][1] - 10;
                     this.slotGrid[i][j][3] = 0;
                     this.slotGrid[i][j][4] = i << 3;
                  } else {
                     this.slotGrid[i][j][0] = 0;
                     this.slotGrid[i][j][1] = GameData.slotPositions[j + 3][0] - 200;
                     this.slotGrid[i][j][2] = GameData.slotPositions[j + 3][1] - 10;
                     this.slotGrid[i][j][3] = 0;
                     this.slotGrid[i][j][4] = i << 3;
                  }
               }
            }
            break;
         case 7:
            if (this.beamBitmap == null) {
               this.beamBitmap = ImageLoader.load("/attack/aSk_7_1.png");
            }

            // Four beams start stacked at (x, y) with delays 0, 2, 4 and 6 frames; [5] is the
            // per-frame speed, starting at 15 px and raised by 2 after each move in draw.
            this.rows = new int[4][6];

            for (int i = 0; i < this.rows.length; i++) {
               this.rows[i][0] = 0;
               this.rows[i][1] = x;
               this.rows[i][2] = y;
               this.rows[i][3] = 0;
               this.rows[i][4] = i << 1;
               this.rows[i][5] = 15;
            }
            break;
         case 8:
            // Same setup as type 7; only the image draw uses differs.
            if (this.beamBitmap2 == null) {
               this.beamBitmap2 = ImageLoader.load("/attack/aSk_7_2.png");
            }

            this.rows = new int[4][6];

            for (int i = 0; i < this.rows.length; i++) {
               this.rows[i][0] = 0;
               this.rows[i][1] = x;
               this.rows[i][2] = y;
               this.rows[i][3] = 0;
               this.rows[i][4] = i << 1;
               this.rows[i][5] = 15;
            }
            break;
         case 9:
            // Same setup as types 7 and 8 with the third image.
            if (this.beamBitmap3 == null) {
               this.beamBitmap3 = ImageLoader.load("/attack/aSk_7_3.png");
            }

            this.rows = new int[4][6];

            for (int i = 0; i < this.rows.length; i++) {
               this.rows[i][0] = 0;
               this.rows[i][1] = x;
               this.rows[i][2] = y;
               this.rows[i][3] = 0;
               this.rows[i][4] = i << 1;
               this.rows[i][5] = 15;
            }
            break;
         case 10:
            // The two sprites have separate null checks, so each is created on its own first use;
            // magicSprite is the overlay drawn at the target while effectActive is set.
            if (this.comboSprite == null) {
               this.comboSprite = new EffectSprite("/attack/aSk_10.sprite", GameData.attackImages[2]);
            }

            if (this.magicSprite == null) {
               this.magicSprite = new EffectSprite("/magic/magic0.sprite", "/magic/magic0.png");
            }

            // Same start as type 1: 60 px right of the target with the attacker animation rewound
            // to 0 and phase 0.
            this.posX = x + 60;
            this.posY = y;
            this.comboSprite.setAnimation(0);
            this.phase = 0;
            break;
         case 11:
            // hitPoints is rebuilt on every type 11 play. A negative direction gives the same five
            // points as the field initializer; otherwise the mirror set around slots 3 to 5, with
            // the 40 and 20 px offsets subtracted instead of added.
            this.phase = 0;
            if (direction < 0) {
               this.hitPoints = new int[][]{
                  {GameData.slotPositions[0][0] + 40, GameData.slotPositions[0][1]},
                  {GameData.slotPositions[0][0], GameData.slotPositions[0][1]},
                  {GameData.slotPositions[1][0] + 20, GameData.slotPositions[1][1]},
                  {GameData.slotPositions[2][0] + 40, GameData.slotPositions[2][1]},
                  {GameData.slotPositions[2][0], GameData.slotPositions[2][1]}
               };
            } else {
               this.hitPoints = new int[][]{
                  {GameData.slotPositions[3][0] - 40, GameData.slotPositions[3][1]},
                  {GameData.slotPositions[3][0], GameData.slotPositions[3][1]},
                  {GameData.slotPositions[4][0] - 20, GameData.slotPositions[4][1]},
                  {GameData.slotPositions[5][0] - 40, GameData.slotPositions[5][1]},
                  {GameData.slotPositions[5][0], GameData.slotPositions[5][1]}
               };
            }
            break;
         case 12:
            if (this.orbSprite == null) {
               this.orbSprite = new EffectSprite("/attack/aSk_12.sprite", "/attack/aSk_12.png");
            }

            // Same layout as type 6 but three waves, launched at 0, 15 and 30 frames.
            this.slotGrid = new int[3][3][5];

            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  if (direction < 0) {
                     this.slotGrid[i][j][0] = 0;
                     this.slotGrid[i][j][1] = GameData.slotPositions[j][0] + 200;
                     this.slotGrid[i][j][2] = GameData.slotPositions[j][1] - 10;
                     this.slotGrid[i][j][3] = 0;
                     this.slotGrid[i][j][4] = i * 15;
                  } else {
                     this.slotGrid[i][j][0] = 0;
                     this.slotGrid[i][j][1] = GameData.slotPositions[j + 3][0] - 200;
                     this.slotGrid[i][j][2] = GameData.slotPositions[j + 3][1] - 10;
                     this.slotGrid[i][j][3] = 0;
                     this.slotGrid[i][j][4] = i * 15;
                  }
               }
            }
            break;
         case 13:
            this.phase = 0;
            break;
         case 14:
            if (this.chainSprite == null) {
               this.chainSprite = new EffectSprite("/attack/aSk_14.sprite", GameData.allImages[3]);
            }

            // The frame is rewound explicitly so draw's checks on frames 9 and 10 count from the
            // start of the sequence; posX and posY are set but this type's draw places the sprite
            // at the origin.
            this.posX = x + 60;
            this.posY = y;
            this.chainSprite.setAnimation(0);
            this.chainSprite.setFrame(0);
            this.phase = 0;
            break;
         case 15:
            if (this.slashBitmap == null) {
               this.slashBitmap = ImageLoader.load("/attack/aSk_6.png");
               this.slashSprite = new EffectSprite("/attack/aSk_6.sprite", this.slashBitmap);
            }

            // The slashes sit on the target slots themselves, slot j for a negative direction and
            // slot j + 3 otherwise, in waves 10 frames apart; play does not choose an animation
            // here, so the one last set on slashSprite is used.
            this.slotGrid = new int[3][3][5];

            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  if (direction < 0) {
                     this.slotGrid[i][j][0] = 0;
                     this.slotGrid[i][j][1] = GameData.slotPositions[j][0];
                     this.slotGrid[i][j][2] = GameData.slotPositions[j][1];
                     this.slotGrid[i][j][3] = 0;
                     this.slotGrid[i][j][4] = i * 10;
                  } else {
                     this.slotGrid[i][j][0] = 0;
                     this.slotGrid[i][j][1] = GameData.slotPositions[j + 3][0];
                     this.slotGrid[i][j][2] = GameData.slotPositions[j + 3][1];
                     this.slotGrid[i][j][3] = 0;
                     this.slotGrid[i][j][4] = i * 10;
                  }
               }
            }
            break;
         case 16:
            // Eighteen streaks start 60 px left of and 100 px above slots 3 to 5, each nudged on
            // both axes by Rand.nextInt(-10, 10); waves launch every 4 frames. No assets are
            // needed because draw renders them as lines.
            this.slotGrid = new int[6][3][5];

            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  this.slotGrid[i][j][0] = 0;
                  this.slotGrid[i][j][1] = GameData.slotPositions[j + 3][0] - 60 + Rand.nextInt(-10, 10);
                  this.slotGrid[i][j][2] = GameData.slotPositions[j + 3][1] - 100 + Rand.nextInt(-10, 10);
                  this.slotGrid[i][j][3] = 0;
                  this.slotGrid[i][j][4] = i << 2;
               }
            }
            break;
         case 17:
            // Nine points on slots 3 to 5 in three waves 10 frames apart; draw turns each into a
            // menu event when its delay ends.
            this.slotGrid = new int[3][3][5];

            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  this.slotGrid[i][j][0] = 0;
                  this.slotGrid[i][j][1] = GameData.slotPositions[j + 3][0];
                  this.slotGrid[i][j][2] = GameData.slotPositions[j + 3][1];
                  this.slotGrid[i][j][3] = 0;
                  this.slotGrid[i][j][4] = i * 10;
               }
            }
            break;
         case 18:
            if (this.burstSprite == null) {
               this.burstSprite = new EffectSprite("/attack/aSk_18.sprite", GameData.allImages[13]);
            }

            // Starts 60 px left of x; draw swings the sprite between originX - 90 and originX +
            // 90. Types 18 and 20 share burstSprite, so whichever runs first creates it.
            this.posX = x - 60;
            this.posY = y;
            this.burstSprite.setAnimation(0);
            this.phase = 0;
            break;
         case 19:
            // Twelve impact points scattered around slot 1 for a negative direction or slot 4
            // otherwise: x is pushed outward by Rand.nextInt(40) and y jittered by
            // Rand.nextInt(-40, 40). This type keeps its delay in [3], i << 2 giving 0 to 44
            // frames, and draw counts that field down.
            this.rows = new int[12][6];

            for (int i = 0; i < this.rows.length; i++) {
               if (direction < 0) {
                  this.rows[i][0] = 0;
                  this.rows[i][1] = GameData.slotPositions[1][0] - Rand.nextInt(40);
                  this.rows[i][2] = GameData.slotPositions[1][1] - Rand.nextInt(-40, 40);
                  this.rows[i][3] = i << 2;
               } else {
                  this.rows[i][0] = 0;
                  this.rows[i][1] = GameData.slotPositions[4][0] + Rand.nextInt(40);
                  this.rows[i][2] = GameData.slotPositions[4][1] + Rand.nextInt(-40, 40);
                  this.rows[i][3] = i << 2;
               }
            }
            break;
         case 20:
            if (this.burstSprite == null) {
               this.burstSprite = new EffectSprite("/attack/aSk_18.sprite", GameData.allImages[13]);
            }

            this.posX = x - 60;
            this.posY = y;
            this.burstSprite.setAnimation(0);
            this.phase = 0;
            break;
         case 21:
            if (this.ringBitmap == null) {
               this.ringBitmap = ImageLoader.load("/attack/aSk_2.png");
               this.ringSprite = new EffectSprite("/attack/aSk_2.sprite", this.ringBitmap);
            }

            // phase becomes a countdown of 35 that draw lowers by one per frame.
            this.ringSprite.setAnimation(0);
            this.phase = 35;
            break;
         case 22:
            if (this.slashBitmap == null) {
               this.slashBitmap = ImageLoader.load("/attack/aSk_6.png");
               this.slashSprite = new EffectSprite("/attack/aSk_6.sprite", this.slashBitmap);
            }

            // Laid out exactly as type 6, but the slash animation is always 1 here whatever
            // direction is.
            this.slotGrid = new int[6][3][5];

            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  if (direction < 0) {
                     this.slotGrid[i][j][0] = 0;
                     this.slotGrid[i][j][1] = GameData.slotPositions[j][0] + 200;
                     this.slotGrid[i][j][2] = GameData.slotPositions[j][1] - 10;
                     this.slotGrid[i][j][3] = 0;
                     this.slotGrid[i][j][4] = i << 3;
                  } else {
                     this.slotGrid[i][j][0] = 0;
                     this.slotGrid[i][j][1] = GameData.slotPositions[j + 3][0] - 200;
                     this.slotGrid[i][j][2] = GameData.slotPositions[j + 3][1] - 10;
                     this.slotGrid[i][j][3] = 0;
                     this.slotGrid[i][j][4] = i << 3;
                  }
               }
            }

            this.slashSprite.setAnimation(1);
            break;
         case 23:
            if (this.zqSprite == null) {
               this.zqSprite = new EffectSprite("/gameMenu/zq.sprite", "/gameMenu/zq.png");
            }

            // One row per target slot 3 to 5. A present, undefeated occupant gets an active record
            // 40 px above its slot, with [3] indexing offsets; an empty or defeated slot gets -1,
            // which draw counts as done from the first frame.
            this.rows = new int[3][4];

            for (int i = 0; i < 3; i++) {
               if (GameMain.instance.battleScene.getSlot(i + 3) != null) {
                  if (!GameMain.instance.battleScene.getSlot(i + 3).defeated) {
                     this.rows[i][0] = 1;
                     this.rows[i][1] = GameData.slotPositions[i + 3][0];
                     this.rows[i][2] = GameData.slotPositions[i + 3][1] - 40;
                     this.rows[i][3] = 0;
                  } else {
                     this.rows[i][0] = -1;
                  }
               } else {
                  this.rows[i][0] = -1;
               }
            }
            break;
         case 24:
            // Types 24 and 28 share pulseSprite and its preloaded image GameData.allImages[35].
            if (this.pulseSprite == null) {
               this.pulseSprite = new EffectSprite("/attack/aSk_51.sprite", GameData.allImages[35]);
            }

            this.posX = x - 60;
            this.posY = y;
            this.pulseSprite.setAnimation(0);
            this.phase = 0;
            break;
         case 25:
            if (this.flashSprite == null) {
               this.flashSprite = new EffectSprite("/attack/aSk_54.sprite", "/attack/aSk_54.png");
            }

            // Rows as in type 23 but 10 px above the slot, with [3] the frame, [4] the animation
            // index and [5] how many times animation 1 has repeated.
            this.rows = new int[3][6];

            for (int i = 0; i < 3; i++) {
               if (GameMain.instance.battleScene.getSlot(i + 3) != null) {
                  if (!GameMain.instance.battleScene.getSlot(i + 3).defeated) {
                     this.rows[i][0] = 1;
                     this.rows[i][1] = GameData.slotPositions[i + 3][0];
                     this.rows[i][2] = GameData.slotPositions[i + 3][1] - 10;
                     this.rows[i][3] = 0;
                     this.rows[i][4] = 0;
                     this.rows[i][5] = 0;
                  } else {
                     this.rows[i][0] = -1;
                  }
               } else {
                  this.rows[i][0] = -1;
               }
            }
            break;
         case 26:
            // Rows sit on the slots themselves; [3] is a countdown starting at 0, so the first
            // pulse fires on the first draw, and [4] counts the pulses so far.
            this.rows = new int[3][6];

            for (int i = 0; i < 3; i++) {
               if (GameMain.instance.battleScene.getSlot(i + 3) != null) {
                  if (!GameMain.instance.battleScene.getSlot(i + 3).defeated) {
                     this.rows[i][0] = 1;
                     this.rows[i][1] = GameData.slotPositions[i + 3][0];
                     this.rows[i][2] = GameData.slotPositions[i + 3][1];
                     this.rows[i][3] = 0;
                     this.rows[i][4] = 0;
                     this.rows[i][5] = 0;
                  } else {
                     this.rows[i][0] = -1;
                  }
               } else {
                  this.rows[i][0] = -1;
               }
            }
            break;
         case 27:
            // Same setup as type 26; the two differ only in what draw posts at each pulse.
            this.rows = new int[3][6];

            for (int i = 0; i < 3; i++) {
               if (GameMain.instance.battleScene.getSlot(i + 3) != null) {
                  if (!GameMain.instance.battleScene.getSlot(i + 3).defeated) {
                     this.rows[i][0] = 1;
                     this.rows[i][1] = GameData.slotPositions[i + 3][0];
                     this.rows[i][2] = GameData.slotPositions[i + 3][1];
                     this.rows[i][3] = 0;
                     this.rows[i][4] = 0;
                     this.rows[i][5] = 0;
                  } else {
                     this.rows[i][0] = -1;
                  }
               } else {
                  this.rows[i][0] = -1;
               }
            }
            break;
         case 28:
            if (this.pulseSprite == null) {
               this.pulseSprite = new EffectSprite("/attack/aSk_51.sprite", GameData.allImages[35]);
            }

            this.posX = x - 60;
            this.posY = y;
            this.pulseSprite.setAnimation(0);
            this.phase = 0;
            break;
         case 29:
            if (this.zqSprite == null) {
               this.zqSprite = new EffectSprite("/gameMenu/zq.sprite", "/gameMenu/zq.png");
            }

            // A single row aimed 40 px above the slot numbered by battleScene.pendingAction; that
            // value indexes both getSlot and GameData.slotPositions here.
            this.rows = new int[1][4];

            for (int i = 0; i < this.rows.length; i++) {
               if (GameMain.instance.battleScene.getSlot(GameMain.instance.battleScene.pendingAction) != null) {
                  if (!GameMain.instance.battleScene.getSlot(GameMain.instance.battleScene.pendingAction).defeated) {
                     this.rows[i][0] = 1;
                     this.rows[i][1] = GameData.slotPositions[GameMain.instance.battleScene.pendingAction][0];
                     this.rows[i][2] = GameData.slotPositions[GameMain.instance.battleScene.pendingAction][1] - 40;
                     this.rows[i][3] = 0;
                  } else {
                     this.rows[i][0] = -1;
                  }
               } else {
                  this.rows[i][0] = -1;
               }
            }
            break;
         // Types 30 to 35 need no assets or records; each only resets phase, and draw times
         // everything from it.
         case 30:
            this.phase = 0;
            break;
         case 31:
            this.phase = 0;
            break;
         case 32:
            this.phase = 0;
            break;
         case 33:
            this.phase = 0;
            break;
         case 34:
            this.phase = 0;
            break;
         case 35:
            this.phase = 0;
            break;
         // Any other type is stored in attackType with no setup, and draw has no branch that acts
         // on it.
         default:
            break;
      }
   }

   /**
    * Draws and advances the running effect by one frame; every timing below is counted in calls,
    * so it is meant to be called once per frame. Branches return early, leaving attackType as it
    * is, while their sprite or image is still null.
    */
   public final void draw(Graphics g) {
      switch (attackType) {
         case -1:
            break;
         case 0:
            if (this.rows != null) {
               for (int i = 0; i < this.rows.length; i++) {
                  switch (this.rows[i][0]) {
                     case 0:
                        // A waiting row counts its delay down; at zero it posts event 7 at its own
                        // spot, shakes the screen and calls performTurn, so the five rows give
                        // five calls in order of distance.
                        this.rows[i][4]--;
                        if (this.rows[i][4] <= 0) {
                           this.rows[i][0] = 1;
                           GameData.menuScreen.addItemEvent(7, this.rows[i][1], this.rows[i][2]);
                           ScreenEffect.startShakeX(3);
                           ScreenEffect.startShakeY(3);
                           GameMain.instance.battleScene.performTurn();
                        }
                        break;
                     case 1:
                        // Active rows draw nothing here; state 1 only counts 9 frames, until [3]
                        // passes 8, before retiring. The effect ends when the last row retires,
                        // and since it had the longest delay every other row has retired by then.
                        this.rows[i][3]++;
                        if (this.rows[i][3] > 8) {
                           this.rows[i][3] = 0;
                           this.rows[i][0] = -1;
                           if (i == this.rows.length - 1) {
                              System.out.println("可以回收");
                              attackType = -1;
                           }
                        }
                  }
               }
            }
            break;
         case 1:
            if (this.mainSprite == null) {
               return;
            }

            // The overlay plays at the target, not at the attacker, from the first hit until its
            // own last frame, then rewinds to wait for the next hit.
            if (this.effectActive) {
               this.effectSprite.draw(g, this.originX, this.originY);
               if (this.effectSprite.getFrame() >= this.effectSprite.getFrameCount() - 1) {
                  this.effectActive = false;
                  this.effectSprite.setFrame(0);
               }

               this.effectSprite.nextFrame();
            }

            // Even phases wait for the current animation to end and switch to the next one; odd
            // phases move the attacker 20 px per frame and land a hit on animation frame 3. Hits
            // fall in phases 1, 3, 5, 7, 9 and 11, so one attack calls performTurn six times, and
            // phase 9 posts event 3 where the others post 2.
            this.mainSprite.draw(g, this.posX, this.posY);
            switch (this.phase) {
               case 0:
                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 1;
                     this.mainSprite.setAnimation(2);
                  }
                  break;
               case 1:
                  // Dashes left 20 px per frame but never below x = 0; from the start at 180 it
                  // would reach 0 after 9 frames if the animation lasts that long.
                  this.posX -= 20;
                  if (this.posX < 0) {
                     this.posX = 0;
                  }

                  // The hit depends only on the frame being 3; an animation with fewer than four
                  // frames would pass through this phase without a hit or a performTurn call.
                  if (this.mainSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 2;
                     this.mainSprite.setAnimation(1);
                  }
                  break;
               case 2:
                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 3;
                     this.mainSprite.setAnimation(3);
                  }
                  break;
               case 3:
                  // Moves back right 20 px per frame, capped at 180 rather than at the starting
                  // posX.
                  this.posX += 20;
                  if (this.posX >= 180) {
                     this.posX = 180;
                  }

                  if (this.mainSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 4;
                     this.mainSprite.setAnimation(0);
                  }
                  break;
               case 4:
                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 5;
                     this.mainSprite.setAnimation(4);
                  }
                  break;
               case 5:
                  this.posX -= 20;
                  if (this.posX < 0) {
                     this.posX = 0;
                  }

                  if (this.mainSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 6;
                     this.mainSprite.setAnimation(1);
                  }
                  break;
               case 6:
                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 7;
                     this.mainSprite.setAnimation(3);
                  }
                  break;
               case 7:
                  // Unlike phases 3 and 11, the hit is checked before the move; since the hit
                  // depends only on the frame, the order does not change which frame it lands on.
                  if (this.mainSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  this.posX += 20;
                  if (this.posX >= 180) {
                     this.posX = 180;
                  }

                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 8;
                     this.mainSprite.setAnimation(0);
                  }
                  break;
               case 8:
                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 9;
                     this.mainSprite.setAnimation(4);
                  }
                  break;
               case 9:
                  this.posX -= 20;
                  if (this.posX < 0) {
                     this.posX = 0;
                  }

                  if (this.mainSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 10;
                     this.mainSprite.setAnimation(1);
                  }
                  break;
               case 10:
                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 11;
                     this.mainSprite.setAnimation(3);
                  }
                  break;
               case 11:
                  this.posX += 20;
                  if (this.posX >= 180) {
                     this.posX = 180;
                  }

                  if (this.mainSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 12;
                     this.mainSprite.setAnimation(0);
                  }
                  break;
               case 12:
                  if (this.mainSprite.getFrame() >= this.mainSprite.getFrameCount() - 1) {
                     this.phase = 13;
                     // Phase 13 has no branch; clearing attackType here is what stops further
                     // draws of this type.
                     attackType = -1;
                  }
            }

            // The frame advances after the phase logic, so every getFrame check above sees the
            // frame that was just drawn.
            this.mainSprite.nextFrame();
            break;
         case 2:
            if (this.ringSprite == null) {
               return;
            }

            for (int i = 0; i < 3; i++) {
               for (int j = 0; j < 3; j++) {
                  for (int k = 0; k < 3; k++) {
                     // Each cell runs its own state machine: counting its delay down in state 0,
                     // playing the ring animation once in state 1, and staying idle at -1.
                     switch (this.cellGrid[i][j][k][0]) {
                        case 0:
                           this.cellGrid[i][j][k][4]--;
                           if (this.cellGrid[i][j][k][4] <= 0) {
                              this.cellGrid[i][j][k][0] = 1;
                              // Only column 0 of slot 0 shakes and calls performTurn, once per
                              // wave, so the three waves give three calls; the shake strength of
                              // 20 is the largest among the particle types.
                              if (j == 0 && k == 0) {
                                 ScreenEffect.startShakeX(20);
                                 ScreenEffect.startShakeY(20);
                                 GameMain.instance.battleScene.performTurn();
                              }
                           }
                           break;
                        case 1:
                           // Each cell keeps its own frame in [3] and sets it on the shared sprite
                           // before drawing, so one sprite serves all 27 cells.
                           this.ringSprite.setFrame(this.cellGrid[i][j][k][3]);
                           this.ringSprite.draw(g, this.cellGrid[i][j][k][1], this.cellGrid[i][j][k][2]);
                           this.cellGrid[i][j][k][3]++;
                           if (this.cellGrid[i][j][k][3] > this.ringSprite.getFrameCount() - 1) {
                              this.cellGrid[i][j][k][3] = 0;
                              this.cellGrid[i][j][k][0] = -1;
                              // The effect ends when cell [2][2][2] finishes; it has the longest
                              // delay and every cell plays the same number of frames, so no other
                              // cell is still active.
                              if (i == this.cellGrid.length - 1 && j == this.cellGrid[i].length - 1 && k == this.cellGrid[i][j].length - 1) {
                                 System.out.println("可以回收");
                                 attackType = -1;
                              }
                           }
                     }
                  }
               }
            }
            break;
         case 3:
            if (this.sparkSprite == null) {
               return;
            }

            // Type 3 repeats the row pattern for its single spark: delay, then a shake and
            // performTurn at start, then one pass through the spark frames before the effect ends.
            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case 0:
                     this.rows[i][4]--;
                     if (this.rows[i][4] <= 0) {
                        this.rows[i][0] = 1;
                        ScreenEffect.startShakeX(10);
                        ScreenEffect.startShakeY(10);
                        GameMain.instance.battleScene.performTurn();
                     }
                     break;
                  case 1:
                     this.sparkSprite.setFrame(this.rows[i][3]);
                     this.sparkSprite.draw(g, this.rows[i][1], this.rows[i][2]);
                     this.rows[i][3]++;
                     if (this.rows[i][3] > this.sparkSprite.getFrameCount() - 1) {
                        this.rows[i][3] = 0;
                        this.rows[i][0] = -1;
                        if (i == this.rows.length - 1) {
                           System.out.println("可以回收");
                           attackType = -1;
                        }
                     }
               }
            }
            break;
         case 4:
            // phase rises by one each draw. The steps 0, 10, 20, 30 and 40 alternate an X of five
            // event-5 spots (the centre and four diagonal corners 30 px out) with a plus of five
            // event-6 spots, each step with a shake and performTurn; step 50 ends the effect, and
            // other values only count.
            switch (this.phase) {
               case 0:
                  GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                  GameData.menuScreen.addItemEvent(5, this.originX - 30, this.originY - 30);
                  GameData.menuScreen.addItemEvent(5, this.originX - 30, this.originY + 30);
                  GameData.menuScreen.addItemEvent(5, this.originX + 30, this.originY + 30);
                  GameData.menuScreen.addItemEvent(5, this.originX + 30, this.originY - 30);
                  ScreenEffect.startShakeX(10);
                  ScreenEffect.startShakeY(10);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 10:
                  GameData.menuScreen.addItemEvent(6, this.originX, this.originY);
                  GameData.menuScreen.addItemEvent(6, this.originX, this.originY - 30);
                  GameData.menuScreen.addItemEvent(6, this.originX, this.originY + 30);
                  GameData.menuScreen.addItemEvent(6, this.originX - 30, this.originY);
                  GameData.menuScreen.addItemEvent(6, this.originX + 30, this.originY);
                  ScreenEffect.startShakeX(10);
                  ScreenEffect.startShakeY(10);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 20:
                  GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                  GameData.menuScreen.addItemEvent(5, this.originX - 30, this.originY - 30);
                  GameData.menuScreen.addItemEvent(5, this.originX - 30, this.originY + 30);
                  GameData.menuScreen.addItemEvent(5, this.originX + 30, this.originY + 30);
                  GameData.menuScreen.addItemEvent(5, this.originX + 30, this.originY - 30);
                  ScreenEffect.startShakeX(10);
                  ScreenEffect.startShakeY(10);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 30:
                  GameData.menuScreen.addItemEvent(6, this.originX, this.originY);
                  GameData.menuScreen.addItemEvent(6, this.originX, this.originY - 30);
                  GameData.menuScreen.addItemEvent(6, this.originX, this.originY + 30);
                  GameData.menuScreen.addItemEvent(6, this.originX - 30, this.originY);
                  GameData.menuScreen.addItemEvent(6, this.originX + 30, this.originY);
                  ScreenEffect.startShakeX(10);
                  ScreenEffect.startShakeY(10);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 40:
                  GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                  GameData.menuScreen.addItemEvent(5, this.originX - 30, this.originY - 30);
                  GameData.menuScreen.addItemEvent(5, this.originX - 30, this.originY + 30);
                  GameData.menuScreen.addItemEvent(5, this.originX + 30, this.originY + 30);
                  GameData.menuScreen.addItemEvent(5, this.originX + 30, this.originY - 30);
                  ScreenEffect.startShakeX(10);
                  ScreenEffect.startShakeY(10);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 50:
                  attackType = -1;
                  break;
               default:
                  break;
            }

            this.phase++;
            break;
         case 5:
            if (this.healSprite == null) {
               return;
            }

            // The heal plays at the origin; when it reaches its last frame the effect ends and
            // performTurn is called once, after the drawing is done.
            this.healSprite.draw(g, this.originX, this.originY);
            if (this.healSprite.getFrame() >= this.healSprite.getFrameCount() - 1) {
               System.out.println("可以回收");
               attackType = -1;
               GameMain.instance.battleScene.performTurn();
            }

            this.healSprite.nextFrame();
            break;
         case 6:
            if (this.slashSprite == null) {
               return;
            }

            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  // Slashes wait out their delay, then slide toward the target side while cycling
                  // through the slash frames in [3], wrapping back to 0.
                  switch (this.slotGrid[i][j][0]) {
                     case 0:
                        this.slotGrid[i][j][4]--;
                        if (this.slotGrid[i][j][4] <= 0) {
                           this.slotGrid[i][j][0] = 1;
                        }
                        break;
                     case 1:
                        if (this.direction < 0) {
                           this.slotGrid[i][j][1] -= 4;
                        } else {
                           this.slotGrid[i][j][1] += 4;
                        }

                        this.slashSprite.setFrame(this.slotGrid[i][j][3]);
                        this.slashSprite.draw(g, this.slotGrid[i][j][1], this.slotGrid[i][j][2]);
                        this.slotGrid[i][j][3]++;
                        if (this.slotGrid[i][j][3] > this.slashSprite.getFrameCount() - 1) {
                           this.slotGrid[i][j][3] = 0;
                        }

                        // A slash retires on crossing the x of slot 0 for a negative direction or
                        // slot 3 otherwise, whatever its lane. Only lane 2 shakes and calls
                        // performTurn, once per wave, six calls in all. When lane j's slot shares
                        // slot 0's x the 200 px run takes 51 frames: 50 steps of 4 px land exactly
                        // on that x, and the test is strict.
                        if (this.direction < 0) {
                           if (this.slotGrid[i][j][1] < GameData.slotPositions[0][0]) {
                              this.slotGrid[i][j][0] = -1;
                              if (j == 2) {
                                 ScreenEffect.startShakeX(10);
                                 ScreenEffect.startShakeY(10);
                                 GameMain.instance.battleScene.performTurn();
                              }

                              if (j == 2 && i == this.slotGrid.length - 1) {
                                 System.out.println("可以回收");
                                 attackType = -1;
                              }
                           }
                        } else if (this.slotGrid[i][j][1] > GameData.slotPositions[3][0]) {
                           this.slotGrid[i][j][0] = -1;
                           if (j == 2) {
                              ScreenEffect.startShakeX(10);
                              ScreenEffect.startShakeY(10);
                              GameMain.instance.battleScene.performTurn();
                           }

                           if (j == 2 && i == this.slotGrid.length - 1) {
                              System.out.println("可以回收");
                              attackType = -1;
                           }
                        }
                  }
               }
            }
            break;
         case 7:
            if (this.beamBitmap == null) {
               return;
            }

            // Each beam draws first, anchored by Graphics.HCENTER | Graphics.BOTTOM (1 | 32 = 33),
            // then moves left by its speed, which then grows by 2. From x = 200 it moves 15, 17,
            // 19 and so on, and passes 0 on the ninth draw (200 - 207 = -7). Beams always travel
            // left, whatever direction was.
            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case 0:
                     this.rows[i][4]--;
                     if (this.rows[i][4] <= 0) {
                        this.rows[i][0] = 1;
                     }
                     break;
                  case 1:
                     g.drawImage(this.beamBitmap, this.rows[i][1], this.rows[i][2], 33);
                     this.rows[i][1] -= this.rows[i][5];
                     this.rows[i][5] += 2;
                     if (this.rows[i][1] < 0) {
                        this.rows[i][0] = -1;
                        // The first beam out calls performTurn and shakes; the last, which starts
                        // 6 frames later, ends the effect. All four move identically, so the last
                        // one is also the last to leave.
                        if (i == 0) {
                           GameMain.instance.battleScene.performTurn();
                           ScreenEffect.startShakeX(10);
                           ScreenEffect.startShakeY(10);
                        }

                        if (i == this.rows.length - 1) {
                           attackType = -1;
                        }
                     }
               }
            }
            break;
         case 8:
            // Same as type 7, with the second image.
            if (this.beamBitmap2 == null) {
               return;
            }

            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case 0:
                     this.rows[i][4]--;
                     if (this.rows[i][4] <= 0) {
                        this.rows[i][0] = 1;
                     }
                     break;
                  case 1:
                     g.drawImage(this.beamBitmap2, this.rows[i][1], this.rows[i][2], 33);
                     this.rows[i][1] -= this.rows[i][5];
                     this.rows[i][5] += 2;
                     if (this.rows[i][1] < 0) {
                        this.rows[i][0] = -1;
                        if (i == 0) {
                           GameMain.instance.battleScene.performTurn();
                           ScreenEffect.startShakeX(10);
                           ScreenEffect.startShakeY(10);
                        }

                        if (i == this.rows.length - 1) {
                           attackType = -1;
                        }
                     }
               }
            }
            break;
         case 9:
            // Same as type 7, with the third image.
            if (this.beamBitmap3 == null) {
               return;
            }

            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case 0:
                     this.rows[i][4]--;
                     if (this.rows[i][4] <= 0) {
                        this.rows[i][0] = 1;
                     }
                     break;
                  case 1:
                     g.drawImage(this.beamBitmap3, this.rows[i][1], this.rows[i][2], 33);
                     this.rows[i][1] -= this.rows[i][5];
                     this.rows[i][5] += 2;
                     if (this.rows[i][1] < 0) {
                        this.rows[i][0] = -1;
                        if (i == 0) {
                           GameMain.instance.battleScene.performTurn();
                           ScreenEffect.startShakeX(10);
                           ScreenEffect.startShakeY(10);
                        }

                        if (i == this.rows.length - 1) {
                           attackType = -1;
                        }
                     }
               }
            }
            break;
         case 10:
            if (this.comboSprite == null) {
               return;
            }

            // The overlay goes at the target's x but at the attacker's y (posY); play sets posY to
            // the same y, so the two match unless posY changes.
            if (this.effectActive) {
               this.magicSprite.draw(g, this.originX, this.posY);
               if (this.magicSprite.getFrame() >= this.magicSprite.getFrameCount() - 1) {
                  this.effectActive = false;
                  this.magicSprite.setFrame(0);
               }

               this.magicSprite.nextFrame();
            }

            this.comboSprite.draw(g, this.posX, this.posY);
            // Follows type 1 through phase 8, except that phase 4 switches to animation 2 instead
            // of 4 and every hit posts event 2. That gives four performTurn calls, in phases 1, 3,
            // 5 and 7, before the finisher.
            switch (this.phase) {
               case 0:
                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.phase = 1;
                     this.comboSprite.setAnimation(2);
                  }
                  break;
               case 1:
                  this.posX -= 20;
                  if (this.posX < 0) {
                     this.posX = 0;
                  }

                  if (this.comboSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.phase = 2;
                     this.comboSprite.setAnimation(1);
                  }
                  break;
               case 2:
                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.phase = 3;
                     this.comboSprite.setAnimation(3);
                  }
                  break;
               case 3:
                  this.posX += 20;
                  if (this.posX >= 180) {
                     this.posX = 180;
                  }

                  if (this.comboSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.phase = 4;
                     this.comboSprite.setAnimation(0);
                  }
                  break;
               case 4:
                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.phase = 5;
                     this.comboSprite.setAnimation(2);
                  }
                  break;
               case 5:
                  this.posX -= 20;
                  if (this.posX < 0) {
                     this.posX = 0;
                  }

                  if (this.comboSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.phase = 6;
                     this.comboSprite.setAnimation(1);
                  }
                  break;
               case 6:
                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.phase = 7;
                     this.comboSprite.setAnimation(3);
                  }
                  break;
               case 7:
                  if (this.comboSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  this.posX += 20;
                  if (this.posX >= 180) {
                     this.posX = 180;
                  }

                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.phase = 8;
                     this.comboSprite.setAnimation(0);
                  }
                  break;
               case 8:
                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.comboSprite.setAnimation(4);
                     this.phase = 9;
                  }
                  break;
               case 9:
                  // The finisher lands three more hits, at frames 21, 29 and 37, each posting
                  // event 5 at the target and calling performTurn, seven calls in all; these hits
                  // happen only if that animation reaches those frames.
                  if (this.comboSprite.getFrame() == 21 || this.comboSprite.getFrame() == 29 || this.comboSprite.getFrame() == 37) {
                     GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.comboSprite.getFrame() >= this.comboSprite.getFrameCount() - 1) {
                     this.phase = 13;
                     attackType = -1;
                  }
            }

            this.comboSprite.nextFrame();
            break;
         case 11:
            // phase counts draws from 0. The steps at 11, 21 and 31 post event 7 at each of the
            // five hitPoints, the second volley shifted 20 px and the third 40 px (left for a
            // negative direction, right otherwise), each with a shake and performTurn; the third
            // shakes harder. At 41 the effect ends and returns before the increment.
            switch (this.phase) {
               case 11:
                  for (int i = 0; i < this.hitPoints.length; i++) {
                     GameData.menuScreen.addItemEvent(7, this.hitPoints[i][0], this.hitPoints[i][1]);
                  }

                  ScreenEffect.startShakeX(8);
                  ScreenEffect.startShakeY(8);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 21:
                  for (int i = 0; i < this.hitPoints.length; i++) {
                     if (this.direction < 0) {
                        GameData.menuScreen.addItemEvent(7, this.hitPoints[i][0] - 20, this.hitPoints[i][1]);
                     } else {
                        GameData.menuScreen.addItemEvent(7, this.hitPoints[i][0] + 20, this.hitPoints[i][1]);
                     }
                  }

                  ScreenEffect.startShakeX(8);
                  ScreenEffect.startShakeY(8);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 31:
                  for (int i = 0; i < this.hitPoints.length; i++) {
                     if (this.direction < 0) {
                        GameData.menuScreen.addItemEvent(7, this.hitPoints[i][0] - 40, this.hitPoints[i][1]);
                     } else {
                        GameData.menuScreen.addItemEvent(7, this.hitPoints[i][0] + 40, this.hitPoints[i][1]);
                     }
                  }

                  ScreenEffect.startShakeX(15);
                  ScreenEffect.startShakeY(15);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 41:
                  attackType = -1;
                  return;
            }

            this.phase++;
            break;
         case 12:
            if (this.orbSprite == null) {
               return;
            }

            // Same flow as type 6 with the orb sprite moving 10 px per frame; lane 2 of each of
            // the three waves calls performTurn.
            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  switch (this.slotGrid[i][j][0]) {
                     case 0:
                        this.slotGrid[i][j][4]--;
                        if (this.slotGrid[i][j][4] <= 0) {
                           this.slotGrid[i][j][0] = 1;
                        }
                        break;
                     case 1:
                        if (this.direction < 0) {
                           this.slotGrid[i][j][1] -= 10;
                        } else {
                           this.slotGrid[i][j][1] += 10;
                        }

                        this.orbSprite.setFrame(this.slotGrid[i][j][3]);
                        this.orbSprite.draw(g, this.slotGrid[i][j][1], this.slotGrid[i][j][2]);
                        this.slotGrid[i][j][3]++;
                        // The orb frame wraps to 0 after the last one, so an orb keeps animating
                        // for as long as it travels.
                        if (this.slotGrid[i][j][3] > this.orbSprite.getFrameCount() - 1) {
                           this.slotGrid[i][j][3] = 0;
                        }

                        if (this.direction < 0) {
                           if (this.slotGrid[i][j][1] < GameData.slotPositions[0][0]) {
                              this.slotGrid[i][j][0] = -1;
                              if (j == 2) {
                                 ScreenEffect.startShakeX(10);
                                 ScreenEffect.startShakeY(10);
                                 GameMain.instance.battleScene.performTurn();
                              }

                              if (j == 2 && i == this.slotGrid.length - 1) {
                                 System.out.println("可以回收");
                                 attackType = -1;
                              }
                           }
                        } else if (this.slotGrid[i][j][1] > GameData.slotPositions[3][0]) {
                           this.slotGrid[i][j][0] = -1;
                           if (j == 2) {
                              ScreenEffect.startShakeX(10);
                              ScreenEffect.startShakeY(10);
                              GameMain.instance.battleScene.performTurn();
                           }

                           if (j == 2 && i == this.slotGrid.length - 1) {
                              System.out.println("可以回收");
                              attackType = -1;
                           }
                        }
                  }
               }
            }
            break;
         case 13:
            // Event 6 at the origin together with performTurn at steps 0, 10 and 20, three calls;
            // step 30 ends the effect.
            switch (this.phase) {
               case 0:
                  GameData.menuScreen.addItemEvent(6, this.originX, this.originY);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 10:
                  GameData.menuScreen.addItemEvent(6, this.originX, this.originY);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 20:
                  GameData.menuScreen.addItemEvent(6, this.originX, this.originY);
                  GameMain.instance.battleScene.performTurn();
                  break;
               case 30:
                  attackType = -1;
            }

            this.phase++;
            break;
         case 14:
            if (this.chainSprite == null) {
               return;
            }

            // The chain plays in place at the origin until frame 9. From then on the origin itself
            // moves right 30 px per frame, and reaching the last frame sets the sequence back two
            // frames, so it never finishes while the chain is still moving. performTurn fires
            // whenever the frame drawn is exactly 10.
            switch (this.phase) {
               case 0:
                  this.chainSprite.draw(g, this.originX, this.originY);
                  if (this.chainSprite.getFrame() >= 9) {
                     if (this.chainSprite.getFrame() == 10) {
                        GameMain.instance.battleScene.performTurn();
                        ScreenEffect.startShakeX(10);
                        ScreenEffect.startShakeY(10);
                     }

                     if (this.chainSprite.getFrame() == this.chainSprite.getFrameCount() - 1) {
                        this.chainSprite.setFrame(this.chainSprite.getFrameCount() - 2);
                     }

                     this.originX += 30;
                  }

                  this.chainSprite.nextFrame();
                  // Ends once originX passes 410: from 200 that takes 8 moves (200 + 8 * 30 =
                  // 440), since 7 moves reach only 410.
                  if (this.originX > 410) {
                     this.phase = 1;
                     attackType = -1;
                  }
            }
            break;
         case 15:
            if (this.slashSprite == null) {
               return;
            }

            // Each slash plays its frames once in place while drifting left 3 px per frame,
            // regardless of direction, then retires.
            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  switch (this.slotGrid[i][j][0]) {
                     case 0:
                        this.slotGrid[i][j][4]--;
                        if (this.slotGrid[i][j][4] <= 0) {
                           this.slotGrid[i][j][0] = 1;
                        }
                        break;
                     case 1:
                        this.slashSprite.setFrame(this.slotGrid[i][j][3]);
                        this.slashSprite.draw(g, this.slotGrid[i][j][1], this.slotGrid[i][j][2]);
                        this.slotGrid[i][j][3]++;
                        this.slotGrid[i][j][1] -= 3;
                        if (this.slotGrid[i][j][3] > this.slashSprite.getFrameCount() - 1) {
                           this.slotGrid[i][j][3] = 0;
                           this.slotGrid[i][j][0] = -1;
                           // Only lane 2 of the last wave shakes and calls performTurn, once, and
                           // ends the effect; it starts last (delay 20) and every cell plays the
                           // same number of frames.
                           if (j == 2 && i == this.slotGrid.length - 1) {
                              ScreenEffect.startShakeX(10);
                              ScreenEffect.startShakeY(10);
                              GameMain.instance.battleScene.performTurn();
                              attackType = -1;
                           }
                        }
                  }
               }
            }
            break;
         case 16:
            if (this.slotGrid == null) {
               return;
            }

            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  // An active streak is a short diagonal line in white (setColor(-1) keeps the low
                  // 24 bits, 0xFFFFFF). It is drawn, then moved 16 px right and 16 px down each
                  // frame.
                  switch (this.slotGrid[i][j][0]) {
                     case 0:
                        this.slotGrid[i][j][4]--;
                        if (this.slotGrid[i][j][4] <= 0) {
                           this.slotGrid[i][j][0] = 1;
                        }
                        break;
                     case 1:
                        g.setColor(-1);
                        g.drawLine(this.slotGrid[i][j][1] - 4, this.slotGrid[i][j][2] - 4, this.slotGrid[i][j][1] + 4, this.slotGrid[i][j][2] + 4);
                        this.slotGrid[i][j][1] += 16;
                        this.slotGrid[i][j][2] += 16;
                        // A streak retires once its y passes slot j's y, although it started above
                        // slot j + 3. If those two slots share a y and the jitter is 0, the 100 px
                        // drop takes 7 frames (112 px). Lane 0 retiring calls performTurn, once
                        // per wave, six calls.
                        if (this.slotGrid[i][j][2] > GameData.slotPositions[j][1]) {
                           this.slotGrid[i][j][0] = -1;
                           if (j == 0) {
                              ScreenEffect.startShakeX(10);
                              ScreenEffect.startShakeY(10);
                              GameMain.instance.battleScene.performTurn();
                           }

                           // The effect ends only when all three lanes of the last wave have
                           // retired; their jitter lets them land on different frames.
                           if (i == this.slotGrid.length - 1 && this.slotGrid[i][0][0] == -1 && this.slotGrid[i][1][0] == -1 && this.slotGrid[i][2][0] == -1) {
                              attackType = -1;
                           }
                        }
                  }
               }
            }
            break;
         case 17:
            if (this.slotGrid == null) {
               return;
            }

            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  // When a point's delay ends it posts event 5 there and shakes the screen, and
                  // lane 0 calls performTurn, once per wave.
                  switch (this.slotGrid[i][j][0]) {
                     case 0:
                        this.slotGrid[i][j][4]--;
                        if (this.slotGrid[i][j][4] <= 0) {
                           this.slotGrid[i][j][0] = 1;
                           GameData.menuScreen.addItemEvent(5, this.slotGrid[i][j][1], this.slotGrid[i][j][2]);
                           ScreenEffect.startShakeX(6);
                           ScreenEffect.startShakeY(6);
                           if (j == 0) {
                              GameMain.instance.battleScene.performTurn();
                           }
                        }
                        break;
                     case 1:
                        // The last point is seen in state 1 only on the draw after it fires, so
                        // the effect ends one frame after the final event.
                        if (j == 2 && i == this.slotGrid.length - 1) {
                           attackType = -1;
                        }
                  }
               }
            }
            break;
         case 18:
            if (this.burstSprite == null) {
               return;
            }

            // The sprite swings 30 px per frame, right in even phases up to originX + 90 and left
            // in odd phases down to originX - 90; from its start at originX - 60 the first swing
            // reaches the right limit after five moves. Each phase hits on frame 3 with event 2
            // (event 3 in phase 3) above the target, event 6 at it, a shake and performTurn, four
            // calls in all.
            this.burstSprite.draw(g, this.posX, this.posY);
            switch (this.phase) {
               case 0:
                  this.posX += 30;
                  if (this.posX >= this.originX + 90) {
                     this.posX = this.originX + 90;
                  }

                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                     GameData.menuScreen.addItemEvent(6, this.originX, this.originY);
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 1;
                     this.burstSprite.setAnimation(1);
                  }
                  break;
               case 1:
                  this.posX -= 30;
                  if (this.posX < this.originX - 90) {
                     this.posX = this.originX - 90;
                  }

                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                     GameData.menuScreen.addItemEvent(6, this.originX, this.originY);
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 2;
                     this.burstSprite.setAnimation(0);
                  }
                  break;
               case 2:
                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                     GameData.menuScreen.addItemEvent(6, this.originX, this.originY);
                  }

                  this.posX += 30;
                  if (this.posX >= this.originX + 90) {
                     this.posX = this.originX + 90;
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 3;
                     this.burstSprite.setAnimation(1);
                  }
                  break;
               case 3:
                  this.posX -= 30;
                  if (this.posX < this.originX - 90) {
                     this.posX = this.originX - 90;
                  }

                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                     GameData.menuScreen.addItemEvent(6, this.originX, this.originY);
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 4;
                     this.burstSprite.setAnimation(1);
                     attackType = -1;
                  }
                  break;
               default:
                  break;
            }

            this.burstSprite.nextFrame();
            break;
         case 19:
            if (this.rows == null) {
               return;
            }

            // Each point counts [3] down, then posts event 5 and shakes; only points 0, 3 and 7
            // call performTurn, three calls in all.
            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case 0:
                     this.rows[i][3]--;
                     if (this.rows[i][3] <= 0) {
                        this.rows[i][0] = 1;
                        GameData.menuScreen.addItemEvent(5, this.rows[i][1], this.rows[i][2]);
                        ScreenEffect.startShakeX(6);
                        ScreenEffect.startShakeY(6);
                        if (i == 0 || i == 3 || i == 7) {
                           GameMain.instance.battleScene.performTurn();
                        }
                     }
                     break;
                  case 1:
                     // Point 11 fires last, after 44 frames, and the effect ends on the draw after
                     // it enters state 1.
                     if (i == this.rows.length - 1) {
                        attackType = -1;
                     }
               }
            }
            break;
         case 20:
            if (this.burstSprite == null) {
               return;
            }

            // The same swing as type 18 over eight phases, posting event 5 at the target instead
            // of event 6 and calling performTurn after the events, eight calls in all; phases 3, 5
            // and 7 post event 3 above the target.
            this.burstSprite.draw(g, this.posX, this.posY);
            switch (this.phase) {
               case 0:
                  this.posX += 30;
                  if (this.posX >= this.originX + 90) {
                     this.posX = this.originX + 90;
                  }

                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 1;
                     this.burstSprite.setAnimation(1);
                  }
                  break;
               case 1:
                  this.posX -= 30;
                  if (this.posX < this.originX - 90) {
                     this.posX = this.originX - 90;
                  }

                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 2;
                     this.burstSprite.setAnimation(0);
                  }
                  break;
               case 2:
                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                     GameMain.instance.battleScene.performTurn();
                  }

                  this.posX += 30;
                  if (this.posX >= this.originX + 90) {
                     this.posX = this.originX + 90;
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 3;
                     this.burstSprite.setAnimation(1);
                  }
                  break;
               case 3:
                  this.posX -= 30;
                  if (this.posX < this.originX - 90) {
                     this.posX = this.originX - 90;
                  }

                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 4;
                     this.burstSprite.setAnimation(0);
                  }
                  break;
               case 4:
                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                     GameMain.instance.battleScene.performTurn();
                  }

                  this.posX += 30;
                  if (this.posX >= this.originX + 90) {
                     this.posX = this.originX + 90;
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 5;
                     this.burstSprite.setAnimation(1);
                  }
                  break;
               case 5:
                  this.posX -= 30;
                  if (this.posX < this.originX - 90) {
                     this.posX = this.originX - 90;
                  }

                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 6;
                     this.burstSprite.setAnimation(0);
                  }
                  break;
               case 6:
                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                     GameMain.instance.battleScene.performTurn();
                  }

                  this.posX += 30;
                  if (this.posX >= this.originX + 90) {
                     this.posX = this.originX + 90;
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 7;
                     this.burstSprite.setAnimation(1);
                  }
                  break;
               case 7:
                  // Phase 7 jumps left 90 px at once rather than 30, still clamped at originX -
                  // 90.
                  this.posX -= 90;
                  if (this.posX < this.originX - 90) {
                     this.posX = this.originX - 90;
                  }

                  if (this.burstSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(5, this.originX, this.originY);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.burstSprite.getFrame() >= this.burstSprite.getFrameCount() - 1) {
                     this.phase = 8;
                     this.burstSprite.setAnimation(0);
                     attackType = -1;
                  }
                  break;
               default:
                  break;
            }

            this.burstSprite.nextFrame();
            break;
         case 21:
            if (this.ringSprite == null) {
               return;
            }

            // The ring plays at the origin while phase counts down from 35 to 1. Multiples of 7
            // (35, 28, 21, 14, 7) post event 10 and call performTurn, five calls; multiples of 5,
            // seven of them, post event 11 at a random point near the origin. Each time the ring
            // reaches its last frame it posts event 2 and shakes.
            this.ringSprite.draw(g, this.originX, this.originY);
            if (this.phase > 0) {
               if (this.phase % 7 == 0) {
                  GameData.menuScreen.addItemEvent(10, this.originX, this.originY - 40);
                  GameMain.instance.battleScene.performTurn();
               }

               if (this.phase % 5 == 0) {
                  GameData.menuScreen.addItemEvent(11, this.originX + Rand.nextInt(-40, 40), this.originY + Rand.nextInt(-20, 20));
               }

               this.phase--;
               if (this.ringSprite.getFrame() == this.ringSprite.getFrameCount() - 1) {
                  GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                  ScreenEffect.startShakeX(10);
                  ScreenEffect.startShakeY(10);
               }
            } else {
               // The draw on which phase is 0 still draws the ring once more, then ends the
               // effect.
               attackType = -1;
            }

            this.ringSprite.nextFrame();
            break;
         case 22:
            if (this.slashSprite == null) {
               return;
            }

            // Laid out as type 6, but every slash moves right 4 px per frame and retires on
            // passing slot 3's x whatever direction was; lane 2 calls performTurn in each of the
            // six waves.
            for (int i = 0; i < this.slotGrid.length; i++) {
               for (int j = 0; j < 3; j++) {
                  switch (this.slotGrid[i][j][0]) {
                     case 0:
                        this.slotGrid[i][j][4]--;
                        if (this.slotGrid[i][j][4] <= 0) {
                           this.slotGrid[i][j][0] = 1;
                        }
                        break;
                     case 1:
                        this.slotGrid[i][j][1] += 4;
                        this.slashSprite.setFrame(this.slotGrid[i][j][3]);
                        this.slashSprite.draw(g, this.slotGrid[i][j][1], this.slotGrid[i][j][2]);
                        this.slotGrid[i][j][3]++;
                        if (this.slotGrid[i][j][3] > this.slashSprite.getFrameCount() - 1) {
                           this.slotGrid[i][j][3] = 0;
                        }

                        if (this.slotGrid[i][j][1] > GameData.slotPositions[3][0]) {
                           this.slotGrid[i][j][0] = -1;
                           if (j == 2) {
                              ScreenEffect.startShakeX(10);
                              ScreenEffect.startShakeY(10);
                              GameMain.instance.battleScene.performTurn();
                           }

                           if (j == 2 && i == this.slotGrid.length - 1) {
                              System.out.println("可以回收");
                              attackType = -1;
                           }
                        }
                  }
               }
            }
            break;
         case 23:
            if (this.zqSprite == null) {
               return;
            }

            // Counts rows that were already finished when this draw began; it is declared in this
            // branch and reassigned by the branches for types 25 to 29 before they use it.
            int count = 0;

            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case -1:
                     count++;
                     break;
                  case 1:
                     // An active row draws the sprite at its position plus the next ring offset,
                     // so it circles while it travels.
                     this.zqSprite.draw(g, this.rows[i][1] + this.offsets[this.rows[i][3]][0], this.rows[i][2] + this.offsets[this.rows[i][3]][1]);
                     this.rows[i][3]++;
                     if (this.rows[i][3] >= this.offsets.length) {
                        this.rows[i][3] = 0;
                     }

                     // The row then steps 2 px toward (originX, originY - 40). On x it only moves
                     // left and snaps to originX once it is not to the right of it, so a row
                     // starting 200 px right of originX needs 100 frames; on y it steps up or
                     // down. It retires on reaching that point exactly.
                     if (this.rows[i][1] > this.originX) {
                        this.rows[i][1] -= 2;
                     } else {
                        this.rows[i][1] = this.originX;
                     }

                     if (this.rows[i][2] > this.originY - 40) {
                        this.rows[i][2] -= 2;
                     } else if (this.rows[i][2] < this.originY - 40) {
                        this.rows[i][2] += 2;
                     } else {
                        this.rows[i][2] = this.originY - 40;
                     }

                     if (this.rows[i][1] == this.originX && this.rows[i][2] == this.originY - 40) {
                        this.rows[i][0] = -1;
                     }

                     // Every active row shakes the screen on every frame, so the shake keeps being
                     // restarted for as long as anything is moving.
                     ScreenEffect.startShakeX(10);
                     ScreenEffect.startShakeY(10);
               }
            }

            // A row that retires during this draw is counted on the next one, so the effect ends,
            // with its single performTurn, one draw after the last row arrives; if all three slots
            // were empty or defeated it ends on the first draw.
            if (count == 3) {
               attackType = -1;
               GameMain.instance.battleScene.performTurn();
            }

            this.zqSprite.nextFrame();
            break;
         case 24:
            if (this.pulseSprite == null) {
               return;
            }

            // The same swing as type 18, but 20 px per frame between originX - 60 and originX +
            // 60, starting at the left limit. Eight phases each hit once on frame 3, eight
            // performTurn calls; phases 3, 5 and 7 post event 3.
            this.pulseSprite.draw(g, this.posX, this.posY);
            switch (this.phase) {
               case 0:
                  this.posX += 20;
                  if (this.posX >= this.originX + 60) {
                     this.posX = this.originX + 60;
                  }

                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 1;
                     this.pulseSprite.setAnimation(1);
                  }
                  break;
               case 1:
                  this.posX -= 20;
                  if (this.posX < this.originX - 60) {
                     this.posX = this.originX - 60;
                  }

                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 2;
                     this.pulseSprite.setAnimation(0);
                  }
                  break;
               case 2:
                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  this.posX += 20;
                  if (this.posX >= this.originX + 60) {
                     this.posX = this.originX + 60;
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 3;
                     this.pulseSprite.setAnimation(1);
                  }
                  break;
               case 3:
                  this.posX -= 20;
                  if (this.posX < this.originX - 60) {
                     this.posX = this.originX - 60;
                  }

                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 4;
                     this.pulseSprite.setAnimation(0);
                  }
                  break;
               case 4:
                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  this.posX += 20;
                  if (this.posX >= this.originX + 60) {
                     this.posX = this.originX + 60;
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 5;
                     this.pulseSprite.setAnimation(1);
                  }
                  break;
               case 5:
                  this.posX -= 20;
                  if (this.posX < this.originX - 60) {
                     this.posX = this.originX - 60;
                  }

                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 6;
                     this.pulseSprite.setAnimation(0);
                  }
                  break;
               case 6:
                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  this.posX += 20;
                  if (this.posX >= this.originX + 60) {
                     this.posX = this.originX + 60;
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 7;
                     this.pulseSprite.setAnimation(1);
                  }
                  break;
               case 7:
                  this.posX -= 20;
                  if (this.posX < this.originX - 60) {
                     this.posX = this.originX - 60;
                  }

                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameMain.instance.battleScene.performTurn();
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 8;
                     this.pulseSprite.setAnimation(0);
                     attackType = -1;
                  }
                  break;
               default:
                  break;
            }

            this.pulseSprite.nextFrame();
            break;
         case 25:
            if (this.flashSprite == null) {
               return;
            }

            count = 0;

            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case -1:
                     count++;
                     break;
                  case 1:
                     // Each row replays the shared sprite from its own animation [4] and frame
                     // [3], setting both before drawing.
                     this.flashSprite.setAnimation(this.rows[i][4]);
                     this.flashSprite.setFrame(this.rows[i][3]);
                     this.flashSprite.draw(g, this.rows[i][1], this.rows[i][2]);
                     this.rows[i][3]++;
                     if (this.rows[i][3] >= this.flashSprite.getFrameCount() - 1) {
                        this.rows[i][3] = 0;
                        // Animation 0 plays once, animation 1 three times ([5] goes 0, 1, 2 before
                        // the switch) and animation 2 once, after which the row retires.
                        switch (this.rows[i][4]) {
                           case 0:
                              this.rows[i][4] = 1;
                              break;
                           case 1:
                              if (this.rows[i][5] < 2) {
                                 this.rows[i][5]++;
                              } else {
                                 this.rows[i][4] = 2;
                              }
                              break;
                           case 2:
                              this.rows[i][0] = -1;
                        }
                     }

                     ScreenEffect.startShakeX(10);
                     ScreenEffect.startShakeY(10);
               }
            }

            // Ends, with a single performTurn, on the first draw that finds all three rows
            // retired.
            if (count == 3) {
               attackType = -1;
               GameMain.instance.battleScene.performTurn();
            }
            break;
         case 26:
            if (this.rows == null) {
               return;
            }

            count = 0;

            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case -1:
                     count++;
                     break;
                  case 1:
                     // Every active row fires on its first draw and then every 10 draws, and
                     // retires after its third firing, when [4] passes 2.
                     this.rows[i][3]--;
                     if (this.rows[i][3] <= 0) {
                        this.rows[i][3] = 10;
                        // Only the row for slot 5 posts events: an X of five event-5 spots 20 px
                        // apart, a shake and performTurn. The effect therefore calls performTurn
                        // three times if slot 5 is occupied and undefeated, and never otherwise;
                        // rows 0 and 1 only keep time.
                        if (i == this.rows.length - 1) {
                           GameData.menuScreen.addItemEvent(5, this.rows[i][1], this.rows[i][2]);
                           GameData.menuScreen.addItemEvent(5, this.rows[i][1] - 20, this.rows[i][2] - 20);
                           GameData.menuScreen.addItemEvent(5, this.rows[i][1] + 20, this.rows[i][2] - 20);
                           GameData.menuScreen.addItemEvent(5, this.rows[i][1] + 20, this.rows[i][2] + 20);
                           GameData.menuScreen.addItemEvent(5, this.rows[i][1] - 20, this.rows[i][2] + 20);
                           ScreenEffect.startShakeX(10);
                           ScreenEffect.startShakeY(10);
                           GameMain.instance.battleScene.performTurn();
                        }

                        this.rows[i][4]++;
                        if (this.rows[i][4] > 2) {
                           this.rows[i][0] = -1;
                        }
                     }
               }
            }

            // Ends on the draw after all three rows have retired, with no performTurn of its own.
            if (count == 3) {
               attackType = -1;
            }
            break;
         case 27:
            if (this.rows == null) {
               return;
            }

            count = 0;

            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case -1:
                     count++;
                     break;
                  case 1:
                     // As in type 26, except that every active row posts four corner event-5 spots
                     // and an event 6 at its centre, shakes and calls performTurn at each firing:
                     // three calls per occupied slot, nine at most.
                     this.rows[i][3]--;
                     if (this.rows[i][3] <= 0) {
                        this.rows[i][3] = 10;
                        GameData.menuScreen.addItemEvent(5, this.rows[i][1] - 20, this.rows[i][2] - 20);
                        GameData.menuScreen.addItemEvent(5, this.rows[i][1] + 20, this.rows[i][2] - 20);
                        GameData.menuScreen.addItemEvent(5, this.rows[i][1] + 20, this.rows[i][2] + 20);
                        GameData.menuScreen.addItemEvent(5, this.rows[i][1] - 20, this.rows[i][2] + 20);
                        GameData.menuScreen.addItemEvent(6, this.rows[i][1], this.rows[i][2]);
                        ScreenEffect.startShakeX(10);
                        ScreenEffect.startShakeY(10);
                        GameMain.instance.battleScene.performTurn();
                        this.rows[i][4]++;
                        if (this.rows[i][4] > 2) {
                           this.rows[i][0] = -1;
                        }
                     }
               }
            }

            if (count == 3) {
               attackType = -1;
            }
            break;
         case 28:
            if (this.pulseSprite == null) {
               return;
            }

            // The same swing as type 24 over six phases, posting event 0 next to each hit event
            // but making no performTurn call at the hits; the only call comes when phase 5 ends,
            // together with the end of the effect, and phase jumps to 8.
            this.pulseSprite.draw(g, this.posX, this.posY);
            switch (this.phase) {
               case 0:
                  this.posX += 20;
                  if (this.posX >= this.originX + 60) {
                     this.posX = this.originX + 60;
                  }

                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(0, this.originX, this.originY - 40);
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 1;
                     this.pulseSprite.setAnimation(1);
                  }
                  break;
               case 1:
                  this.posX -= 20;
                  if (this.posX < this.originX - 60) {
                     this.posX = this.originX - 60;
                  }

                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(0, this.originX, this.originY - 40);
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 2;
                     this.pulseSprite.setAnimation(0);
                  }
                  break;
               case 2:
                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(0, this.originX, this.originY - 40);
                  }

                  this.posX += 20;
                  if (this.posX >= this.originX + 60) {
                     this.posX = this.originX + 60;
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 3;
                     this.pulseSprite.setAnimation(1);
                  }
                  break;
               case 3:
                  this.posX -= 20;
                  if (this.posX < this.originX - 60) {
                     this.posX = this.originX - 60;
                  }

                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(0, this.originX, this.originY - 40);
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 4;
                     this.pulseSprite.setAnimation(0);
                  }
                  break;
               case 4:
                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(2, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(0, this.originX, this.originY - 40);
                  }

                  this.posX += 20;
                  if (this.posX >= this.originX + 60) {
                     this.posX = this.originX + 60;
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 5;
                     this.pulseSprite.setAnimation(1);
                  }
                  break;
               case 5:
                  this.posX -= 20;
                  if (this.posX < this.originX - 60) {
                     this.posX = this.originX - 60;
                  }

                  if (this.pulseSprite.getFrame() == 3) {
                     ScreenEffect.startShakeX(4);
                     ScreenEffect.startShakeY(4);
                     this.effectActive = true;
                     GameData.menuScreen.addItemEvent(3, this.originX, this.originY - 40);
                     GameData.menuScreen.addItemEvent(0, this.originX, this.originY - 40);
                  }

                  if (this.pulseSprite.getFrame() >= this.pulseSprite.getFrameCount() - 1) {
                     this.phase = 8;
                     this.pulseSprite.setAnimation(0);
                     attackType = -1;
                     GameMain.instance.battleScene.performTurn();
                  }
                  break;
               default:
                  break;
            }

            this.pulseSprite.nextFrame();
            break;
         case 29:
            if (this.zqSprite == null) {
               return;
            }

            count = 0;

            // The same travel as type 23 for a single row; the end test compares with rows.length,
            // which is 1 here.
            for (int i = 0; i < this.rows.length; i++) {
               switch (this.rows[i][0]) {
                  case -1:
                     count++;
                     break;
                  case 1:
                     this.zqSprite.draw(g, this.rows[i][1] + this.offsets[this.rows[i][3]][0], this.rows[i][2] + this.offsets[this.rows[i][3]][1]);
                     this.rows[i][3]++;
                     if (this.rows[i][3] >= this.offsets.length) {
                        this.rows[i][3] = 0;
                     }

                     if (this.rows[i][1] > this.originX) {
                        this.rows[i][1] -= 2;
                     } else {
                        this.rows[i][1] = this.originX;
                     }

                     if (this.rows[i][2] > this.originY - 40) {
                        this.rows[i][2] -= 2;
                     } else if (this.rows[i][2] < this.originY - 40) {
                        this.rows[i][2] += 2;
                     } else {
                        this.rows[i][2] = this.originY - 40;
                     }

                     if (this.rows[i][1] == this.originX && this.rows[i][2] == this.originY - 40) {
                        this.rows[i][0] = -1;
                     }

                     ScreenEffect.startShakeX(10);
                     ScreenEffect.startShakeY(10);
               }
            }

            if (count == this.rows.length) {
               attackType = -1;
               GameMain.instance.battleScene.performTurn();
            }

            this.zqSprite.nextFrame();
            break;
         case 30:
            // Up to phase 60, phase rises every draw, and every fourth value (4 to 60, fifteen
            // bursts) posts event 5, or event 6 when the roll is 30 to 59, at a random point
            // within Rand.nextInt(-100, 100) across and Rand.nextInt(-50, 50) vertically of the
            // origin, with a flash and a shake of 20. From 60 to 130 it only counts.
            if (this.phase < 60) {
               this.phase++;
               if (this.phase % 4 == 0) {
                  int roll = Rand.nextInt(100);
                  if (roll < 30 || roll >= 60) {
                     GameData.menuScreen.addItemEvent(5, this.originX + Rand.nextInt(-100, 100), this.originY + Rand.nextInt(-50, 50));
                  } else {
                     GameData.menuScreen.addItemEvent(6, this.originX + Rand.nextInt(-100, 100), this.originY + Rand.nextInt(-50, 50));
                  }

                  ScreenEffect.startFlash(1);
                  ScreenEffect.startShakeX(20);
                  ScreenEffect.startShakeY(20);
               }
            } else if (this.phase < 130) {
               this.phase++;
            }

            // Checked after the increment: transition 2 starts at phase 40, during the bursts,
            // transition -2 at 100, and at 130 the effect ends with its only performTurn.
            switch (this.phase) {
               case 40:
                  ScreenEffect.setTransitionType(2);
                  break;
               case 100:
                  ScreenEffect.setTransitionType(-2);
                  break;
               case 130:
                  attackType = -1;
                  GameMain.instance.battleScene.performTurn();
            }
            break;
         case 31:
            // At phase 1 it posts event 11 on slots 3, 4 and 5 and calls performTurn once; once
            // phase has reached 40 the next draw ends the effect, 41 draws in all.
            if (this.phase < 40) {
               this.phase++;
               if (this.phase == 1) {
                  GameData.menuScreen.addItemEvent(11, GameData.slotPositions[3][0], GameData.slotPositions[3][1]);
                  GameData.menuScreen.addItemEvent(11, GameData.slotPositions[4][0], GameData.slotPositions[4][1]);
                  GameData.menuScreen.addItemEvent(11, GameData.slotPositions[5][0], GameData.slotPositions[5][1]);
                  GameMain.instance.battleScene.performTurn();
               }
            } else {
               attackType = -1;
            }
            break;
         case 32:
            // performTurn with a shake of 20 at phases 1, 10 and 19; the draw after phase reaches
            // 30 ends the effect.
            if (this.phase < 30) {
               this.phase++;
               if (this.phase == 1 || this.phase == 10 || this.phase == 19) {
                  GameMain.instance.battleScene.performTurn();
                  ScreenEffect.startShakeX(20);
                  ScreenEffect.startShakeY(20);
               }
            } else {
               attackType = -1;
            }
            break;
         case 33:
            // A single performTurn with a shake at phase 1; the draw after phase reaches 10 ends
            // the effect.
            if (this.phase < 10) {
               this.phase++;
               if (this.phase == 1) {
                  GameMain.instance.battleScene.performTurn();
                  ScreenEffect.startShakeX(20);
                  ScreenEffect.startShakeY(20);
               }
            } else {
               attackType = -1;
            }
            break;
         case 34:
            // phase rises every draw with no cap of its own. Every 4th draw shakes and posts one
            // event 5 and one event 6 at random points near the origin, every 8th also flashes,
            // draw 80 calls performTurn once, 100 starts transition 2, and 105 ends the effect.
            this.phase++;
            if (this.phase % 4 == 0) {
               ScreenEffect.startShakeX(10);
               ScreenEffect.startShakeY(10);
               GameData.menuScreen.addItemEvent(5, this.originX + Rand.nextInt(-100, 100), this.originY + Rand.nextInt(-50, 50));
               GameData.menuScreen.addItemEvent(6, this.originX + Rand.nextInt(-100, 100), this.originY + Rand.nextInt(-50, 50));
            }

            if (this.phase % 8 == 0) {
               ScreenEffect.startFlash(1);
            }

            if (this.phase == 80) {
               GameMain.instance.battleScene.performTurn();
            }

            if (this.phase == 100) {
               ScreenEffect.setTransitionType(2);
            }

            if (this.phase == 105) {
               attackType = -1;
            }
            break;
         case 35:
            // At phase 0, which play sets, it posts a 3 by 3 grid of event-5 spots 30 px apart
            // centred on slot 4 and calls performTurn once; step 10 ends the effect.
            switch (this.phase) {
               case 0:
                  for (int i = 0; i < 3; i++) {
                     for (int j = 0; j < 3; j++) {
                        GameData.menuScreen.addItemEvent(5, GameData.slotPositions[4][0] - 30 + i * 30, GameData.slotPositions[4][1] - 30 + j * 30);
                     }
                  }

                  GameMain.instance.battleScene.performTurn();
                  break;
               case 10:
                  attackType = -1;
            }

            this.phase++;
      }
   }
}
