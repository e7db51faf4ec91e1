package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shortcut menu through GameMain's keys on the map, one paint and one update a frame. */
public class MenuTest {

    /**
     * Kept as a field because the save test reads a pixel of what was drawn.
     */
    private static Image screen;
    private static Graphics g;

    @BeforeClass
    public static void device() {
        Emu.setUp();
        screen = Image.createImage(360, 360);
        g = screen.getGraphics();
        // The game is reached through the main menu, which loads the save slots' pictures.
        new MainMenuScreen().loadResources();
    }

    /** A new game standing in the place, once its arrival script is over (as SceneSwitcher enters it). */
    private static GameMain enter(int place) {
        // Tests share statics and may run in any order, so each starts a fresh game.
        Session.release();
        GameData2.reset();
        GameData2.mapId = place;
        GameMapPanel.levelTitle = SceneExits.placeNames[place];
        GameMain.mode = 0;
        GameMain game = new GameMain();
        game.enterMap(place);
        // Ten quiet frames also let the map panel take keys again.
        for (int i = 0, quiet = 0; i < 3000 && quiet < 10; i++) {
            game.paint(g, 0, 0);
            game.update();
            // Any busy frame resets the count, so it takes ten quiet frames in a row; 3000 caps
            // the wait.
            quiet = game.world.eventRunner.isRunning() || GameMain.mode != 0 || Hud.getState() != 0 ? 0 : quiet + 1;
        }
        return game;
    }

    private static void press(GameMain game, int key) {
        game.keyPressed(key);
        game.keyReleased(key);
        // One frame after each key lets the asserts see its effect.
        game.paint(g, 0, 0);
        game.update();
    }

    @Test
    public void rightSoftKeyOpensTheMenuAndClosesIt() {
        GameMain game = enter(0);
        press(game, -7);
        assertEquals(1, GameMain.mode);
        press(game, -7);
        assertEquals(0, GameMain.mode);
    }

    @Test
    public void equippingAWeaponRaisesAttack() {
        GameMain game = enter(0);
        BattleUnit hero = Session.member1;
        int attack = hero.getAttack();
        ItemManager.getInstance().addWeapon(0, 0, 0);
        press(game, -7);
        press(game, -5); // status
        press(game, -5); // the weapon slot's list
        press(game, -5); // the first weapon that fits
        // Equipping adds the weapon table's [3] to attack and takes the weapon out of the
        // inventory.
        assertEquals(attack + EquipTable.weaponStats(0)[3], hero.getAttack());
        assertEquals(0, hero.equipment[0][0]);
        assertEquals(0, ItemManager.getInstance().weapons.size());
    }

    @Test
    public void aHealingItemHealsTheHurtHero() {
        GameMain game = enter(0);
        BattleUnit hero = Session.member1;
        hero.setHp(50);
        ItemManager.getInstance().addItem(0, 1);
        press(game, -7);
        press(game, -2);
        press(game, -5); // items
        press(game, -5); // used on the member shown
        assertEquals(50 + EquipTable.getData(0)[2], hero.hp);
        // The single item is used up.
        assertEquals(0, ItemManager.getInstance().itemCount());
    }

    @Test
    public void savedToSlot1TheGameLoadsFromTheMainMenuInTheSamePlace() throws Exception {
        try {
            // A store that does not exist yet throws; that is ignored.
            RecordStore.deleteRecordStore("save1");
        } catch (Exception e) {
        }
        GameData2.init();
        GameMain game = enter(4);
        int x = game.world.leaderX;
        int y = game.world.leaderY;
        // Checked again after loading, so the removal must be part of the save.
        game.runCommand(26, 0, 0); // a script takes the chest away
        press(game, -7);
        press(game, -2);
        press(game, -2);
        press(game, -2);
        press(game, -5); // system
        press(game, -2); // slot 1
        press(game, -5); // save
        // -1 in [0] marks an empty slot.
        assertTrue(GameData2.getSlotInfo(1)[0] != -1);
        press(game, -1);
        press(game, -5); // save to slot 0 too
        press(game, -4); // load
        press(game, -2);
        press(game, -5); // slot 1: the battles' auto-save now writes it
        assertEquals(1, GameData2.selectedSlot);
        press(game, -7);
        press(game, -7);

        // Back at the main menu: continue, slot 1.
        Session.release();
        GameData2.reset();
        MainMenuScreen menu = new MainMenuScreen();
        menu.loadResources();
        int[] keys = {-4, -4, -5, -5};
        for (int k = 0; k < keys.length; k++) {
            if (k == 3) {
                // The continue page shows after the title's closing bands, its hand on the slot saved to.
                int[] rgb = new int[1];
                screen.getRGB(rgb, 0, 1, 180, 180, 1, 1);
                assertTrue((rgb[0] & 0xffffff) != 0);
                Field f = Hud.class.getDeclaredField("handY");
                f.setAccessible(true);
                assertEquals(155 + 60, f.getInt(null));
            }
            menu.onKeyPressed(keys[k]);
            menu.onKeyReleased(keys[k]);
            // Forty frames of draw and update after each key let the page change finish before the
            // next key.
            for (int i = 0; i < 40; i++) {
                menu.drawScreen(g, 0, 0);
                menu.updateAnimation();
            }
        }
        // The menu's load has set the place before any GameMain is made.
        assertEquals(4, GameData2.mapId);
        // What the scene switch to 3 has the canvas do.
        game.release();
        game = new GameMain();
        game.loadSaved();
        assertEquals(4, GameData2.mapId);
        assertEquals(x, game.world.leaderX);
        assertEquals(y, game.world.leaderY);
        assertEquals(-1, game.world.entities.actors[0][0]);
    }
}
