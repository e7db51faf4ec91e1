/*
 * Animates repeated firework bursts inside a clip rectangle. Positions are fixed point with 8
 * fractional bits, so an origin of 10 becomes 2560. tick acts only on every sixth call: it
 * advances each Particle, and once the list is empty and the burst limit allows, spawns a fan of
 * 100 particles in one random color from the origin. tick and drawParticles are both synchronized
 * on this object, so a frame is never painted while particles are being spawned or advanced.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Fireworks {

    /**
     * The clipping rectangle where the fireworks should be visible
     */
    private int clipX, clipY, clipWidth, clipHeight;

    /**
     * Center point for the explosion
     */
    private int originX, originY;

    /**
     * Number of explosions to show, -1 for unlimited
     */
    private int maxBursts = -1;

    /**
     * Current number of explosions that have occurred
     */
    private int burstCount;

    /**
     * Frame counter used to control the speed of the explosion expansion
     */
    private int frameCounter;

    /**
     * Available colors for the explosion particles
     */
    private static final int COLORS[] = {
            0xff0000, // Red
            0x00ff00, // Green
            0xffff00, // Yellow
            0xff00ff, // Magenta
            0x00ffff  // Cyan
    };

    private final Random random = new Random();

    /**
     * List to hold all the active particles
     */
    private final SpriteList particles = new SpriteList();

    /**
     * Integer sine table
     */
    private static final int SINE_TABLE[] = {
            0, 44, 88, 128, 165, 196, 222, 241, 252, 256
    };

    public Fireworks(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        burstCount = 0;

        maxBursts = -1;


    }

    /**
     * Takes effect at the next burst, because existing particles keep their starting position.
     */
    public final void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /**
     * The clip is left set on the Graphics after drawing.
     */
    public final void paint(Graphics g) {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        drawParticles(g);
    }

    public final void clearParticles() {
        Particle sprite = particles.first();

        while (sprite != null) {
            // The next link is read before expire or advance is called, so the walk does not rely
            // on the particle's link after that call.
            Particle next = SpriteList.next(sprite);

            sprite.expire();

            sprite = next;
        }
    }

    public final synchronized void tick() {
        Particle sprite;
        frameCounter++;
        if (frameCounter < 6) return;
        frameCounter = 0;

        sprite = particles.first();

        while (sprite != null) {
            Particle next = SpriteList.next(sprite);

            sprite.advance();

            sprite = next;
        }

        // With maxBursts at -1 the bursts never stop; a new burst only starts after every particle
        // of the last one has left the list.
        if (particles.isEmpty() && (maxBursts == -1 || burstCount < maxBursts)) {
            burstCount++;

            int color = COLORS[randomInt(COLORS.length)];
            int x = originX << 8;
            int y = originY << 8;

            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < 10; j++) {
                    // Each loop step covers three table steps plus a random 0 to 2, giving angles
                    // 0 to 29 in units of 10 degrees.
                    int angleHorizontal = i * 3 + randomInt(3);
                    int angleVertical = j * 3 + randomInt(3);
                    // Adding 9 turns sine into cosine, since the table's period is 36; with j and
                    // the random offset both 0, sinVertical is 2*256 = 512.
                    int sinVertical = 2 * sine(angleVertical + 9);
                    // Continuing that example with i = 0: xVelocity = (512*256 << 8) >> 16 = 512,
                    // that is 2 pixels per step, and yVelocity = 0.
                    int xVelocity = (sinVertical * sine(angleHorizontal + 9) << 8) >> 16;
                    int yVelocity = (sinVertical * sine(angleHorizontal) << 8) >> 16;

                    // Lifetime is 20 to 39 steps; the last argument is the clip's bottom edge.
                    sprite = new Particle(x, y, xVelocity, yVelocity, color, 20 + randomInt(20), clipY + clipHeight);

                    particles.add(sprite);
                }
            }
        }
    }

    private synchronized void drawParticles(Graphics g) {
        for (Particle sprite = particles.first(); sprite != null; ) {
            Particle next = SpriteList.next(sprite);

            sprite.paint(g);

            sprite = next;
        }
    }

    /**
     * Clearing the sign bit keeps the result from 0 to limit-1; a limit of 0 throws
     * ArithmeticException.
     */
    private int randomInt(int limit) {
        return (random.nextInt() << 1 >>> 1) % limit;
    }

    /**
     * Quarter-wave table lookup scaled by 256 with 36 steps per turn; expects a non-negative
     * angle, and callers pass 0 to 38.
     */
    private static int sine(int angle) {
        int index;

        if ((index = angle % 36) <= 9) return SINE_TABLE[index];
        // Example: angle 20 gives index 20, which falls in the third quarter and returns
        // -SINE_TABLE[2] = -88.
        if (index <= 18) return SINE_TABLE[18 - index];
        if (index <= 27) return -SINE_TABLE[index - 18];
        return -SINE_TABLE[36 - index];
    }
}
