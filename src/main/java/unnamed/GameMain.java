/*
 * Runs the in-game part of the program as one Screen, with the static mode byte choosing which
 * sub-screen gets keys, pointer events, updates and painting. Either enterMap or loadSaved must
 * run first, because both create the world, HUD panel, shortcut menu, effect, scene, battle and
 * puzzle objects that start out null, and they give the world's event runner this object as its
 * listener. Touches are turned into key codes through UiRegions and sent back through keyPressed
 * and keyReleased, so both input paths share one dispatch. runCommand applies numbered commands
 * that change the mode, party, items, entities and audio. startFade, startBattle and pause move
 * control between modes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.GameCanvas;
import mian.MyMid;
import mian.Screen;

public final class GameMain implements Screen {
   /**
    * Static so the static pause and resume can change it. The switches route 0 to the map with
    * HUD, 1 to the shortcut menu, 2 to the world alone (set by pause), 3 to the world plus the
    * scene player, 4 to battle and 5 to the puzzle. Any other value makes input do nothing and
    * paints only the overlays.
    */
   public static byte mode = 0;
   /**
    * Any negative value means no guide is running. keyPressed sets 0 when the guide first starts,
    * and command 55 with arg1 1 sets 100. Only 0 and 100 get guide handling.
    */
   public int guideStep = -1000;
   /**
    * Set by the constructor, so it points to the most recently built instance.
    */
   public static GameMain instance;
   public World world;
   public GameMapPanel hud;
   public ShortcutMenu shortcutMenu;
   private ScreenEffect screenEffect;
   public IntroScene cgScene;
   /**
    * Used both as an instance for battle play and through its static fields (stepCount,
    * battleOver, pauseState). enterMap creates it but does not initialise it; startBattle calls
    * prepare and start on it.
    */
   public GameData battleScene;
   private TreasurePuzzle puzzle;
   /**
    * Loaded lazily by paint the first time the next arrow is shown, then reused.
    */
   private Image nextImage;
   /**
    * Loaded once in the constructor and drawn in mode 0 only while GameData2.shopEnabled is set.
    */
   private Image shopImage;
   /**
    * fadeState, fadeValue and fadeCounter are passed to SceneSwitcher.enterScene when the
    * countdown started by startFade reaches zero.
    */
   private int fadeState = -1;
   private int fadeValue = 0;
   /**
    * While true, update in mode 0 runs only the countdown and skips the world, the HUD and the
    * shake update.
    */
   private boolean fading = false;
   private int fadeCounter = 0;

   public GameMain() {
      instance = this;
      this.shopImage = ImageLoader.load("/shop.png");
   }

   /**
    * Starts a fresh map. It clears the step counter and battleOver flag and resets Session, where
    * loadSaved restores it instead. Apart from that the two methods must stay in step. Each
    * sub-screen is created once and reused, but it is initialised again on every call.
    */
   public final void enterMap(int mapId) {
      GameData.stepCount = 0;
      GameData.battleOver = false;
      Session.reset();
      // The skill table is reloaded on every map entry before the world is created or loaded.
      SkillTable.load();
      System.out.println("技能载入时间-=================================================");
      if (this.world == null) {
         this.world = new World();
         System.out.println("创建图载入时间-=================================================");
      }

      // The map must load before the listener is set and before buildMap reads world.mapData.
      this.world.load(mapId);
      System.out.println("初始化图载入时间-=================================================");
      this.world.eventRunner.setListener(this);
      if (this.hud == null) {
         this.hud = new GameMapPanel();
         System.out.println("创建UI载入时间-=================================================");
      }

      this.hud.loadResources();
      System.out.println("初始化UI载入时间-=================================================");
      // buildMap receives the mapData of the map that world.load just filled, so it must stay
      // after the load.
      this.hud.buildMap(this.world.mapData);
      System.out.println("初始化小地图载入时间-=================================================");
      if (this.shortcutMenu == null) {
         this.shortcutMenu = new ShortcutMenu();
         System.out.println("创建快捷菜单载入时间-=================================================");
      }

      this.shortcutMenu.init();
      System.out.println("初始化捷菜单载入时间-=================================================");
      if (this.screenEffect == null) {
         this.screenEffect = new ScreenEffect();
         System.out.println("创建效果菜单载入时间-=================================================");
      }

      // ScreenEffect keeps static state, so this reset applies no matter whether the effect object
      // was just created. The map's own effect state is chosen further down, after this reset.
      ScreenEffect.reset();
      System.out.println("初始化效果菜单载入时间-=================================================");
      if (this.cgScene == null) {
         this.cgScene = new IntroScene();
         System.out.println("创建游戏CG载入时间-=================================================");
      }

      this.cgScene.reset();
      System.out.println("初始化游戏CG载入时间-=================================================");
      // Only created here, with no initialisation; startBattle prepares it for the current map
      // when a battle begins.
      if (this.battleScene == null) {
         this.battleScene = new GameData();
         System.out.println("创建游戏战斗载入时间-=================================================");
      }

      System.out.println("初始化游戏战斗载入时间-=================================================");
      if (this.puzzle == null) {
         this.puzzle = new TreasurePuzzle();
      }

      // Shared HUD images are loaded through the static Hud class on every entry.
      Hud.loadImages();
      System.out.println("初始化共用资源载入时间-=================================================");
      ScreenEffect.setTransitionType(-2);
      // Runs after ScreenEffect.reset, so the effect chosen for the map is the last effect state
      // set during loading.
      selectAmbientEffect(mapId);
      // The HUD is activated and its animation reset only after every other part is ready.
      this.hud.activate();
      this.hud.resetAnim();
   }

   /**
    * Same sequence as enterMap, but the map id comes from GameData2 and the party comes from
    * Session.restore. stepCount and battleOver are left as they are.
    */
   public final void loadSaved() {
      // Unlike enterMap there is no argument. The map to load comes from the saved id in
      // GameData2, read before the party is restored.
      int mapId = GameData2.mapId;
      Session.restore();
      SkillTable.load();
      System.out.println("技能载入时间-=================================================");
      if (this.world == null) {
         this.world = new World();
         System.out.println("创建图载入时间-=================================================");
      }

      this.world.load(mapId);
      System.out.println("初始化图载入时间-=================================================");
      this.world.eventRunner.setListener(this);
      if (this.hud == null) {
         this.hud = new GameMapPanel();
         System.out.println("创建UI载入时间-=================================================");
      }

      this.hud.loadResources();
      System.out.println("初始化UI载入时间-=================================================");
      this.hud.buildMap(this.world.mapData);
      System.out.println("初始化小地图载入时间-=================================================");
      if (this.shortcutMenu == null) {
         this.shortcutMenu = new ShortcutMenu();
         System.out.println("创建快捷菜单载入时间-=================================================");
      }

      this.shortcutMenu.init();
      System.out.println("初始化捷菜单载入时间-=================================================");
      if (this.screenEffect == null) {
         this.screenEffect = new ScreenEffect();
         System.out.println("创建效果菜单载入时间-=================================================");
      }

      ScreenEffect.reset();
      System.out.println("初始化效果菜单载入时间-=================================================");
      if (this.cgScene == null) {
         this.cgScene = new IntroScene();
         System.out.println("创建游戏CG载入时间-=================================================");
      }

      this.cgScene.reset();
      System.out.println("初始化游戏CG载入时间-=================================================");
      if (this.battleScene == null) {
         this.battleScene = new GameData();
         System.out.println("创建游戏战斗载入时间-=================================================");
      }

      System.out.println("初始化游戏战斗载入时间-=================================================");
      if (this.puzzle == null) {
         this.puzzle = new TreasurePuzzle();
      }

      Hud.loadImages();
      System.out.println("初始化共用资源载入时间-=================================================");
      ScreenEffect.setTransitionType(-2);
      selectAmbientEffect(mapId);
      this.hud.activate();
      this.hud.resetAnim();
   }

   /**
    * Chooses screen effect 0, 1 or none (-1) for the map. Ids not listed, new maps too, get -1.
    */
   private static void selectAmbientEffect(int mapId) {
      // Example: map 17 sets effect state 0, map 26 sets 1, and map 9, which appears in neither
      // list, sets -1.
      switch(mapId) {
      case 0:
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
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
      case 59:
      case 60:
      case 61:
      case 62:
      case 63:
      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
         ScreenEffect.setEffectState(0);
         return;
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 26:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 50:
      case 51:
      case 52:
      case 53:
      case 55:
      case 56:
      case 64:
      case 70:
      case 71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 86:
         ScreenEffect.setEffectState(1);
         return;
      default:
         ScreenEffect.setEffectState(-1);
      }
   }

   /**
    * Drops the world, HUD panel, shortcut menu, effect and puzzle, and releases Session, after
    * letting the world free its own resources. The scene player, the battle object and both images
    * are kept. A later enterMap or loadSaved recreates the dropped parts, because each is built
    * when its field is null.
    */
   public final void release() {
      if (this.world != null) {
         this.world.release();
      }

      this.world = null;
      this.hud = null;
      this.shortcutMenu = null;
      this.screenEffect = null;
      if (this.puzzle != null) {
         this.puzzle = null;
      }

      Session.release();
   }

   /**
    * Keys go to the sub-screen chosen by mode. Mode 0 runs the guide logic and the shop shortcut
    * before the world and HUD see the key.
    */
   public final void keyPressed(int keyCode) {
      switch(mode) {
      case 0:
         // With no guide running, the first key pressed once member1 is level 10 or higher and the
         // guide has not been triggered starts guide step 0. It plays hint 52 and uses up that
         // key. Otherwise the key goes on to normal handling.
         if (this.guideStep < 0) {
            if (!GameData2.guideTriggered && Session.member1.level >= 10) {
               this.guideStep = 0;
               GameMapPanel.playHint(52);
               return;
            }
         } else {
            // During a guide step the right soft key is dropped while a dialog is open. Key 48
            // replays the hint when no dialog is open. Any other key replays the hint and goes on.
            // For example, key 48 pressed while a dialog is open falls through and later reaches
            // hud.onKey.
            switch(this.guideStep) {
            case 0:
               switch(keyCode) {
               case -7:
                  if (Hud.dialogActive) {
                     return;
                  }
                  break;
               case 48:
                  if (!Hud.dialogActive) {
                     GameMapPanel.playHint(52);
                     return;
                  }
                  break;
               default:
                  GameMapPanel.playHint(52);
               }
               break;
            case 100:
               switch(keyCode) {
               case -7:
                  if (Hud.dialogActive) {
                     return;
                  }
                  break;
               case 48:
                  if (!Hud.dialogActive) {
                     GameMapPanel.playHint(59);
                     return;
                  }
                  break;
               default:
                  GameMapPanel.playHint(59);
               }
            }
         }

         // A non-zero Hud state blocks everything below, the guide branches included.
         if (Hud.getState() != 0) {
            return;
         }

         // In step 0 only the right soft key and 48 reach the HUD, and the world gets no key. The
         // right soft key moves the hint on to 53. Other keys replay hint 52 when the Hud mode is
         // 0.
         if (this.guideStep == 0) {
            switch(keyCode) {
            case -7:
               this.hud.onKey(keyCode);
               GameMapPanel.playHint(53);
               return;
            case 48:
               this.hud.onKey(keyCode);
               return;
            default:
               if (Hud.getMode() == 0) {
                  GameMapPanel.playHint(52);
               }
               return;
            }
         }

         // Same rule as step 0 but with hints 59 and 60.
         if (this.guideStep == 100) {
            switch(keyCode) {
            case -7:
               this.hud.onKey(keyCode);
               GameMapPanel.playHint(60);
               return;
            case 48:
               this.hud.onKey(keyCode);
               return;
            default:
               if (Hud.getMode() == 0) {
                  GameMapPanel.playHint(59);
               }
               return;
            }
         }

         // With the shop enabled, the left soft key switches GameCanvas to screen 5 and resets the
         // overlay screen's selection, view mode and cursor row. Neither the world nor the HUD
         // sees that key. Every other key goes to the world first and then to the HUD.
         if (keyCode == -6 && GameData2.shopEnabled) {
            GameCanvas.currentScreen = 5;
            MyMid.mymid.canM.overlayScreen.selectedIndex = 1;
            MyMid.mymid.canM.overlayScreen.viewMode = 0;
            MyMid.mymid.canM.overlayScreen.cursorRow = 0;
            return;
         } else {
            this.world.keyPressed(keyCode);
            this.hud.onKey(keyCode);
            return;
         }
      case 1:
         this.shortcutMenu.keyPressed(keyCode);
         return;
      case 2:
         this.world.keyPressed(keyCode);
         return;
      case 3:
         // The right soft key skips the scene, except while IntroScene.currentScene is 3 to 9.
         // Only maps 0 to 8 have a target, scene 2 with value mapId + 1, for example map 4 gives
         // changeScene(2, 5). The same states and maps decide whether paint shows the next arrow.
         if (keyCode == -7) {
            switch(IntroScene.currentScene) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
               break;
            default:
               switch(GameData2.mapId) {
               case 0:
                  SceneSwitcher.changeScene(2, 1);
                  break;
               case 1:
                  SceneSwitcher.changeScene(2, 2);
                  break;
               case 2:
                  SceneSwitcher.changeScene(2, 3);
                  break;
               case 3:
                  SceneSwitcher.changeScene(2, 4);
                  break;
               case 4:
                  SceneSwitcher.changeScene(2, 5);
                  break;
               case 5:
                  SceneSwitcher.changeScene(2, 6);
                  break;
               case 6:
                  SceneSwitcher.changeScene(2, 7);
                  break;
               case 7:
                  SceneSwitcher.changeScene(2, 8);
                  break;
               case 8:
                  SceneSwitcher.changeScene(2, 9);
               }
            }
         }

         // Both the world and the scene player receive the key, including right soft key presses
         // that just called changeScene.
         this.world.keyPressed(keyCode);
         this.cgScene.handleKey(keyCode);
         return;
      case 4:
         this.battleScene.keyPressed(keyCode);
         return;
      case 5:
         // Keys reach the puzzle only in mode 5; the empty default ignores unknown modes.
         this.puzzle.onKey(keyCode);
      default:
      }
   }

   /**
    * Releases follow the same mode routing as presses, except in mode 2. There the world gets
    * presses but no releases.
    */
   public final void keyReleased(int keyCode) {
      switch(mode) {
      case 0:
         this.world.keyReleased(keyCode);
         return;
      case 1:
         this.shortcutMenu.keyReleased(keyCode);
         return;
      case 2:
      default:
         return;
      case 3:
         // In mode 3 the static Hud handler sees the release before the world does.
         Hud.handleKey(keyCode);
         this.world.keyReleased(keyCode);
         return;
      case 4:
         this.battleScene.keyReleased(keyCode);
         return;
      case 5:
         this.puzzle.onKeyRelease(keyCode);
      }
   }

   /**
    * Each mode paints its base layer, and only battle skips the world. After that, particles,
    * transition, flash, tile effect and the scene player are drawn on top in every mode, in that
    * order.
    */
   public final void paint(Graphics g, int x, int y) {
      switch(mode) {
      case 0:
         this.world.paint(g, x, y);
         this.hud.paint(g, x, y);
         if (GameData2.shopEnabled) {
            // Anchor 36 is Graphics.BOTTOM | LEFT, so the image's bottom-left corner sits at (0,
            // 360).
            g.drawImage(this.shopImage, 0, 360, 36);
         }
         break;
      case 1:
         this.world.paint(g, x, y);
         // The shortcut menu is drawn 60 pixels to the right of the world's origin.
         this.shortcutMenu.paint(g, x + 60, y);
         break;
      case 2:
         this.world.paint(g, x, y);
         break;
      case 3:
         this.world.paint(g, x, y);
         GameMapPanel.paintOverlay(g, x, y);
         break;
      case 4:
         this.battleScene.paint(g, x, y);
         break;
      case 5:
         this.world.paint(g, x, y);
         this.hud.paint(g, x, y);
         this.puzzle.paint(g, x, y);
         break;
      default:
         break;
      }

      ScreenEffect.drawParticles(g);
      ScreenEffect.drawTransition(g);
      ScreenEffect.drawFlash(g);
      ScreenEffect.drawTileEffect(g);
      // The scene player is painted in every mode, not only in mode 3.
      this.cgScene.paint(g);
      // The conditions for the arrow match the right soft key skip in keyPressed mode 3. The arrow
      // appears only when that key would call changeScene.
      if (mode == 3) {
         switch(IntroScene.currentScene) {
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
            break;
         default:
            switch(GameData2.mapId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
               if (this.nextImage == null) {
                  this.nextImage = ImageLoader.load("/cg/next.png");
               }

               // blinking "next" arrow
               if (UiRegions.frameCounter % 40 < 20) {
                  // Anchor 40 is Graphics.BOTTOM | RIGHT, so the arrow's bottom-right corner lands
                  // at (356, 356).
                  g.drawImage(this.nextImage, 356, 356, 40);
               }
            }
         }
      }

   }

   /**
    * Regions are tested in a fixed order and the first match wins, so a point inside two regions
    * gets the earlier key. In modes 0, 3 and 5 a touch that matches no region is sent as 57, the
    * digit 9 key. In mode 0 that key reaches the world and the HUD.
    */
   public final void pointerPressed(int x, int y) {
      switch(mode) {
      case 0:
         if (UiRegions.isUpRegion(x, y)) {
            this.keyPressed(-1);
         } else if (UiRegions.isDownRegion(x, y)) {
            this.keyPressed(-2);
         } else if (UiRegions.isLeftRegion(x, y)) {
            this.keyPressed(-3);
         } else if (UiRegions.isRightRegion(x, y)) {
            this.keyPressed(-4);
         } else if (UiRegions.isLeftSoftKey(x, y)) {
            this.keyPressed(-6);
         } else if (UiRegions.isRightSoftKey(x, y)) {
            this.keyPressed(-7);
         } else if (UiRegions.isMiddleRow(x, y)) {
            this.keyPressed(48);
         } else {
            this.keyPressed(57);
         }
         break;
      case 1:
         if (UiRegions.isUpRegion(x, y)) {
            this.keyPressed(-1);
         } else if (UiRegions.isDownRegion(x, y)) {
            this.keyPressed(-2);
         } else if (UiRegions.isLeftRegion(x, y)) {
            this.keyPressed(-3);
         } else if (UiRegions.isRightRegion(x, y)) {
            this.keyPressed(-4);
         } else if (UiRegions.isLeftSoftKey(x, y)) {
            this.keyPressed(-6);
         } else if (UiRegions.isRightSoftKey(x, y)) {
            this.keyPressed(-7);
         } else if (UiRegions.isMiddleRow(x, y)) {
            this.keyPressed(48);
         } else if (UiRegions.isConfirmButton(x, y)) {
            this.keyPressed(49);
         } else if (UiRegions.isBackButton(x, y)) {
            this.keyPressed(51);
         } else {
            this.keyPressed(57);
         }
         break;
      case 2:
         // The world-only mode reacts only to the bottom bar, which sends -5.
         if (UiRegions.isBottomBar(x, y)) {
            this.keyPressed(-5);
         }
         break;
      case 3:
         if (UiRegions.isUpRegion(x, y)) {
            this.keyPressed(-1);
         } else if (UiRegions.isDownRegion(x, y)) {
            this.keyPressed(-2);
         } else if (UiRegions.isLeftRegion(x, y)) {
            this.keyPressed(-3);
         } else if (UiRegions.isRightRegion(x, y)) {
            this.keyPressed(-4);
         } else if (UiRegions.isLeftSoftKey(x, y)) {
            this.keyPressed(-6);
         } else if (UiRegions.isRightSoftKey(x, y)) {
            this.keyPressed(-7);
         } else if (UiRegions.isMiddleRow(x, y)) {
            this.keyPressed(48);
         } else {
            this.keyPressed(57);
         }
         break;
      case 4:
         // In battle with pauseState 0, touches outside every region are dropped rather than sent
         // as 57. While paused, only the bottom bar counts.
         if (GameData.pauseState == 0) {
            if (UiRegions.isUpRegion(x, y)) {
               this.keyPressed(-1);
            } else if (UiRegions.isDownRegion(x, y)) {
               this.keyPressed(-2);
            } else if (UiRegions.isLeftRegion(x, y)) {
               this.keyPressed(-3);
            } else if (UiRegions.isRightRegion(x, y)) {
               this.keyPressed(-4);
            } else if (UiRegions.isLeftSoftKey(x, y)) {
               this.keyPressed(-6);
            } else if (UiRegions.isRightSoftKey(x, y)) {
               this.keyPressed(-7);
            } else if (UiRegions.isMiddleRow(x, y)) {
               this.keyPressed(48);
            }
         } else if (UiRegions.isBottomBar(x, y)) {
            this.keyPressed(-5);
         }
         break;
      case 5:
         if (UiRegions.isUpRegion(x, y)) {
            this.keyPressed(-1);
         } else if (UiRegions.isDownRegion(x, y)) {
            this.keyPressed(-2);
         } else if (UiRegions.isLeftRegion(x, y)) {
            this.keyPressed(-3);
         } else if (UiRegions.isRightRegion(x, y)) {
            this.keyPressed(-4);
         } else if (UiRegions.isLeftSoftKey(x, y)) {
            this.keyPressed(-6);
         } else if (UiRegions.isRightSoftKey(x, y)) {
            this.keyPressed(-7);
         } else if (UiRegions.isMiddleRow(x, y)) {
            this.keyPressed(48);
         } else {
            this.keyPressed(57);
         }
      }

   }

   /**
    * Uses the same region tests as pointerPressed, so a touch that starts and ends in one region
    * releases the key it pressed. If the finger lifts inside another region, a different key code
    * is released than the one pressed.
    */
   public final void pointerReleased(int x, int y) {
      switch(mode) {
      case 0:
         if (UiRegions.isUpRegion(x, y)) {
            this.keyReleased(-1);
         } else if (UiRegions.isDownRegion(x, y)) {
            this.keyReleased(-2);
         } else if (UiRegions.isLeftRegion(x, y)) {
            this.keyReleased(-3);
         } else if (UiRegions.isRightRegion(x, y)) {
            this.keyReleased(-4);
         } else if (UiRegions.isLeftSoftKey(x, y)) {
            this.keyReleased(-6);
         } else if (UiRegions.isRightSoftKey(x, y)) {
            this.keyReleased(-7);
         } else if (UiRegions.isMiddleRow(x, y)) {
            this.keyReleased(48);
         } else {
            this.keyReleased(57);
         }
         break;
      case 1:
         if (UiRegions.isUpRegion(x, y)) {
            this.keyReleased(-1);
         } else if (UiRegions.isDownRegion(x, y)) {
            this.keyReleased(-2);
         } else if (UiRegions.isLeftRegion(x, y)) {
            this.keyReleased(-3);
         } else if (UiRegions.isRightRegion(x, y)) {
            this.keyReleased(-4);
         } else if (UiRegions.isLeftSoftKey(x, y)) {
            this.keyReleased(-6);
         } else if (UiRegions.isRightSoftKey(x, y)) {
            this.keyReleased(-7);
         } else if (UiRegions.isMiddleRow(x, y)) {
            this.keyReleased(48);
         } else if (UiRegions.isConfirmButton(x, y)) {
            this.keyReleased(49);
         } else if (UiRegions.isBackButton(x, y)) {
            this.keyReleased(51);
         } else {
            this.keyReleased(57);
         }
         break;
      case 2:
         if (UiRegions.isBottomBar(x, y)) {
            this.keyReleased(-5);
         }
         break;
      case 3:
         if (UiRegions.isUpRegion(x, y)) {
            this.keyReleased(-1);
         } else if (UiRegions.isDownRegion(x, y)) {
            this.keyReleased(-2);
         } else if (UiRegions.isLeftRegion(x, y)) {
            this.keyReleased(-3);
         } else if (UiRegions.isRightRegion(x, y)) {
            this.keyReleased(-4);
         } else if (UiRegions.isLeftSoftKey(x, y)) {
            this.keyReleased(-6);
         } else if (UiRegions.isRightSoftKey(x, y)) {
            this.keyReleased(-7);
         } else if (UiRegions.isMiddleRow(x, y)) {
            this.keyReleased(48);
         } else {
            this.keyReleased(57);
         }
         break;
      case 4:
         if (GameData.pauseState == 0) {
            if (UiRegions.isUpRegion(x, y)) {
               this.keyReleased(-1);
            } else if (UiRegions.isDownRegion(x, y)) {
               this.keyReleased(-2);
            } else if (UiRegions.isLeftRegion(x, y)) {
               this.keyReleased(-3);
            } else if (UiRegions.isRightRegion(x, y)) {
               this.keyReleased(-4);
            } else if (UiRegions.isLeftSoftKey(x, y)) {
               this.keyReleased(-6);
            } else if (UiRegions.isRightSoftKey(x, y)) {
               this.keyReleased(-7);
            } else if (UiRegions.isMiddleRow(x, y)) {
               this.keyReleased(48);
            }
         } else if (UiRegions.isBottomBar(x, y)) {
            this.keyReleased(-5);
         }
         break;
      case 5:
         if (UiRegions.isUpRegion(x, y)) {
            this.keyReleased(-1);
         } else if (UiRegions.isDownRegion(x, y)) {
            this.keyReleased(-2);
         } else if (UiRegions.isLeftRegion(x, y)) {
            this.keyReleased(-3);
         } else if (UiRegions.isRightRegion(x, y)) {
            this.keyReleased(-4);
         } else if (UiRegions.isLeftSoftKey(x, y)) {
            this.keyReleased(-6);
         } else if (UiRegions.isRightSoftKey(x, y)) {
            this.keyReleased(-7);
         } else if (UiRegions.isMiddleRow(x, y)) {
            this.keyReleased(48);
         } else {
            this.keyReleased(57);
         }
      }

   }

   public final void update() {
      // Advances the sub-screen chosen by mode, then the shared screen shake.
      switch(mode) {
      case 0:
         // While a fade is running, map, HUD and ScreenEffect updates are all skipped. Only the
         // countdown runs, and after 12 frames it calls enterScene once and clears fading.
         if (this.fading) {
            // Example: startFade sets 12. Updates 1 to 11 count down to 1, and update 12 reaches 0
            // and calls enterScene. The countdown only runs in mode 0, so in any other mode fading
            // stays set and the counter holds.
            if (this.fadeCounter > 0) {
               --this.fadeCounter;
               if (this.fadeCounter == 0) {
                  SceneSwitcher.enterScene(this.fadeState, this.fadeValue);
                  this.fading = false;
               }
            }

            return;
         }

         this.world.update();
         // The HUD cooldown advances only in mode 0.
         this.hud.tickCooldown();
         break;
      case 1:
         this.shortcutMenu.update();
         break;
      case 2:
         this.world.update();
         break;
      case 3:
         this.world.update();
         break;
      case 4:
         this.battleScene.update();
         break;
      case 5:
         this.puzzle.update();
      }

      // Runs in every mode, but not during a mode 0 fade, because that branch returns first and
      // the shake stays frozen.
      ScreenEffect.updateShake();
   }

   /**
    * Sets a 12-frame countdown that update turns into SceneSwitcher.enterScene(fadeState, value).
    * It also starts the ScreenEffect tile overlay and stops the music at once.
    */
   public final void startFade(int scene, int value) {
      this.fadeValue = value;
      this.fadeState = scene;
      this.fading = true;
      // Calling again during a fade restarts the count at 12, and the later scene and value win.
      this.fadeCounter = 12;
      ScreenEffect.startTileEffect(3);
      Audio.stop();
   }

   /**
    * mode becomes 4 before the world is suspended. The battle is prepared for the current map,
    * then started with member1 and with member2 and member3 only if they are in the party, null
    * otherwise.
    */
   public final void startBattle(int battleId, int npcType) {
      System.out.println("-------------------------------------战斗Npc种类=" + npcType);
      mode = 4;
      this.world.suspend();
      this.battleScene.prepare(GameData2.mapId);
      this.battleScene.start(Session.member1, Session.member2.inParty ? Session.member2 : null, Session.member3.inParty ? Session.member3 : null, battleId, npcType);
   }

   /**
    * Reverses startBattle: the battle finishes, the world resumes and mode returns to 0.
    */
   public final void endBattle() {
      this.battleScene.finish();
      this.world.resume();
      mode = 0;
   }

   /**
    * The puzzle is initialised before mode switches to 5, so input, update and paint never reach
    * it uninitialised.
    */
   public final void openPuzzle() {
      this.puzzle.init();
      mode = 5;
   }

   /**
    * Only resets mode. The puzzle and battle objects are left as they are.
    */
   public final void backToMap() {
      mode = 0;
   }

   /**
    * During battle, pause sets GameData.pauseState and keeps the mode. Any other mode becomes 2,
    * which is left as 0 on resume.
    */
   public static void pause() {
      switch(mode) {
      case 4:
         GameData.pauseState = 1;
         return;
      default:
         mode = 2;
      }
   }

   /**
    * A pause from mode 1, 3 or 5 does not come back to that mode. Pause sets 2 and resume then
    * sets 0, so for example mode 3 becomes 0.
    */
   public static void resume() {
      switch(mode) {
      case 4:
         GameData.pauseState = 0;
         return;
      default:
         mode = 0;
      }
   }

   // Executes one script command with its two arguments.
   public final void runCommand(int command, int arg1, int arg2) {
      switch(command) {
      case 0:
         // Command 0 enters mode 3 and stops audio. Command 8 goes back to mode 0 and command 18
         // also returns to mode 0.
         mode = 3;
         Audio.stop();
         return;
      case 1:
         // Command 1 simulates a horizontal key: arg1 above 0 uses right (-4), and zero or
         // negative uses left (-3). arg2 1 presses, 0 releases, and any other value does nothing.
         if (arg1 > 0) {
            switch(arg2) {
            case 0:
               this.world.keyReleased(-4);
               return;
            case 1:
               this.world.keyPressed(-4);
               return;
            }
         } else {
            switch(arg2) {
            case 0:
               this.world.keyReleased(-3);
               return;
            case 1:
               this.world.keyPressed(-3);
               return;
            }
         }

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
         // Command 6 sets the leader's animation to arg1.
         this.world.leader.setAnimation(arg1);
         return;
      case 7:
         Audio.playMusic((byte)arg1);
         return;
      case 8:
         mode = 0;
         Audio.stop();
         return;
      case 9:
         this.world.setPosition(arg1, arg2);
         return;
      case 10:
         this.world.freeze();
         return;
      case 12:
         // arg1 packs two numbers as arg1 / 100 and arg1 % 100, so 1203 gives (12, 3). Commands
         // 24, 25 and 26 use the same packing but cast each part to byte, so the upper part must
         // stay below 128 to keep its value.
         this.world.entities.setEntityState(arg1 / 100, arg1 % 100);
         return;
      case 13:
         // Commands 13 and 14 press or release the digit key arg1. An index outside 0-9 sends
         // 1000, which no handler here matches.
         this.world.keyPressed(indexToKeyCode(arg1));
         return;
      case 14:
         this.world.keyReleased(indexToKeyCode(arg1));
         return;
      case 15:
         return;
      case 16:
         // Command 16: arg1 0 adds one of item arg2, 1 removes one, 2 adds one equipment with a
         // third value of 0. Any other arg1 adds arg2 to money, so a negative arg2 takes money
         // away.
         switch(arg1) {
         case 0:
            ItemManager.getInstance().addItem(arg2, 1);
            return;
         case 1:
            ItemManager.getInstance().removeItem(arg2, 1);
            return;
         case 2:
            ItemManager.getInstance().addEquipment(arg2, 1, 0);
            return;
         default:
            ItemManager.money += arg2;
            return;
         }
      case 17:
         Audio.playSound(arg1, arg2);
         return;
      case 18:
         this.cgScene.reset();
         ScreenEffect.reset();
         // Clears the scene player and effects before moving the view to (arg1, arg2) and going
         // back to mode 0.
         this.world.view.moveTo(arg1, arg2);
         mode = 0;
         return;
      case 21:
         return;
      case 22:
         return;
      case 23:
         return;
      case 24:
         this.world.entities.setEntityValue((byte)(arg1 / 100), (byte)(arg1 % 100), (byte)arg2);
         return;
      case 25:
         this.world.entities.setEntityFlag((byte)(arg1 / 100), (byte)(arg1 % 100), arg2 != 0);
         return;
      case 26:
         this.world.entities.removeEntity((byte)(arg1 / 100), (byte)(arg1 % 100));
         return;
      case 27:
         // Command 27 freezes on 0 and unfreezes on 1; command 10 only freezes.
         switch(arg1) {
         case 0:
            this.world.freeze();
            return;
         case 1:
            this.world.unfreeze();
            return;
         default:
            return;
         }
      case 28:
         this.cgScene.setScene(arg1);
         return;
      case 29:
         // Commands 29 to 32 share one shape: arg2 0 halts the entities and arg2 1 makes them face
         // -1, -2, -3 or -4. Those are the same codes the pointer mapping uses for up, down, left
         // and right.
         switch(arg2) {
         case 0:
            this.world.entities.halt();
            return;
         case 1:
            this.world.entities.face(-1);
            return;
         default:
            return;
         }
      case 30:
         switch(arg2) {
         case 0:
            this.world.entities.halt();
            return;
         case 1:
            this.world.entities.face(-2);
            return;
         default:
            return;
         }
      case 31:
         switch(arg2) {
         case 0:
            this.world.entities.halt();
            return;
         case 1:
            this.world.entities.face(-3);
            return;
         default:
            return;
         }
      case 32:
         switch(arg2) {
         case 0:
            this.world.entities.halt();
            return;
         case 1:
            this.world.entities.face(-4);
            return;
         default:
            return;
         }
      case 33:
         GameMapPanel.playTitle();
         return;
      case 34:
         GameMapPanel.playHint(arg1);
         return;
      case 35:
         GameMapPanel.playMessage(arg1);
         return;
      case 36:
         this.world.events.trigger(arg1);
         return;
      case 37:
         this.world.events.setEvent(arg1, arg2);
         return;
      case 39:
         this.world.entities.linkEntities((byte)arg1, (byte)arg2);
         return;
      case 40:
         this.world.entities.setEntityMode((byte)arg1, (byte)arg2);
         return;
      case 41:
         this.world.setTarget(arg1, arg2);
         return;
      case 43:
         // Command 43 asks for scene arg1 at once with value 0, with no fade countdown. The
         // exception is scene 2 while the shop is disabled, which selects the overlay screen's
         // first item instead.
         if (arg1 == 2 && !GameData2.shopEnabled) {
            MyMid.mymid.canM.overlayScreen.selectFirstItem();
         } else {
            SceneSwitcher.enterScene(arg1, 0);
         }

         return;
      case 44:
         Audio.playSound((byte)arg1, (byte)arg2);
         return;
      case 45:
         switch(arg1) {
         case 0:
            GameMapPanel.openStatusPanel();
            return;
         case 1:
            GameMapPanel.openItemPanel();
            return;
         case 2:
            GameMapPanel.openSystemPanel();
            return;
         default:
            return;
         }
      case 46:
         // Command 46 passes both arguments to Input.setProgress.
         Input.setProgress(arg1, arg2);
         return;
      case 47:
         this.world.entities.setGroupFlag((byte)arg1, arg2 != 0);
         return;
      case 48:
         GameMapPanel.openMessagePage((byte)arg1);
         return;
      case 49:
         Session.setFlag((byte)arg1, arg2 != 0);
         return;
      case 50:
         // Commands 50 and 51 store target values in GameData2, and only command 51 tells the HUD
         // to refresh the target.
         GameData2.targetLevel = arg1;
         return;
      case 51:
         GameData2.targetX = arg1;
         GameData2.targetY = arg2;
         this.hud.updateTarget();
         return;
      case 52:
         ScreenEffect.setEffectState(arg1);
         return;
      case 53:
         switch(arg1) {
         case 0:
            // arg1 0, 1 or 2 chooses the member who gains arg2 experience. GameData2.recalculate
            // runs even when arg1 matches no member.
            Session.member1.addExp(arg2);
            break;
         case 1:
            Session.member2.addExp(arg2);
            break;
         case 2:
            Session.member3.addExp(arg2);
         }

         GameData2.recalculate();
         return;
      case 54:
         switch(arg1) {
         case 1:
            // Only members 2 and 3 can join or leave, and member1 stays. arg2 1 joins and any
            // other value leaves. The inParty flag decides who startBattle passes and who command
            // 56 heals.
            if (Session.member2 != null) {
               if (arg2 == 1) {
                  Session.member2.inParty = true;
               } else {
                  Session.member2.inParty = false;
               }
            }
            break;
         case 2:
            if (Session.member3 != null) {
               if (arg2 == 1) {
                  Session.member3.inParty = true;
               } else {
                  Session.member3.inParty = false;
               }
            }
         }

         return;
      case 55:
         switch(arg1) {
         case 0:
            // stepCount is cleared by enterMap and kept by loadSaved. Counts 1 to 7 each reset
            // entity state (1, 0) and play music stepCount + 1, so the third call plays music 4.
            // From 8 on the count still rises but nothing else happens.
            ++GameData.stepCount;
            switch(GameData.stepCount) {
            case 1:
               this.world.entities.setEntityState(1, 0);
               Audio.playMusic((byte)2);
               break;
            case 2:
               this.world.entities.setEntityState(1, 0);
               Audio.playMusic((byte)3);
               break;
            case 3:
               this.world.entities.setEntityState(1, 0);
               Audio.playMusic((byte)4);
               break;
            case 4:
               this.world.entities.setEntityState(1, 0);
               Audio.playMusic((byte)5);
               break;
            case 5:
               this.world.entities.setEntityState(1, 0);
               Audio.playMusic((byte)6);
               break;
            case 6:
               this.world.entities.setEntityState(1, 0);
               Audio.playMusic((byte)7);
               break;
            case 7:
               this.world.entities.setEntityState(1, 0);
               Audio.playMusic((byte)8);
            }
            break;
         case 1:
            // Starts guide step 100 and sets guideTriggered, so keyPressed will not start step 0
            // afterwards.
            this.guideStep = 100;
            GameData2.guideTriggered = true;
         }

         return;
      case 56:
         // Restores HP and MP to their maximums for each member who exists and is in the party.
         if (Session.member1 != null && Session.member1.inParty) {
            Session.member1.setHp(Session.member1.getMaxHp());
            Session.member1.setMp(Session.member1.getMaxMp());
         }

         if (Session.member2 != null && Session.member2.inParty) {
            Session.member2.setHp(Session.member2.getMaxHp());
            Session.member2.setMp(Session.member2.getMaxMp());
         }

         if (Session.member3 != null && Session.member3.inParty) {
            Session.member3.setHp(Session.member3.getMaxHp());
            Session.member3.setMp(Session.member3.getMaxMp());
         }

         return;
      case 58:
         // Command 58 stores arg2 under index arg1 through GameData2.setVar. Command numbers with
         // no case here are ignored.
         GameData2.setVar(arg1, arg2);
      }

   }

   // Maps a digit 0-9 to the key code of that digit key.
   private static int indexToKeyCode(int index) {
      switch(index) {
      case 0:
         return 48;
      case 1:
         return 49;
      case 2:
         return 50;
      case 3:
         return 51;
      case 4:
         return 52;
      case 5:
         return 53;
      case 6:
         return 54;
      case 7:
         return 55;
      case 8:
         return 56;
      case 9:
         return 57;
      default:
         // Any index outside 0-9 gives 1000, a value none of the key codes in this class use.
         return 1000;
      }
   }
}
