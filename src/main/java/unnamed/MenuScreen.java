/*
 * Shows a logo sequence and then a two-choice prompt, driven by the paint and key calls GameCanvas
 * forwards while currentScreen is 0. In stage 0 render advances logoIndex on a paint-counted timer
 * and a key press can skip ahead; leaving the last logo goes to stage 1, or straight to scene 1
 * when showSoundPrompt is false. In stage 1 the soft keys, or taps on their regions, set
 * Controller.volume and call SceneSwitcher.changeScene(1, -1). update is empty, so all timing
 * comes from render.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import mian.Screen;

/**
 * The logo sequence (stage 0) followed by a prompt (stage 1) whose soft keys choose how
 * Controller.volume is set before moving to scene 1.
 */
public final class MenuScreen implements Screen {
   private int stage = 0;
   private Image logoImage;
   /**
    * Fill colour behind each logo, indexed by logoIndex; the three entries cover indices 0 to 2.
    */
   private final int[] bgColors = new int[]{16748544, 4338481, 4338481};
   /**
    * Counts paints, not milliseconds.
    */
   private byte timer = 0;
   private byte logoIndex = 0;
   private Image bgImage;
   private Image logoLeft;
   private Image logoMid;
   private Image logoRight;
   /**
    * Never set false in this class, so the sequence here always reaches stage 1.
    */
   private boolean showSoundPrompt = true;

   public final void clearLogo() {
      this.logoImage = null;
   }

   public final void init() {
      this.stage = 0;
      // Only stage is reset; logoIndex and timer keep their values, so a reused instance resumes
      // at its current logo.
      this.loadLogo(this.logoIndex);
      // The background and corner images load once and stay across init calls; clearLogo drops
      // only logoImage.
      if (this.bgImage == null) {
         this.bgImage = ImageLoader.load("/cg/cg_bg.png");
         this.logoLeft = ImageLoader.load("/logo/sbg_0.png");
         this.logoMid = ImageLoader.load("/logo/sbg_1.png");
         this.logoRight = ImageLoader.load("/logo/sbg_2.png");
      }

   }

   public final void onKeyPressed(int key) {
      switch(this.stage) {
         case 0:
            switch(key) {
               case -5:
               case 53:
                  // At logo 0 a press advances to logo 1 and restarts the timer; at logo 1 a press
                  // does nothing and the timer must carry on; at logo 2 it leaves the sequence.
                  if (this.logoIndex == 2) {
                     if (this.showSoundPrompt) {
                        this.stage = 1;
                     } else {
                        SceneSwitcher.changeScene(1, -1);
                     }
                  } else if (this.logoIndex < 1) {
                     ++this.logoIndex;
                     this.timer = 0;
                     this.loadLogo(this.logoIndex);
                  }
               default:
                  break;
            }

            return;
         case 1:
            switch(key) {
               case -7:
                  // The right soft key sets the volume to 0 and the left sets it to 60; both then
                  // move to scene 1.
                  Controller.volume = 0;
                  SceneSwitcher.changeScene(1, -1);
                  break;
               case -6:
                  Controller.volume = 60;
                  SceneSwitcher.changeScene(1, -1);
            }

         default:
      }
   }

   public final void onKeyReleased(int key) {
   }

   public final void render(Graphics g) {
      switch(this.stage) {
         case 0:
            g.setColor(this.bgColors[this.logoIndex]);
            g.fillRect(0, 0, 360, 360);
            g.drawImage(this.logoImage, 180, 180, 3);
            // The test sees 0 to 61 and passes when timer was 61, so a logo advances on the 62nd
            // paint.
            if (this.timer++ > 60) {
               if (this.logoIndex < 2) {
                  ++this.logoIndex;
                  this.timer = 0;
                  // Moving from logo 1 to 2 leaves stage 0 and returns before loadLogo, so this
                  // path never loads index 2's image.
                  if (this.logoIndex > 1) {
                     if (this.showSoundPrompt) {
                        this.stage = 1;
                     } else {
                        SceneSwitcher.changeScene(1, -1);
                     }

                     return;
                  }
               }

               this.loadLogo(this.logoIndex);
            }
            break;
         case 1:
            g.setColor(0);
            g.fillRect(0, 0, 360, 360);
            // Anchor 10 (VCENTER|RIGHT) puts bgImage left of centre and the mirrored copy with
            // anchor 6 (VCENTER|LEFT) to its right, making a symmetric background from one image.
            g.drawImage(this.bgImage, 180, 180, 10);
            g.drawRegion(this.bgImage, 0, 0, this.bgImage.getWidth(), this.bgImage.getHeight(), Sprite.TRANS_MIRROR, 180, 180, 6);
            g.drawImage(ScreenEffect.topMaskImage, 0, 40, 20);
            // The same mask, rotated 180 degrees, is pinned by its bottom-left corner (anchor 36)
            // to y 320, mirroring the top one at y 40.
            g.drawRegion(ScreenEffect.topMaskImage, 0, 0, ScreenEffect.topMaskImage.getWidth(), ScreenEffect.topMaskImage.getHeight(), Sprite.TRANS_ROT180, 0, 320, 36);
            g.setColor(16777215);
            g.drawImage(this.logoLeft, 180, 180, 3);
            // Anchors 36 and 40 pin these images to the bottom-left and bottom-right corners.
            g.drawImage(this.logoMid, 0, 360, 36);
            g.drawImage(this.logoRight, 360, 360, 40);
         default:
      }
   }

   public final void onPointerPressed(int x, int y) {
      switch(this.stage) {
         case 0:
            this.onKeyPressed(-5);
            break;
         case 1:
            // Both tests run, but the left (x 0 to 36) and right (x 324 to 360) regions do not
            // overlap, so at most one key is sent.
            if (UiRegions.isLeftSoftKey(x, y)) {
               this.onKeyPressed(-6);
            }

            if (UiRegions.isRightSoftKey(x, y)) {
               this.onKeyPressed(-7);
            }
      }

   }

   public final void update() {
   }

   private Image loadLogo(int index) {
      // Dropping the old image first lets it be collected before the next one loads.
      if (this.logoImage != null) {
         this.logoImage = null;
      }

      // An index outside 0 to 2 leaves logoImage null.
      switch(index) {
         case 0:
            this.logoImage = ImageLoader.load("/logo/logo0.png");
            break;
         case 1:
            this.logoImage = ImageLoader.load("/logo/logo1.png");
            break;
         case 2:
            this.logoImage = ImageLoader.load("/logo/logo1.png");
            break;
      }

      return this.logoImage;
   }
}
