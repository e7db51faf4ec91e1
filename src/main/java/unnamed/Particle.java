package unnamed;

import javax.microedition.lcdui.Graphics;

/** One spark of a firework; positions and velocities are fixed point with 8 fractional bits. */
public final class Particle {

    SpriteList list;
    Particle prev, next;
    private int x, y, vx, vy;
    private final int color;
    private int life;
    private final int floorY;

    public Particle(int x, int y, int vx, int vy, int color, int life, int floorY) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.color = color;
        this.life = life;
        this.floorY = floorY;
    }

    /** One step: move, fall under gravity, age; a spent or fallen spark leaves its list. */
    public final void advance() {
        this.x += this.vx;
        this.y += this.vy;
        // Gravity of 32 in 8 fractional bits adds 1/8 px per step to the fall speed each step.
        this.vy += 32;
        // y >> 8 gives whole pixels, so the spark leaves once it drops below floorY or runs out of
        // life.
        if (--this.life <= 0 || (this.y >> 8) > this.floorY) {
            expire();
        }
    }

    /** Ends the spark: it leaves its list. */
    public final void expire() {
        // A spark in no list has nothing to leave.
        if (this.list != null) {
            this.list.remove(this);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(this.color);
        g.fillRect(this.x >> 8, this.y >> 8, 2, 2);
    }
}
