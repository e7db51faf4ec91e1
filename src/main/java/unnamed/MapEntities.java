package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The characters of the current place, numbered by their line in the map file. A line is
 * kind|group|sprite|col|row|dir|mode|state: kind 0 person, 1 roaming foe, 2 treasure chest; sprite
 * N draws /npc/nN.sprite; mode 0 stands, 1 wanders, 2 follows its link, 3 walks straight on;
 * state is the script a person runs when talked to or a chest gives when solved, and a foe's
 * battle npcType.
 */
public final class MapEntities {
    private final World world;
    /**
     * Per character: [0] kind (-1 removed), [1] group, [2] sprite, [3] x, [4] y, [5] dir, [6] mode,
     * [7] state, [8] link (character followed, -1 the leader), [9] visible, [10] solid, [11] steps
     * left in the current wander.
     */
    public int[][] actors;
    private EffectSprite[] sprites;
    /** The character last talked to; face() turns it. */
    private int current;

    public MapEntities(World world) {
        this.world = world;
    }

    /** A place's characters as actors holds them, from the lines of its map file. */
    public static int[][] build(int[][] lines) {
        int[][] actors = new int[lines.length][12];
        for (int i = 0; i < lines.length; ++i) {
            int[] a = actors[i];
            a[0] = lines[i][0];
            a[1] = lines[i][1];
            a[2] = lines[i][2];
            // Tile to pixel centre with 24 px tiles: column 3 becomes 3*24+12 = 84.
            a[3] = lines[i][3] * 24 + 12;
            a[4] = lines[i][4] * 24 + 12;
            a[5] = lines[i][5];
            a[6] = lines[i][6];
            a[7] = lines[i][7];
            // The default link is the leader; it only matters once mode is 2.
            a[8] = -1;
            a[9] = 1;
            // Foes are walked into, everything else is walked around.
            a[10] = a[0] == 1 ? 0 : 1;
        }
        return actors;
    }

    public final void load(int[][] actors) {
        this.actors = actors;
        // There is one sprite per actor, indexed like actors, so sprites must be rebuilt whenever
        // actors is replaced.
        this.sprites = new EffectSprite[actors.length];
        for (int i = 0; i < actors.length; ++i) {
            int[] a = actors[i];
            this.sprites[i] = new EffectSprite("/npc/n" + a[2] + ".sprite", "/npc/n" + a[2] + ".png");
            // The direction is also the animation index.
            this.sprites[i].setAnimation(a[5]);
        }
    }

    /** Script command 12: the state of character id (for a person, the script it runs). */
    public final void setEntityState(int id, int state) {
        this.actors[id][7] = state;
    }

    /** Script command 24: slot 0 sets the column, 1 the row, 2 the direction. */
    public final void setEntityValue(byte id, byte slot, byte value) {
        switch (slot) {
            case 0:
                // This is the same tile-to-centre conversion as build().
                this.actors[id][3] = value * 24 + 12;
                break;
            case 1:
                this.actors[id][4] = value * 24 + 12;
                break;
            case 2:
                this.actors[id][5] = value;
                this.sprites[id].setAnimation(value);
                break;
        }
    }

    /** Script command 25: flag 0 shows the character, flag 1 makes it block the way. */
    public final void setEntityFlag(byte id, byte flag, boolean on) {
        // Flag 0 writes [9] (visible) and flag 1 writes [10] (solid).
        this.actors[id][9 + flag] = on ? 1 : 0;
    }

    /** Script command 26: characters first to last leave the place. */
    public final void removeEntity(byte first, byte last) {
        // The range is inclusive. A removed character keeps its slot, so the ids of the others
        // stay the same.
        for (int i = first; i <= last; ++i) {
            this.actors[i][0] = -1;
        }
    }

    /**
     * Script commands 29-32 with arg2 1: the character last talked to turns to key direction -1 to
     * -4 and walks that way until halt().
     */
    public final void face(int dir) {
        // Key directions -1 to -4 map to directions 0 to 3: -1 gives 0 and -4 gives 3.
        this.actors[this.current][5] = -dir - 1;
        // Mode 3 makes update() step it every frame until halt() sets mode 0.
        this.actors[this.current][6] = 3;
        this.sprites[this.current].setAnimation(-dir - 1);
    }

    /** Script commands 29-32 with arg2 0: the character last talked to stands still. */
    public final void halt() {
        this.actors[this.current][6] = 0;
    }

    /** Script command 39: character id follows target (-1 the leader). */
    public final void linkEntities(byte id, byte target) {
        this.actors[id][8] = target;
        this.actors[id][6] = 2;
    }

    /** Script command 40. */
    public final void setEntityMode(byte id, byte mode) {
        this.actors[id][6] = mode;
    }

    /** Script command 47: shows or hides a whole group. */
    public final void setGroupFlag(byte group, boolean on) {
        for (int i = 0; i < this.actors.length; ++i) {
            if (this.actors[i][1] == group) {
                this.actors[i][9] = on ? 1 : 0;
            }
        }
    }

    /** The person turns to the leader and runs its script. */
    public final void talk(int id) {
        this.current = id;
        int dir = this.world.leaderDir;
        // The opposite direction: 0 and 1, 2 and 3 swap.
        this.actors[id][5] = dir ^ 1;
        this.sprites[id].setAnimation(dir ^ 1);
        // The person's state picks the script, so setEntityState changes what it says next time.
        this.world.eventRunner.start(this.world.scripts[this.actors[id][7]]);
    }

    /** The shown character standing within 16 px of (x, y), or -1. */
    public final int find(int x, int y) {
        for (int i = 0; i < this.actors.length; ++i) {
            // The half-width of 16 is wider than blocker's 12, so a person can be reached without
            // walking into it.
            if (this.shown(i) && Math.abs(this.actors[i][3] - x) < 16 && Math.abs(this.actors[i][4] - y) < 16) {
                return i;
            }
        }
        return -1;
    }

    /** The shown solid character covering (x, y), or -1. */
    public final int blocker(int x, int y) {
        for (int i = 0; i < this.actors.length; ++i) {
            if (this.shown(i) && this.actors[i][10] != 0 && Math.abs(this.actors[i][3] - x) < 12
                    && Math.abs(this.actors[i][4] - y) < 12) {
                return i;
            }
        }
        return -1;
    }

    /** The shown foe within 20 px of (x, y), or -1. */
    public final int touch(int x, int y) {
        for (int i = 0; i < this.actors.length; ++i) {
            // Foes are not solid, so contact comes from this 20 px test, not from blocker().
            if (this.shown(i) && this.actors[i][0] == 1 && Math.abs(this.actors[i][3] - x) < 20
                    && Math.abs(this.actors[i][4] - y) < 20) {
                return i;
            }
        }
        return -1;
    }

    private boolean shown(int id) {
        // Removed (kind -1) and hidden characters are skipped by every test, update and paint.
        return this.actors[id][0] >= 0 && this.actors[id][9] != 0;
    }

    /** Wanderers walk 1 px a frame in a random direction for up to 48 frames, then pick again. */
    public final void update() {
        for (int i = 0; i < this.actors.length; ++i) {
            int[] a = this.actors[i];
            if (!this.shown(i)) {
                continue;
            }
            switch (a[6]) {
                case 1:
                    // Post-decrement: a count of 0 picks a new direction this frame, followed by a
                    // fresh 0 to 47 frames.
                    if (a[11]-- <= 0) {
                        a[5] = Rand.nextInt(4);
                        a[11] = Rand.nextInt(48);
                        this.sprites[i].setAnimation(a[5]);
                    }
                    this.step(i, a[5], 1);
                    break;
                case 2:
                    // A link below 0 follows the leader; otherwise it follows the linked
                    // character's current position.
                    int tx = a[8] < 0 ? this.world.leaderX : this.actors[a[8]][3];
                    int ty = a[8] < 0 ? this.world.leaderY : this.actors[a[8]][4];
                    // Keeps one tile and a bit behind, moving 2 px a frame on the longer axis.
                    if (Math.abs(tx - a[3]) + Math.abs(ty - a[4]) > 30) {
                        if (Math.abs(tx - a[3]) > Math.abs(ty - a[4])) {
                            // Direction 3 is toward larger x, 2 smaller x, 1 larger y and 0
                            // smaller y.
                            a[5] = tx > a[3] ? 3 : 2;
                        } else {
                            a[5] = ty > a[4] ? 1 : 0;
                        }
                        this.sprites[i].setAnimation(a[5]);
                        this.step(i, a[5], 2);
                    }
                    break;
                case 3:
                    this.step(i, a[5], 2);
                    break;
            }
        }
    }

    private void step(int id, int dir, int pixels) {
        int x = this.actors[id][3] + World.stepX[dir] * pixels;
        int y = this.actors[id][4] + World.stepY[dir] * pixels;
        // The wall test uses a point 10 px ahead of the new position, so characters stop short of
        // walls. A blocked step leaves the position and animation frame unchanged.
        if (!this.world.isWall(x + World.stepX[dir] * 10, y + World.stepY[dir] * 10)) {
            this.actors[id][3] = x;
            this.actors[id][4] = y;
            this.sprites[id].nextFrame();
        }
    }

    public final void paint(Graphics g, int x, int y) {
        for (int i = 0; i < this.actors.length; ++i) {
            if (this.shown(i)) {
                // The sprite is drawn 8 px above the foot point. Later actors paint over earlier
                // ones.
                this.sprites[i].draw(g, x + this.actors[i][3], y + this.actors[i][4] - 8);
            }
        }
    }
}
