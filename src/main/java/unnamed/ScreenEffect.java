/*
 * Runs static, screen-wide effects over a 360-pixel-square play area: shake offsets, a white
 * flash, a tiled overlay, drifting particle sprites, and a transition of black top and bottom bars
 * edged with a mask image. Each start or set method only stores a counter and a flag. The
 * per-frame calls (updateShake and the draw methods) advance those counters as they run, so each
 * effect lasts a number of calls rather than a measured time. All state is static, so only one
 * transition and one particle mode exist at a time. drawTransition uses topMaskImage, which reset
 * loads if it is still null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenEffect {
  private static boolean shakeXActive, shakeYActive, flashActive, tileEffectActive;
  private static int flashFrames, shakeXFrames, shakeYFrames;
  /**
   * Random offsets for callers to shift drawing by. updateShake sets each axis from
   * Rand.nextInt(-5, 5) while that axis is active, and to 0 otherwise.
   */
  public static int shakeX, shakeY;
  public static Image topMaskImage;
  private static Image tileEffectImage;
  public static int tileEffectFrames;
  private static EffectSprite effectSprite0;
  // each row: active, x, y, dx, dy, direction timer, action, frame
  private static int[][] particles;
  private static EffectSprite effectSprite1;
  /**
   * -1 means no particle mode, and drawParticles returns at once.
   */
  private static int effectState = -1;

  private static int transitionType;

  /**
   * Height in pixels of each black bar. The top bar covers y 0 to offset and the bottom bar covers
   * 360 - offset to 360.
   */
  private static int transitionOffset;

  private static boolean transitionActive;

  /**
   * -1 means the countdown in updateShake is skipped, so shaking stays set until setShaking
   * changes it.
   */
  private static int shakeFrames;

  public static boolean shaking;

  /**
   * Zeroes the shake offsets and counters but leaves shakeXActive and shakeYActive as they are.
   * Images load only while still null, so repeated resets do not reload them.
   */
  public static void reset() {
    shakeX = shakeY = shakeXFrames = shakeYFrames = 0;
    if (topMaskImage == null) {
      topMaskImage = ImageLoader.load("/ui/tm.png");
    }
    if (tileEffectImage == null) {
      tileEffectImage = ImageLoader.load("/eff/eff_tm.png");
    }
    transitionOffset = 0;
    transitionActive = false;
  }

  public static void setEffectState(int effectState) {
    System.out.println("setScrEffstate   =" + effectState);
    // Choosing the mode already running returns early, so the current particles are not reseeded.
    if (effectState == ScreenEffect.effectState) {
      return;
    }
    ScreenEffect.effectState = effectState;
    switch (effectState) {
      case -1:
        return;
      case 0:
        // The particle array is allocated together with the mode's sprite, on the first selection
        // of that mode only.
        if (effectSprite0 == null) {
          effectSprite0 = new EffectSprite("/eff/eff_0.sprite", "/eff/eff_0.png");
          particles = new int[20][8];
        }
        for (int i = 0; i < particles.length; ++i) {
          particles[i][0] = 1;
          // Velocities are the negation of Rand.nextInt(4) + 1, so with non-negative draws mode 0
          // particles drift up and left. Each particle picks one of two animations.
          particles[i][1] = Rand.nextInt(460);
          particles[i][2] = Rand.nextInt(480);
          particles[i][3] = -(Rand.nextInt(4) + 1);
          particles[i][4] = -(Rand.nextInt(4) + 1);
          particles[i][5] = Rand.nextInt(20) + 10;
          particles[i][6] = Rand.nextInt(2);
          particles[i][7] = 0;
        }
        return;
      case 1:
        if (effectSprite1 == null) {
          effectSprite1 = new EffectSprite("/eff/eff_1.sprite", "/eff/eff_1.png");
          particles = new int[15][8];
        }
        for (int i = 0; i < particles.length; ++i) {
          particles[i][0] = 1;
          // Mode 1 uses positive velocities, so particles drift down and right, and it uses
          // animation 0 only.
          particles[i][1] = Rand.nextInt(360);
          particles[i][2] = Rand.nextInt(360);
          particles[i][3] = Rand.nextInt(3) + 1;
          particles[i][4] = Rand.nextInt(3) + 1;
          particles[i][5] = Rand.nextInt(20) + 10;
          particles[i][6] = 0;
          particles[i][7] = 0;
        }
        break;
      default:
        break;
    }
  }

  /**
   * Only the shaking flag and its countdown live here. For positive frames N, updateShake clears
   * shaking on its Nth call. With -1 the flag never clears on its own.
   */
  public static void setShaking(boolean willShake, int frames) {
    shaking = willShake;
    shakeFrames = frames;
  }

  /**
   * drawTileEffect counts down only while the count is above 0, so frames 0 leaves the overlay on
   * with nothing here to turn it off.
   */
  public static void startTileEffect(int frames) {
    tileEffectFrames = frames;
    tileEffectActive = true;
  }

  public static void startFlash(int frames) {
    flashActive = true;
    // The count is tripled because drawFlash paints white only on multiples of 3. For frames 2 the
    // count is 6, and white is painted at 6, 3 and 0 over 7 calls before the flash ends.
    flashFrames = 3 * frames;
  }

  /**
   * Sets the bar height each type starts from. Positive types grow the bars by 10 per draw and
   * negative types shrink them. Type 0 and unknown types leave the offset and the active flag
   * unchanged.
   */
  public static void setTransitionType(int transType) {
    transitionType = transType;
    switch (transType) {
      case 1:
        transitionOffset = 0;
        transitionActive = true;
        break;
      case 2:
        transitionOffset = 0;
        transitionActive = true;
        break;
      case 3:
        transitionOffset = 90;
        transitionActive = true;
        break;
      case 4:
        transitionOffset = 45;
        transitionActive = true;
        break;
      case 10:
        transitionOffset = 180;
        transitionActive = true;
        break;
      case -4:
        transitionOffset = 180;
        transitionActive = true;
        break;
      case -3:
        transitionOffset = 180;
        transitionActive = true;
        break;
      case -2:
        transitionOffset = 200;
        transitionActive = true;
        break;
      case -1:
        transitionOffset = 90;
        transitionActive = true;
    }
  }

  public static boolean isTransitionActive() {
    return transitionActive;
  }

  /**
   * Each bar branch fills the top bar and draws the mask below it with anchor 20 (TOP|LEFT). It
   * then fills the bottom bar and draws the mask rotated 180 degrees (transform 3) with anchor 36
   * (BOTTOM|LEFT), so the mask sits on top of the bottom bar. Drawing happens before the step, so
   * the first frame shows the starting height.
   */
  public static void drawTransition(Graphics g) {
    switch (transitionType) {
      case 0:
        transitionActive = false;
        return;
      case 1:
        g.setColor(0);
        g.fillRect(0, 0, 360, transitionOffset);
        g.drawImage(topMaskImage, 0, transitionOffset, 20);
        g.fillRect(0, 360 - transitionOffset, 360, transitionOffset);
        g.drawRegion(topMaskImage, 0, 0, topMaskImage.getWidth(), topMaskImage.getHeight(), 3, 0, 360 - transitionOffset, 36);
        // Type 1 is drawn at 0, 10, …, 90. The step to 100 clamps to 90 and ends the transition
        // after 10 calls, and the bars then stay at 90 on later calls.
        if ((transitionActive) && ((transitionOffset += 10) > 90)) {
          transitionOffset = 90;
          transitionActive = false;
        }
        break;
      case 2:
        g.setColor(0);
        g.fillRect(0, 0, 360, transitionOffset);
        g.drawImage(topMaskImage, 0, transitionOffset, 20);
        g.fillRect(0, 360 - transitionOffset, 360, transitionOffset);
        g.drawRegion(topMaskImage, 0, 0, topMaskImage.getWidth(), topMaskImage.getHeight(), 3, 0, 360 - transitionOffset, 36);
        // Once the bars reach 200, the type switches to 10, so later calls paint the whole screen
        // black.
        if ((transitionActive) && ((transitionOffset += 10) > 200)) {
          transitionOffset = 200;
          transitionActive = false;
          transitionType = 10;
        }
        break;
      case 3:
        g.setColor(0);
        g.fillRect(0, 0, 360, transitionOffset);
        g.drawImage(topMaskImage, 0, transitionOffset, 20);
        g.fillRect(0, 360 - transitionOffset, 360, transitionOffset);
        g.drawRegion(topMaskImage, 0, 0, topMaskImage.getWidth(), topMaskImage.getHeight(), 3, 0, 360 - transitionOffset, 36);
        // Type 3 grows from 90 to 180, where the two bars already meet, then hands over to type
        // 10. Type 4 below does the same starting from 45.
        if ((transitionActive) && ((transitionOffset += 10) > 180)) {
          transitionOffset = 180;
          transitionActive = false;
          transitionType = 10;
        }
        break;
      case 4:
        g.setColor(0);
        g.fillRect(0, 0, 360, transitionOffset);
        g.drawImage(topMaskImage, 0, transitionOffset, 20);
        g.fillRect(0, 360 - transitionOffset, 360, transitionOffset);
        g.drawRegion(topMaskImage, 0, 0, topMaskImage.getWidth(), topMaskImage.getHeight(), 3, 0, 360 - transitionOffset, 36);
        if ((transitionActive) && ((transitionOffset += 10) > 180)) {
          transitionOffset = 180;
          transitionActive = false;
          transitionType = 10;
        }
        break;
      case 10:
        g.setColor(0);
        g.fillRect(0, 0, 360, 360);
        transitionActive = false;
        break;
      case -1:
        g.setColor(0);
        g.fillRect(0, 0, 360, transitionOffset);
        g.drawImage(topMaskImage, 0, transitionOffset, 20);
        g.fillRect(0, 360 - transitionOffset, 360, transitionOffset);
        g.drawRegion(topMaskImage, 0, 0, topMaskImage.getWidth(), topMaskImage.getHeight(), 3, 0, 360 - transitionOffset, 36);
        // Shrinks from 90 to 0, then switches to type 0, so the next call only clears the flag and
        // draws nothing.
        if ((transitionActive) && ((transitionOffset -= 10) < 0)) {
          transitionOffset = 0;
          transitionActive = false;
          transitionType = 0;
        }
        break;
      case -2:
        g.setColor(0);
        g.fillRect(0, 0, 360, transitionOffset);
        g.drawImage(topMaskImage, 0, transitionOffset, 20);
        g.fillRect(0, 360 - transitionOffset, 360, transitionOffset);
        g.drawRegion(topMaskImage, 0, 0, topMaskImage.getWidth(), topMaskImage.getHeight(), 3, 0, 360 - transitionOffset, 36);
        if ((transitionActive) && ((transitionOffset -= 10) < 0)) {
          transitionOffset = 0;
          transitionActive = false;
          transitionType = 0;
        }
        
        break;
      case -3:
        g.setColor(0);
        g.fillRect(0, 0, 360, transitionOffset);
        g.drawImage(topMaskImage, 0, transitionOffset, 20);
        g.fillRect(0, 360 - transitionOffset, 360, transitionOffset);
        g.drawRegion(topMaskImage, 0, 0, topMaskImage.getWidth(), topMaskImage.getHeight(), 3, 0, 360 - transitionOffset, 36);
        // Type -3 reverses type 3, shrinking the bars from 180 back to 90 and stopping there
        // without a type change. Type -4 stops at 45 instead.
        if ((transitionActive) && ((transitionOffset -= 10) < 90)) {
          transitionOffset = 90;
          transitionActive = false;
        }
        break;
      case -4:
        g.setColor(0);
        g.fillRect(0, 0, 360, transitionOffset);
        g.drawImage(topMaskImage, 0, transitionOffset, 20);
        g.fillRect(0, 360 - transitionOffset, 360, transitionOffset);
        g.drawRegion(topMaskImage, 0, 0, topMaskImage.getWidth(), topMaskImage.getHeight(), 3, 0, 360 - transitionOffset, 36);
        if ((transitionActive) && ((transitionOffset -= 10) < 45)) {
          transitionOffset = 45;
          transitionActive = false;
        }
        break;
      // Unknown types cover the screen in black and end at once.
      default:
        g.setColor(0);
        g.fillRect(0, 0, 360, 360);
        transitionActive = false;
    }
  }

  /**
   * Calls made while the axis is already shaking are ignored, so they neither extend nor shorten
   * the running shake.
   */
  public static void startShakeX(int frames) {
    if (!shakeXActive) {
      shakeXActive = true;
      shakeXFrames = frames;
    }
  }

  public static void startShakeY(int frames) {
    if (!shakeYActive) {
      shakeYActive = true;
      shakeYFrames = frames;
    }
  }

  /**
   * Each live particle is drawn first and then advanced, so the position drawn is the one from
   * before this frame's move.
   */
  public static void drawParticles(Graphics g) {
    if (effectState == -1) {
      return;
    }
    for (int i = 0; i < particles.length; ++i) {
      if (particles[i][0] == 1) {
        switch (effectState) {
          case 0:
            if (effectSprite0 == null) {
              return;
            }
            effectSprite0.setAnimation(particles[i][6]);
            effectSprite0.setFrame(particles[i][7]);
            effectSprite0.draw(g, particles[i][1], particles[i][2]);
            // The animation frame wraps to 0 after the sprite's last frame.
            if (++particles[i][7] > effectSprite0.getFrameCount() - 1) {
              particles[i][7] = 0;
            }
            particles[i][1] += particles[i][3];
            particles[i][2] += particles[i][4];
            // The post-decrement tests the old value. A timer of 10 runs through 0 and rerolls
            // direction on the 12th call, when the tested value is -1.
            if (particles[i][5]-- < 0) {
              particles[i][3] = -(Rand.nextInt(4) + 1);
              particles[i][4] = -(Rand.nextInt(4) + 1);
              particles[i][5] = Rand.nextInt(20) + 10;
            }
            // A mode 0 particle that passes the top or left edge respawns at a random point and
            // restarts its animation.
            if ((particles[i][1] < 0) || (particles[i][2] < 0)) {
              particles[i][1] = Rand.nextInt(480);
              particles[i][2] = Rand.nextInt(480);
              particles[i][3] = -(Rand.nextInt(4) + 1);
              particles[i][4] = -(Rand.nextInt(4) + 1);
              particles[i][5] = Rand.nextInt(20) + 10;
              particles[i][6] = Rand.nextInt(2);
              particles[i][7] = 0;
            }
            break;
          case 1:
            if (effectSprite1 == null) {
              return;
            }
            effectSprite1.setFrame(particles[i][7]);
            effectSprite1.draw(g, particles[i][1], particles[i][2]);
            if (++particles[i][7] > effectSprite1.getFrameCount() - 1) {
              particles[i][7] = 0;
            }
            particles[i][1] += particles[i][3];
            particles[i][2] += particles[i][4];
            // Mode 1 rerolls with a longer timer range (30 instead of 20).
            if (particles[i][5]-- < 0) {
              particles[i][3] = (Rand.nextInt(3) + 1);
              particles[i][4] = (Rand.nextInt(3) + 1);
              particles[i][5] = (Rand.nextInt(30) + 10);
            }
            // A mode 1 particle that passes x or y 360 respawns at x 0, with y lowered by 120 so
            // it can start above the top edge.
            if ((particles[i][1] <= 360) && (particles[i][2] <= 360)) {
              break;
            }
            particles[i][1] = 0;
            particles[i][2] = (Rand.nextInt(360) - 120);
            particles[i][3] = (Rand.nextInt(3) + 1);
            particles[i][4] = (Rand.nextInt(3) + 1);
            particles[i][5] = (Rand.nextInt(20) + 10);
            particles[i][6] = 0;
            particles[i][7] = 0;
        }
      }
    }
  }

  public static void drawFlash(Graphics g) {
    if (!flashActive) {
      return;
    }
    // The flash blinks: white appears on one call in three, counting down from the tripled count.
    if (flashFrames % 3 == 0) {
      g.setColor(16777215);
      g.fillRect(0, 0, 360, 360);
    }
    if (--flashFrames < 0) {
      flashFrames = 0;
      flashActive = false;
    }
  }

  public static void drawTileEffect(Graphics g) {
    if (!tileEffectActive) {
      return;
    }
    // Tiles the overlay image on an 8 by 8 grid at 50-pixel steps, with tile origins from 0 to
    // 350.
    for (int i = 0; i < 8; ++i) {
      for (int j = 0; j < 8; ++j) {
        g.drawImage(tileEffectImage, i * 50, j * 50, 20);
      }
    }
    if (tileEffectFrames > 0) {
      // With frames 3, the overlay draws on three calls and switches off when the count reaches 0.
      if (--tileEffectFrames == 0) {
        tileEffectActive = false;
      }
    }
  }

  /**
   * Meant to be called once per frame. An axis started with N frames gets a random offset on N + 1
   * calls, because the call that finds the count at 0 still sets an offset before the next call
   * resets it to 0.
   */
  public static void updateShake() {
    if (shakeXActive) {
      if (shakeXFrames > 0) {
        --shakeXFrames;
      } else {
        shakeXActive = false;
      }
      shakeX = Rand.nextInt(-5, 5);
    } else {
      shakeX = 0;
    }
    if (shakeYActive) {
      if (shakeYFrames > 0) {
        --shakeYFrames;
      } else {
        shakeYActive = false;
      }
      shakeY = Rand.nextInt(-5, 5);
    } else {
      shakeY = 0;
    }
    // The -1 check keeps an endless shake from being counted down.
    if ((shaking) && (shakeFrames != -1) && (--shakeFrames == 0)) {
      shaking = false;
    }
  }
}
