/*
 * Checks that Controller.volume is set by the sound prompt on the logo screens and by the main
 * menu's volume page, and that the MIDI player plays only above zero. menuMusicPlays prepares and
 * starts track 2 as the main menu does and reports whether the player reached STARTED. soundPrompt
 * renders the logos up to the prompt. The volume test opens the volume page with keys and steps
 * the level down to zero and back up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest {

    @BeforeClass
    public static void device() {
        Emu.setUp();
        SceneSwitcher.loadResources();
    }

    /** What SceneSwitcher does for the main menu: track 2 at the fade midpoint, started at its end. */
    private static boolean menuMusicPlays() {
        Controller.player.prepare(2);
        Controller.player.start();
        // At volume 0 the player is not left in STARTED, as the second half of the first test
        // shows.
        return Controller.player.midi.getState() == Player.STARTED;
    }

    /** The logos up to the sound prompt, one render a frame as the game loop runs them. */
    private static MenuScreen soundPrompt() {
        MenuScreen menu = new MenuScreen();
        menu.init();
        Graphics g = Image.createImage(360, 360).getGraphics();
        // Fire, then 70 renders, bring the logos to the prompt.
        menu.onKeyPressed(-5);
        for (int i = 0; i < 70; i++) {
            menu.render(g);
        }
        return menu;
    }

    @Test
    public void soundPromptChoiceSetsTheVolumeThePlayerUses() {
        soundPrompt().onKeyPressed(-6);
        // The left soft key (-6) picks 60, and the right one (-7) picks 0.
        assertEquals(60, Controller.volume);
        assertTrue(menuMusicPlays());

        soundPrompt().onKeyPressed(-7);
        assertEquals(0, Controller.volume);
        assertTrue(!menuMusicPlays());
    }

    private static void frames(MainMenuScreen menu, Graphics g) {
        // Only drawScreen runs here: 60 draws per step, with no updateAnimation.
        for (int i = 0; i < 60; i++) {
            menu.drawScreen(g, 0, 0);
        }
    }

    private static void key(MainMenuScreen menu, int key) {
        menu.onKeyPressed(key);
        menu.onKeyReleased(key);
    }

    @Test
    public void volumePageStopsTheMusicAtZeroAndStartsItAgainAboveZero() {
        Controller.volume = 60;
        assertTrue(menuMusicPlays());
        MainMenuScreen menu = new MainMenuScreen();
        menu.loadResources();
        Graphics g = Image.createImage(360, 360).getGraphics();
        key(menu, -5);
        frames(menu, g);
        // Right twice: entry 1, then entry 3 (entry 2 is always skipped), the volume page.
        key(menu, -4);
        frames(menu, g);
        key(menu, -4);
        frames(menu, g);
        key(menu, -5);
        frames(menu, g);

        // From 60, each left press takes off 10 (50, 40, 30, 20, 10), and the music keeps playing.
        for (int step = 5; step >= 1; step--) {
            key(menu, -3);
            assertEquals(step * 10, Controller.volume);
            assertEquals(Player.STARTED, Controller.player.midi.getState());
        }
        // A sixth press reaches 0, and the player leaves STARTED.
        key(menu, -3);
        assertEquals(0, Controller.volume);
        assertTrue(Controller.player.midi.getState() != Player.STARTED);

        // One right press goes to 10 and starts track 2 again.
        key(menu, -4);
        assertEquals(10, Controller.volume);
        assertEquals(2, Controller.player.currentTrack);
        assertEquals(Player.STARTED, Controller.player.midi.getState());
    }
}
