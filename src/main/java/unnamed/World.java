package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The map GameMain walks on. One place is loaded at a time from /map/map_N.txt (N = place id, the
 * index into SceneExits.placeNames). The file is UTF-8 text with CRLF lines, cut into sections by
 * '#', and every line is a list of '|'-separated ints:
 * <pre>
 * section 0  one line  tileset|startX|startY|startDir   (tileset: /map/tile_N.png)
 * section 1  a line of tile ids per row (24-px tiles, read left to right from the tileset)
 * section 2  as many lines of wall cells: 0 floor, anything else wall (this is mapData)
 * section 3  exit lines in SceneExits' format (pixels; column 11 target, 12..14 spawn x, y, dir)
 * section 4  character lines  kind|group|sprite|col|row|dir|mode|state  (see MapEntities)
 * section 5  event lines      x|y|w|h|script|state                       (see MapEvents)
 * section 6+ one script per section, numbered from 0; each line command|arg1|arg2 (see ScriptRunner)
 * </pre>
 * Positions are pixels unless named col/row. Directions are 0 up, 1 down, 2 left, 3 right, the
 * order of key codes -1 to -4.
 */
public final class World {
    /**
     * Per-direction unit steps, indexed by direction: up (0, -1), down (0, 1), left (-1, 0), right
     * (1, 0). Multiplied by 4 for a frame's walk and by 24 for a tile.
     */
    static final int[] stepX = {0, 0, -1, 1};
    static final int[] stepY = {-1, 1, 0, 0};

    /** Wall grid [row][col], 0 = floor. GameMapPanel.buildMap draws it as the minimap. */
    public short[][] mapData;
    public TileMapView view;
    public SceneExits portals;
    /** The party's sprite on the map. Its animation is its direction until a script sets one. */
    public EffectSprite leader;
    public int leaderX;
    public int leaderY;
    public int leaderDir;
    /** The point the view centres on, in map pixels: the leader or setTarget's point. */
    public TilePos camera;
    public MapEntities entities;
    public MapEvents events;
    public ScriptRunner eventRunner;
    public int[][][] scripts;
    /** Set by freeze(): the leader ignores direction keys and no exit can be taken. */
    public boolean frozen;
    private MagicEffect magic;
    private boolean walking;
    /**
     * A negative targetX means the camera follows the leader.
     */
    private int targetX = -1;
    private int targetY = -1;
    /**
     * battleFoe and chest hold a character index, or -1 for none.
     */
    private int battleFoe = -1;
    private int chest = -1;

    public World() {
        // A 360x360 view of 24-px tiles is 15 tiles each way, which is where the 15 in load's
        // clamp comes from.
        this.view = new TileMapView(360, 360, 24, (byte) 0);
        this.portals = new SceneExits();
        this.camera = new TilePos();
        this.entities = new MapEntities(this);
        this.events = new MapEvents(this);
        this.eventRunner = new ScriptRunner();
        this.magic = new MagicEffect();
    }

    /**
     * Reads every section before anything is placed. Missing sections make the parts[] reads
     * throw. Everything per place (flags, target, foe, chest, magic) is reset, so nothing carries
     * over from the last place.
     */
    public final void load(int mapId) {
        String[] parts = Rand.split(ResourceLoader.instance.readText("/map/map_" + mapId + ".txt"), "#");
        int[] head = readLines(parts[0])[0];
        short[][][] tiles = new short[1][][];
        tiles[0] = readGrid(parts[1]);
        this.mapData = readGrid(parts[2]);
        this.portals.initSprites();
        this.portals.loadExits(parts[3].trim());
        // From the first visit on, GameData2 holds the place's characters and events, so what the
        // scripts change in them stays with the game.
        if (GameData2.places[mapId] == null) {
            GameData2.places[mapId] =
                    new int[][][]{MapEntities.build(readLines(parts[4])), readLines(parts[5])};
        }
        this.entities.load(GameData2.places[mapId][0]);
        this.events.load(GameData2.places[mapId][1]);
        // Script i is section 6 + i. A place with exactly six sections has no scripts.
        this.scripts = new int[parts.length - 6][][];
        for (int i = 0; i < this.scripts.length; ++i) {
            this.scripts[i] = readLines(parts[6 + i]);
        }

        // An exit leaves its spawn point behind; it is used once, otherwise the place's own start.
        if (SpawnPoint.spawnX != 0 || SpawnPoint.spawnY != 0) {
            this.leaderX = SpawnPoint.spawnX;
            this.leaderY = SpawnPoint.spawnY;
            this.leaderDir = SpawnPoint.spawnDir;
            SpawnPoint.spawnX = 0;
            SpawnPoint.spawnY = 0;
        } else {
            this.leaderX = head[1];
            this.leaderY = head[2];
            this.leaderDir = head[3];
        }
        // The leader sprite is made once and kept across places.
        if (this.leader == null) {
            this.leader = new EffectSprite("/npc/n0.sprite", "/npc/n0.png");
        }
        this.leader.setAnimation(this.leaderDir);
        this.walking = false;
        this.frozen = false;
        this.targetX = -1;
        this.targetY = -1;
        this.battleFoe = -1;
        this.chest = -1;
        this.magic.reset();

        // The view starts on the whole tile nearest to centring the leader; update does the rest.
        int col = (this.leaderX - 180) / 24;
        int row = (this.leaderY - 180) / 24;
        col = Math.max(0, Math.min(col, this.mapData[0].length - 15));
        row = Math.max(0, Math.min(row, this.mapData.length - 15));
        this.view.setMap(ImageLoader.load("/map/tile_" + head[0] + ".png"), tiles, row, col, 8);
        this.camera.x = this.leaderX;
        this.camera.y = this.leaderY;
        // A script left running in the last place stops here; an arrival event may start another.
        this.eventRunner.start(null);
        this.events.arrive();
    }

    public final void release() {
        this.mapData = null;
        this.scripts = null;
        this.leader = null;
        this.magic = null;
    }

    /**
     * -5, -6 and 53 (the 5 key) act; every other key is tried as a direction.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -5:
            case -6:
            case 53:
                this.interact();
                return;
        }
        int dir = direction(keyCode);
        if (dir >= 0) {
            this.walk(dir);
        }
    }

    /** Releasing the key of the direction being walked stops the leader. */
    public final void keyReleased(int keyCode) {
        // Releasing a key of another direction leaves the walk going.
        if (direction(keyCode) == this.leaderDir) {
            this.walking = false;
        }
    }

    /** The direction of an arrow or 2/8/4/6 key, or -1. */
    private static int direction(int keyCode) {
        switch (keyCode) {
            case -1:
            case 50:
                return 0;
            case -2:
            case 56:
                return 1;
            case -3:
            case 52:
                return 2;
            case -4:
            case 54:
                return 3;
            default:
                return -1;
        }
    }

    private void walk(int dir) {
        if (this.frozen) {
            return;
        }
        this.leaderDir = dir;
        this.walking = true;
        this.leader.setAnimation(dir);
    }

    /**
     * Acts on the character one tile ahead: a person runs its script, a chest opens the treasure
     * puzzle. Nothing happens while the leader is frozen or a script runs.
     */
    private void interact() {
        if (this.frozen || this.eventRunner.isRunning()) {
            return;
        }
        // The cell one tile (24 px) ahead of the leader's point in the facing direction.
        int id = this.entities.find(this.leaderX + stepX[this.leaderDir] * 24, this.leaderY + stepY[this.leaderDir] * 24);
        if (id < 0) {
            return;
        }
        // Kind 0 is a person and 2 a chest; other kinds do nothing here.
        switch (this.entities.actors[id][0]) {
            case 0:
                this.entities.talk(id);
                break;
            case 2:
                this.chest = id;
                GameMain.instance.openPuzzle();
                break;
        }
    }

    /**
     * Converts pixels to a cell. The point must lie inside the grid, or the array lookup throws.
     */
    public final boolean isWall(int x, int y) {
        return this.mapData[y / 24][x / 24] != 0;
    }

    public final void update() {
        // The script runs first, so what it does this frame (freeze, position, target) is seen by
        // the rest of update.
        this.eventRunner.update();
        if (this.walking && !this.frozen) {
            // 4 px a frame; the point 10 px ahead of the new position must be free.
            int x = this.leaderX + stepX[this.leaderDir] * 4;
            int y = this.leaderY + stepY[this.leaderDir] * 4;
            int aheadX = x + stepX[this.leaderDir] * 10;
            int aheadY = y + stepY[this.leaderDir] * 10;
            // When blocked, the position stays but the leader still faces that way and animates in
            // place.
            if (!this.isWall(aheadX, aheadY) && this.entities.blocker(aheadX, aheadY) < 0) {
                this.leaderX = x;
                this.leaderY = y;
            }
            this.leader.nextFrame();
        }
        this.entities.update();
        if (!this.eventRunner.isRunning()) {
            // Back from the treasure puzzle: a solved chest gives its script and is gone.
            if (this.chest >= 0) {
                if (TreasurePuzzle.solved) {
                    // Kind -1 removes the chest before its script starts. Column 7 of a chest is
                    // the index of its script.
                    this.entities.actors[this.chest][0] = -1;
                    this.eventRunner.start(this.scripts[this.entities.actors[this.chest][7]]);
                }
                // Cleared whether or not the puzzle was solved, so an unsolved chest can be opened
                // again.
                this.chest = -1;
            }
            int foe = this.entities.touch(this.leaderX, this.leaderY);
            if (foe >= 0) {
                // Kept until resume(), which removes this foe after the battle.
                this.battleFoe = foe;
                this.walking = false;
                GameMain.instance.startFade(0, this.entities.actors[foe][7]);
                // The rest of the frame (events, exits, camera) is skipped once a battle starts.
                return;
            }
            this.events.update(this.leaderX, this.leaderY);
        }
        this.portals.update();
        if (this.targetX < 0) {
            this.camera.x = this.leaderX;
            this.camera.y = this.leaderY;
        } else {
            this.camera.x = this.targetX;
            this.camera.y = this.targetY;
        }
        this.view.centerOn(this.camera.x, this.camera.y);
        this.magic.release();
    }

    public final void paint(Graphics g, int x, int y) {
        this.view.paint(g, x, y);
        // Offsets that turn map pixels into screen pixels for everything drawn over the tiles.
        int ox = x - this.view.getViewX();
        int oy = y - this.view.getViewY();
        this.portals.paintExits(g, ox, oy);
        this.entities.paint(g, ox, oy);
        // Sprites are drawn centred, so the 32-px figure is lifted to stand on its point.
        this.leader.draw(g, ox + this.leaderX, oy + this.leaderY - 8);
        this.magic.render(g, ox, oy);
        this.portals.paintLabel(g);
    }

    /** Battle takes the keys, so the leader stops walking. */
    public final void suspend() {
        this.walking = false;
    }

    /** Back from battle: a roaming foe that started it is gone. */
    public final void resume() {
        if (this.battleFoe >= 0) {
            this.entities.actors[this.battleFoe][0] = -1;
            this.battleFoe = -1;
        }
    }

    /**
     * Stopping the walk here means unfreeze alone never restarts it; a direction key must be
     * pressed again.
     */
    public final void freeze() {
        this.frozen = true;
        this.walking = false;
    }

    public final void unfreeze() {
        this.frozen = false;
    }

    /**
     * The camera catches up on the next update, not here.
     */
    public final void setPosition(int x, int y) {
        this.leaderX = x;
        this.leaderY = y;
    }

    /** The view follows (x, y) instead of the leader; a negative x gives it back to the leader. */
    public final void setTarget(int x, int y) {
        this.targetX = x;
        this.targetY = y;
    }

    /** Plays magic effect type at a character (-1 = the leader). */
    public final void playMagic(int type, int id) {
        this.magic.setType(type);
        if (id < 0) {
            this.magic.setPosition(this.leaderX, this.leaderY);
        } else {
            // Columns 3 and 4 of the character are used as its position.
            this.magic.setPosition(this.entities.actors[id][3], this.entities.actors[id][4]);
        }
    }

    /** One row of ints per non-empty line of a section. */
    private static int[][] readLines(String section) {
        section = section.trim();
        if (section.length() == 0) {
            return new int[0][];
        }
        String[] lines = Rand.split(section, "\r\n");
        int[][] rows = new int[lines.length][];
        for (int i = 0; i < lines.length; ++i) {
            String[] fields = Rand.split(lines[i].trim(), "|");
            rows[i] = new int[fields.length];
            for (int j = 0; j < fields.length; ++j) {
                rows[i][j] = Integer.parseInt(fields[j].trim());
            }
        }
        return rows;
    }

    /**
     * Values are cast to short, so ids above 32767 wrap. Rows may differ in length; load takes the
     * map's width from row 0.
     */
    private static short[][] readGrid(String section) {
        int[][] rows = readLines(section);
        short[][] grid = new short[rows.length][];
        for (int r = 0; r < rows.length; ++r) {
            grid[r] = new short[rows[r].length];
            for (int c = 0; c < rows[r].length; ++c) {
                grid[r][c] = (short) rows[r][c];
            }
        }
        return grid;
    }
}
