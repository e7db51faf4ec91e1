/*
 * Drives GameMain the way GameCanvas does on screen 2: enter sets the static place id, title, mode
 * and screen and builds a game on the map, frames paints then updates one frame at a time, and
 * settle waits out the arrival script. Keys go in through keyPressed and keyReleased, so walking,
 * talking, exits, the chest puzzle and battles run through GameMain's own update. Much of what is
 * checked is static state (GameCanvas.currentScreen, GameMain.mode, ItemManager.money), so each
 * test starts by calling enter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.GameCanvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The map through GameMain, one paint and one update a frame, as GameCanvas runs screen 2. */
public class MapTest {

    /**
     * Every paint in frames draws here; the tests read game state rather than these pixels.
     */
    private static Graphics g;
    /**
     * Kept for walkingIntoAFoeStartsABattle, which steps the transition by hand.
     */
    private static SceneSwitcher switcher;

    @BeforeClass
    public static void device() {
        // Emu.setUp comes before any Image is created or any resource is loaded.
        Emu.setUp();
        g = Image.createImage(360, 360).getGraphics();
        switcher = new SceneSwitcher();
        SceneSwitcher.loadResources();
    }

    /** What SceneSwitcher's fade midpoint and GameCanvas.openBattle do to show a place. */
    private static GameMain enter(int place) {
        GameData2.mapId = place;
        GameMapPanel.levelTitle = SceneExits.placeNames[place];
        GameMain.mode = 0;
        GameMain game = new GameMain();
        game.enterMap(place);
        // Set after enterMap, because frames only runs while the screen is 2.
        GameCanvas.currentScreen = 2;
        return game;
    }

    private static void frames(GameMain game, int n) {
        // Stops as soon as an update moves the screen off 2, for example to -1 on an exit or a
        // battle, so no frame runs on a map that has been left.
        for (int i = 0; i < n && GameCanvas.currentScreen == 2; i++) {
            game.paint(g, 0, 0);
            game.update();
        }
    }

    /** Runs until the place's script has ended and the map has the keys again. */
    private static void settle(GameMain game) {
        // The 3000-frame cap ends a script that never finishes, and the asserts that follow then
        // fail instead of hanging.
        for (int i = 0; i < 3000 && (game.world.eventRunner.isRunning() || GameMain.mode != 0); i++) {
            frames(game, 1);
        }
    }

    private static void hold(GameMain game, int key, int n) {
        game.keyPressed(key);
        frames(game, n);
        game.keyReleased(key);
    }

    private static void press(GameMain game, int key) {
        // No frame runs between press and release.
        game.keyPressed(key);
        game.keyReleased(key);
    }

    @Test
    public void walkingStopsAtAWall() {
        GameMain game = enter(0);
        settle(game);
        int x = game.world.leaderX;
        // Holding up (-1) for 100 frames walks the leader until something blocks it.
        hold(game, -1, 100);
        int y = game.world.leaderY;
        hold(game, 50, 20);
        assertEquals(x, game.world.leaderX);
        assertEquals(y, game.world.leaderY);
        // A wall test one 24-px cell above the leader shows it was a wall that stopped the leader.
        assertTrue(!game.world.isWall(x, y));
        assertTrue(game.world.isWall(x, y - 24));
        // The minimap centres its window on the camera's cell: the leader's, at the map's edge too.
        assertEquals(x / 24, game.world.camera.x / 24);
        assertEquals(y / 24, game.world.camera.y / 24);
    }

    @Test
    public void anExitLeadsToItsSpawnPointInTheNextPlace() {
        GameMain game = enter(0);
        settle(game);
        // Up for 6 frames, then right for up to 120, reaches an exit, which sets the screen to -1.
        hold(game, -1, 6);
        hold(game, -4, 120);
        assertEquals(-1, GameCanvas.currentScreen);
        // Still on the exit taken, the map is shown with data that has no exits.
        game.world.portals.loadExits("null");
        // With no exits loaded, five frames on the exit cell leave the screen at 2.
        GameCanvas.currentScreen = 2;
        frames(game, 5);
        assertEquals(2, GameCanvas.currentScreen);

        game = enter(1);
        // Entering place 1 puts the leader at that place's spawn point, (156, 252), facing 3.
        assertEquals(156, game.world.leaderX);
        assertEquals(252, game.world.leaderY);
        assertEquals(3, game.world.leaderDir);
    }

    @Test
    public void aPlacesTitleOpensFrameByFrame() throws Exception {
        GameMain game = enter(0);
        settle(game);
        game.runCommand(33, 0, 0);
        frames(game, 1);
        // popupY is private and static in Hud, so it is read by reflection.
        Field f = Hud.class.getDeclaredField("popupY");
        f.setAccessible(true);
        assertEquals(180 - 10, f.getInt(null)); // the box's top edge rises 10 px a frame
        frames(game, 10);
        // Ten more frames finish the opening, and Hud reports state 1.
        assertEquals(1, Hud.getState());
    }

    @Test
    public void aScriptThatResetsACutsceneGoesOn() {
        GameMain game = enter(0);
        settle(game);
        game.runCommand(28, 33, 0);
        assertTrue(game.cgScene.isRunning());
        game.runCommand(18, 0, 0);
        assertTrue(!game.cgScene.isRunning());
    }

    @Test
    public void theViewDrawsAMapSmallerThanTheScreen() {
        Image tileset = Image.createImage(48, 24);
        Graphics tiles = tileset.getGraphics();
        tiles.setColor(0xff0000);
        tiles.fillRect(24, 0, 24, 24);
        short[][][] map = new short[1][10][10];
        for (int i = 0; i < 100; i++) {
            // (row + i) % 2 equals (row + col) % 2 because i is row*10 + col, which gives a
            // checkerboard. For example i = 23 (row 2, col 3) gives 1, a red tile.
            map[0][i / 10][i % 10] = (short) ((i / 10 + i) % 2);
        }
        // Cut into tile images (mode 1), or drawn from the tileset (mode 0).
        for (byte mode = 0; mode < 2; mode++) {
            TileMapView view = new TileMapView(360, 360, 24, mode);
            view.setMap(tileset, map, 0, 0, 8);
            view.moveTo(24, 24);
            // The map is 240 px, smaller than the 360-px view, so these moves must not shift it
            // off the screen's top-left.
            view.centerOn(300, 300);
            Image shown = Image.createImage(360, 360);
            view.paint(shown.getGraphics(), 0, 0);
            int[] rgb = new int[360 * 360];
            shown.getRGB(rgb, 0, 360, 0, 0, 360, 360);
            for (int i = 0; i < 100; i++) {
                int color = map[0][i / 10][i % 10] == 1 ? 0xff0000 : 0xffffff;
                // Samples each cell's centre (col*24+12, row*24+12) with alpha masked off. Cell 23
                // is read at pixel (84, 60).
                assertEquals(color, rgb[(i / 10 * 24 + 12) * 360 + i % 10 * 24 + 12] & 0xffffff);
            }
        }
    }

    @Test
    public void talkingToACharacterRunsItsScript() {
        GameMain game = enter(0);
        settle(game);
        int money = ItemManager.money;
        hold(game, -4, 40);
        press(game, -5);
        frames(game, 2);
        // Mode 3 is checked while the character's script is still running.
        assertEquals(3, GameMain.mode);
        settle(game);
        assertEquals(money + 100, ItemManager.money);
        // The script pays 100 and sets field 7 of actor 0 to 2.
        assertEquals(2, game.world.entities.actors[0][7]);

        // Back in the place: the person keeps its new script, and the arrival scene does not replay.
        game = enter(0);
        frames(game, 2);
        // Two frames after entering again, no script has taken the map out of mode 0.
        assertEquals(0, GameMain.mode);
        assertEquals(2, game.world.entities.actors[0][7]);
    }

    @Test
    public void theTreasureChestOpensWhenThePuzzleIsSolved() throws Exception {
        GameMain game = enter(4);
        settle(game);
        int money = ItemManager.money;
        hold(game, -4, 40);
        press(game, -5);
        // Walking right to the chest and pressing fire opens the puzzle in mode 5.
        assertEquals(5, GameMain.mode);

        Field f = GameMain.class.getDeclaredField("puzzle");
        f.setAccessible(true);
        Object puzzle = f.get(game);
        f = TreasurePuzzle.class.getDeclaredField("tileData");
        f.setAccessible(true);
        // tiles[r][c][2] is the value that the loop sorts.
        int[][][] tiles = (int[][][]) f.get(puzzle);
        // Bubble sort along a path of neighbouring cells; each swap is cursor, select, step, swap.
        int[] path = {0, 1, 2, 5, 4, 3, 6, 7, 8};
        int[] rank = new int[9];
        for (int k = 0; k < 9; k++) {
            // path snakes 0 1 2, 5 4 3, 6 7 8, so each pair of neighbours on it is adjacent on the
            // grid. rank gives a cell's place on the path, and sorting by rank[value] puts value v
            // on cell v.
            rank[path[k]] = k;
        }
        int cursor = 0;
        // Nine passes are more than the eight that bubble sort needs for nine items.
        for (int pass = 0; pass < 9; pass++) {
            for (int k = 0; k < 8; k++) {
                int a = path[k];
                int b = path[k + 1];
                if (rank[tiles[a / 3][a % 3][2]] > rank[tiles[b / 3][b % 3][2]]) {
                    cursor = moveCursor(game, cursor, a);
                    press(game, -5);
                    // For example a = 2, b = 5 gives -2 (down), and a = 5, b = 4 gives -3 (left).
                    press(game, step(a, b));
                    press(game, -5);
                    cursor = b;
                }
            }
        }
        assertTrue(TreasurePuzzle.solved);
        // Runs at most 300 frames while the solved puzzle is still in mode 5.
        for (int i = 0; i < 300 && GameMain.mode == 5; i++) {
            frames(game, 1);
        }
        settle(game);
        assertEquals(money + 500, ItemManager.money);
        // The chest pays 500, and field 0 of actor 0 becomes -1.
        assertEquals(-1, game.world.entities.actors[0][0]);

        // 4 -> 9 -> 4: the opened chest stays gone.
        enter(9);
        game = enter(4);
        assertEquals(-1, game.world.entities.actors[0][0]);
    }

    /**
     * Maps a step between adjacent row-major cells to a key: +1 gives -4 (right), -1 gives -3
     * (left), +3 gives -2 (down), -3 gives -1 (up).
     */
    private static int step(int from, int to) {
        if (to == from + 1) {
            return -4;
        }
        if (to == from - 1) {
            return -3;
        }
        return to > from ? -2 : -1;
    }

    private static int moveCursor(GameMain game, int from, int to) {
        // Moves the column first, then the row, with one press per cell. For 0 to 5 that is -4,
        // -4, then -2, which returns 5.
        while (from % 3 < to % 3) {
            press(game, -4);
            from++;
        }
        while (from % 3 > to % 3) {
            press(game, -3);
            from--;
        }
        while (from / 3 < to / 3) {
            press(game, -2);
            from += 3;
        }
        while (from / 3 > to / 3) {
            press(game, -1);
            from -= 3;
        }
        return from;
    }

    @Test
    public void walkingIntoAFoeStartsABattle() {
        GameMain game = enter(4);
        settle(game);
        hold(game, -2, 40);
        assertEquals(-1, GameCanvas.currentScreen);
        // Steps the transition that walking into the foe started, for at most 120 steps, until the
        // screen is back to 2 with the battle in mode 4.
        for (int i = 0; i < 120 && GameCanvas.currentScreen != 2; i++) {
            switcher.updateTransition();
        }
        assertEquals(4, GameMain.mode);
    }
}
