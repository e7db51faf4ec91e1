/*
 * Hosts every screen of the game on one 360-by-360 full-screen canvas and drives them from a loop
 * thread started in the constructor. Key and pointer events, painting and per-frame updates are
 * each routed by the static currentScreen to the matching screen object, which the load and
 * release methods create and drop. gameState 0 (set when the canvas is hidden) and privacyFlag 0
 * stop that routing and show a prompt or notice instead, and a width other than 360 blocks keys,
 * updates and normal painting. Pausing is shared between hideNotify, showNotify and run through
 * isPaused and the canvas monitor.
 */
package mian;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Audio;
import unnamed.CgScene;
import unnamed.Controller;
import unnamed.GameData2;
import unnamed.GameMain;
import unnamed.Input;
import unnamed.MainMenuScreen;
import unnamed.MenuScreen;
import unnamed.PurchaseScreen;
import unnamed.Rand;
import unnamed.SceneSwitcher;
import unnamed.ScreenEffect;
import unnamed.UiRegions;

/**
 * Single canvas that owns every screen and runs the game loop on its own thread. currentScreen
 * picks the active screen: -1 scene switcher, 0 logo/menu, 1 main menu, 2 game, 4 cutscene, 5
 * purchase overlay; 3 and any other value do nothing.
 */
public final class GameCanvas extends Canvas implements Runnable {

   /**
    * 1 lets input and updates reach the screens; hideNotify sets 0, which shows a continue prompt
    * until a key or tap returns it to 1.
    */
   private int gameState = 1;
   private boolean isPaused = false;
   public static int frameCount = 0;
   public static int currentScreen = 0;
   /**
    * While this is 0 the notice built from privacyLines is drawn and only the two soft keys act;
    * it starts at 1, so the notice stays hidden unless something sets it to 0.
    */
   private byte privacyFlag = 1;
   private String privacyText = "您好，该版本为演示版，所有版权归示例软件工作室所有，该版本仅对合作伙伴演示之用，不得用作各种渠道的申报评审，不得转发第三方！";
   private String[] privacyLines = null;
   private GameMain gameMain;
   private MainMenuScreen mainMenuScreen;
   private MenuScreen menuScreen;
   private CgScene cutscene;
   private SceneSwitcher sceneSwitcher;
   public PurchaseScreen overlayScreen;
   public GameData2 settings;
   private long frameStartTime;
   private long frameElapsed;
   /**
    * Target frame length in milliseconds for run: a frame whose work took 12 ms sleeps the
    * remaining 18 ms.
    */
   private int frameDelay = 30;

   public GameCanvas() {
      this.settings = new GameData2();
      // When GameData2 reports version 0, its records are saved once at startup.
      if (GameData2.getVersion() == 0) {
         GameData2.saveRecords();
      }

      this.sceneSwitcher = new SceneSwitcher();
      SceneSwitcher.loadResources();
      this.loadTitle();
      if (this.overlayScreen == null) {
         this.overlayScreen = new PurchaseScreen();
      }

      this.setFullScreenMode(true);
      (new Thread(this)).start();
      // The loop thread is already started, so it may run while the fields below are still being
      // set.
      frameCount = 0;
      Input.progress = -1;
      Input.subProgress = -1;
      // The notice text is split once here, with the '&' character and 340 passed to
      // Rand.wrapText, into the lines paint draws from y 80.
      this.privacyLines = Rand.wrapText(UiRegions.font, this.privacyText, '&', 340);
   }

   public final void loadTitle() {
      this.menuScreen = new MenuScreen();
      this.menuScreen.init();
   }

   public final void openPanel(int scene) {
      // The cutscene is created on first use and reused until closePanel drops it.
      if (this.cutscene == null) {
         this.cutscene = new CgScene();
      }

      this.cutscene.enterScene(scene);
   }

   public final void closePanel() {
      // Requires an open cutscene, since it is dereferenced before being cleared.
      this.cutscene.release();
      this.cutscene = null;
   }

   public final void releaseTitle() {
      // Requires menuScreen to be present; afterwards currentScreen must have left 0, because
      // keys, paint and updates for screen 0 all use menuScreen.
      this.menuScreen.clearLogo();
      this.menuScreen = null;
   }

   public final void loadGame(int index) {
      // An existing GameMain is reused, so entering another map does not rebuild it.
      if (this.gameMain == null) {
         this.gameMain = new GameMain();
      }

      this.gameMain.enterMap(index);
   }

   public final void resumeGame() {
      if (this.gameMain == null) {
         this.gameMain = new GameMain();
      }

      this.gameMain.loadSaved();
   }

   /**
    * Must only be called while a game is loaded, because gameMain is dereferenced before
    * being cleared.
    */
   public final void releaseGame() {
      this.gameMain.release();
      this.gameMain = null;
   }

   public final void loadMenu() {
      if (this.mainMenuScreen == null) {
         this.mainMenuScreen = new MainMenuScreen();
      }

      this.mainMenuScreen.loadResources();
   }

   public final void releaseMenu() {
      // Only drops the reference; currentScreen must have left 1 first, as keys, paint and updates
      // for screen 1 use mainMenuScreen.
      this.mainMenuScreen = null;
   }

   protected final void keyPressed(int key) {
      // Keys are ignored unless the width is exactly 360, matching the fixed layout; paint shows a
      // message instead.
      if (360 != this.getWidth()) {
         return;
      }

      switch(this.gameState) {
         case 0:
            // A key in the paused state only resumes: gameState returns to 1 and
            // Controller.player, stopped by hideNotify, starts again; the key is not passed on.
            this.gameState = 1;
            Controller.player.start();
            break;
         case 1:
            // While the notice is up, the left soft key (-6) dismisses it and the right soft key
            // (-7) exits through MyMid; other keys do nothing and no screen sees them.
            if (this.privacyFlag == 0) {
               switch(key) {
                  case -7:
                     MyMid.mymid.exit();
                     return;
                  case -6:
                     this.privacyFlag = 1;
                     return;
                  default:
                     return;
               }
            }

            switch(currentScreen) {
               case -1:
                  this.sceneSwitcher.onKeyPressed(key);
                  return;
               case 0:
                  this.menuScreen.onKeyPressed(key);
                  return;
               case 1:
                  this.mainMenuScreen.onKeyPressed(key);
                  return;
               case 2:
                  this.gameMain.keyPressed(key);
                  return;
               case 3:
               default:
                  return;
               case 4:
                  this.cutscene.onKeyPressed(key);
                  return;
               case 5:
                  // Screen 5 receives key presses and paint calls but no key releases, pointer
                  // events or updates.
                  this.overlayScreen.handleKey(key);
                  return;
            }
      }

   }

   protected final void keyReleased(int key) {
      if (360 != this.getWidth()) {
         return;
      }

      switch(this.gameState) {
         case 0:
         default:
            break;
         case 1:
            // Releases are dropped while the notice is shown, and in state 0 as well.
            if (this.privacyFlag == 0) {
               return;
            }

            switch(currentScreen) {
               case -1:
                  this.sceneSwitcher.onKeyReleased(key);
                  return;
               case 0:
                  this.menuScreen.onKeyReleased(key);
                  return;
               case 1:
                  this.mainMenuScreen.onKeyReleased(key);
                  return;
               case 2:
                  this.gameMain.keyReleased(key);
               case 3:
               default:
                  return;
               case 4:
                  this.cutscene.onKeyReleased(key);
                  return;
            }
      }

   }

   protected final void pointerPressed(int x, int y) {
      switch(this.gameState) {
         case 0:
            // Pointer events skip the width check; a tap in state 0 becomes a centre key press
            // (-5), which resumes only if keyPressed's width check passes.
            this.keyPressed(-5);
            break;
         case 1:
            // Taps are ignored during the notice, so it can only be answered with the soft keys.
            if (this.privacyFlag == 0) {
               return;
            }

            switch(currentScreen) {
               case -1:
               case 3:
               default:
                  break;
               case 0:
                  this.menuScreen.onPointerPressed(x, y);
                  break;
               case 1:
                  this.mainMenuScreen.onPointerPressed(x, y);
                  break;
               case 2:
                  this.gameMain.pointerPressed(x, y);
                  break;
               case 4:
                  this.cutscene.onPointerPressed(x, y);
            }
      }

   }

   protected final void pointerReleased(int x, int y) {
      switch(this.gameState) {
         case 0:
            break;
         case 1:
            if (this.privacyFlag == 0) {
               return;
            }

            // Only the main menu and game screens receive pointer releases.
            switch(currentScreen) {
               case -1:
               case 0:
               case 3:
               default:
                  break;
               case 1:
                  this.mainMenuScreen.onPointerReleased(x, y);
                  break;
               case 2:
                  this.gameMain.pointerReleased(x, y);
            }
      }

   }

   protected final void paint(Graphics g) {
      g.setColor(0);
      // The full 360-by-360 area is cleared to black before any branch draws.
      g.fillRect(0, 0, 360, 360);
      if (360 != this.getWidth()) {
         g.setColor(16777215);
         // Anchor 17 (HCENTER|TOP) centres the message horizontally; it replaces all drawing
         // whenever the canvas is not 360 wide.
         g.drawString("游戏不支持横屏", 180, 180, 17);
      } else if (this.gameState == 0) {
         g.setColor(16777215);
         g.drawString("按任意键继续", 180, 180, 17);
      } else if (this.privacyFlag == 0) {
         // 16711680 is 0xFF0000, so the notice title is red while the body is white.
         g.setColor(16711680);
         g.setFont(UiRegions.font);
         g.drawString("声    明", 180, 40, 17);
         g.setColor(16777215);
         g.setFont(UiRegions.font);

         for (int i = 0; i < this.privacyLines.length; i++) {
            // Lines step by fontHeight + 2: with fontHeight 14 they start at y 80, 96, 112,
            // anchored TOP|LEFT (20) at x 10.
            g.drawString(this.privacyLines[i], 10, 80 + i * (UiRegions.fontHeight + 2), 20);
         }

         // Anchors 68 and 72 are BASELINE|LEFT and BASELINE|RIGHT, placing the two labels in the
         // bottom corners over the soft keys.
         g.drawString("同意", 1, 359, 68);
         g.drawString("不同意", 359, 359, 72);
      } else {
         switch(currentScreen) {
            case -1:
               SceneSwitcher.drawLoading(g);
               break;
            case 0:
               this.menuScreen.render(g);
               break;
            case 1:
               this.mainMenuScreen.drawScreen(g, 0, 0);
               break;
            case 2:
               // The ScreenEffect shake offsets are handed to GameMain.paint each frame, so a
               // shake moves the game view.
               this.gameMain.paint(g, ScreenEffect.shakeX, ScreenEffect.shakeY);
            case 3:
            default:
               break;
            case 4:
               this.cutscene.render(g);
               break;
            case 5:
               this.overlayScreen.drawScreen(g);
         }
      }

   }

   protected final void showNotify() {
      super.showNotify();
      // notify and clearing isPaused happen under the lock run checks isPaused in, waking the loop
      // if it waits.
      synchronized(this) {
         this.notify();
         this.isPaused = false;
      }
   }

   protected final void hideNotify() {
      super.hideNotify();
      // Set without the lock; run notices it at its next frame start and waits there.
      this.isPaused = true;
      // Returning to the canvas therefore shows the continue prompt until the player presses a key
      // or taps.
      this.gameState = 0;
      Controller.player.stop();
      // Audio is stopped only when a game is loaded.
      if (this.gameMain != null) {
         Audio.stop();
      }

   }

   public final void run() {
      while(true) {
         // Checked only once per frame, so a frame already in progress finishes before the thread
         // waits. It is read under the lock showNotify clears it in, so no wakeup is lost. A
         // spurious wakeup simply lets one frame run.
         synchronized(this) {
            if (this.isPaused) {
               try {
                  this.wait();
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
         }

         this.frameStartTime = System.currentTimeMillis();
         // repaint only requests a paint, so the update below may run before or after this frame's
         // paint.
         this.repaint();

         // Logic freezes under the same conditions that block keys: wrong width, notice shown or
         // paused prompt; repainting continues.
         if (360 == this.getWidth() && this.privacyFlag != 0 && this.gameState != 0) {
            switch(currentScreen) {
               case -1:
                  this.sceneSwitcher.updateTransition();
                  break;
               case 0:
                  this.menuScreen.update();
                  break;
               case 1:
                  this.mainMenuScreen.updateAnimation();
                  break;
               case 2:
                  this.gameMain.update();
               case 3:
               default:
                  break;
               case 4:
                  this.cutscene.update();
            }
         }

         // Post-increment trace: at 10000 the test fails and the value becomes 10001; next frame
         // 10001 > 10000 passes and it is reset, so it runs from 0 to 10001.
         if (UiRegions.frameCounter++ > 10000) {
            UiRegions.frameCounter = 0;
         }

         // sleep away the rest of the frame time
         this.frameElapsed = System.currentTimeMillis() - this.frameStartTime;
         // Frames longer than frameDelay run back to back with no sleep.
         if (this.frameElapsed < this.frameDelay) {
            try {
               Thread.sleep(this.frameDelay - this.frameElapsed);
            } catch (InterruptedException ignored) {
            }
         }
      }
   }
}
