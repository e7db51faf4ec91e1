package mian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.Controller;
import unnamed.Emu;
import unnamed.GameData2;
import unnamed.GameMain;
import unnamed.GameMapPanel;
import unnamed.Hud;
import unnamed.ItemManager;
import unnamed.PayCodec;
import unnamed.SceneExits;
import unnamed.UiRegions;

/**
 * The whole program through the canvas the MIDlet makes: its own thread updates the screens and
 * asks for the repaints MicroEmulator makes, and the test presses keys as the phone would. The
 * jobs run in name order, each starting where the one before left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramTest {

    /**
     * One canvas is shared by every job, so each job depends on where the one before left the
     * game.
     */
    private static GameCanvas canvas;

    @BeforeClass
    public static void start() {
        Emu.setUp();
        MyMid midlet = new MyMid();
        // As MicroEmulator's launcher does: the MIDlet that runs is the current one, whose screen
        // MicroEmulator paints.
        MIDletBridge.setCurrentMIDlet(midlet);
        midlet.startApp();
        canvas = MyMid.mymid.canM;
    }

    /** Lets the game run about count frames (one each 30 ms). */
    private static void frames(int count) throws InterruptedException {
        // Sleeping rather than counting frames, so counts are only approximate.
        Thread.sleep(30L * count);
    }

    /**
     * A tap: press and release with no frame between them.
     */
    private static void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    private static void waitForScreen(int screen) throws InterruptedException {
        // Gives up after about 1000 frames (around 30 s), and then the assert reports the screen
        // reached.
        for (int i = 0; i < 1000 && GameCanvas.currentScreen != screen; i++) {
            frames(1);
        }
        assertEquals(screen, GameCanvas.currentScreen);
    }

    @Test
    public void a_logosAndSoundPromptLeadToTheMainMenu() throws Exception {
        assertEquals(0, GameCanvas.currentScreen);
        press(-5); // skips the first logo
        frames(100); // the second logo runs out into the sound prompt
        press(-6); // sound on
        waitForScreen(1);
        // Choosing sound on sets the volume to 60.
        assertEquals(60, Controller.volume);
        // Minimised and restored, as MicroEmulator's launcher does it: the game runs on.
        MIDletBridge.getMIDletAccess(MyMid.mymid).pauseApp();
        MIDletBridge.getMIDletAccess(MyMid.mymid).startApp();
        frames(10);
        int frame = UiRegions.frameCounter;
        frames(10);
        assertTrue(UiRegions.frameCounter != frame);
        // Hidden and shown again while the loop is between reading the pause and waiting.
        synchronized (canvas) {
            canvas.hideNotify();
            frames(5);
            canvas.showNotify();
        }
        // Only pressed, never released.
        canvas.keyPressed(-5); // "press any key": the game goes on, and the key is swallowed
        frame = UiRegions.frameCounter;
        frames(10);
        assertTrue(UiRegions.frameCounter != frame);
    }

    @Test
    public void b_continueWithAnEmptySlotShowsNoSave() throws Exception {
        press(-5); // leaves the title's key hint
        frames(40); // the menu bar slides in
        press(-4); // entry 1, continue
        frames(40);
        press(-5); // opens the two save slots
        frames(20);
        assertEquals(0, Hud.getToastState());
        press(-5); // loads slot 0, which is empty
        assertTrue(Hud.getToastState() != 0);
        frames(40);
        assertEquals(1, GameCanvas.currentScreen);
        press(-7); // back to the menu bar
        frames(40);
    }

    @Test
    public void c_newGamePlaysTheIntroAndReachesPlaceZero() throws Exception {
        press(-3); // entry 0, new game
        frames(40);
        press(-5);
        waitForScreen(4); // the intro CG
        // -7 is tapped up to 200 times to get through the intro.
        for (int i = 0; i < 200 && GameCanvas.currentScreen == 4; i++) {
            press(-7);
            frames(5);
        }
        waitForScreen(2);
        assertEquals(0, GameData2.mapId);
        assertEquals(SceneExits.placeNames[0], GameMapPanel.levelTitle);
    }

    @Test
    public void d_mallPurchaseWithTheStandInIsRefusedAndChangesNothing() throws Exception {
        // Copied first, so the assert compares against the values before the purchase.
        int[] paid = (int[]) GameData2.paymentData.clone();
        long money = ItemManager.money;
        canvas.overlayScreen.selectSecondItem(); // the mall's gold pack, as the battle shop opens it
        assertEquals(5, GameCanvas.currentScreen);
        frames(3);
        press(-6); // pay
        for (int i = 0; i < 100 && GameCanvas.currentScreen == 5; i++) {
            frames(1);
            press(-7); // leaves once the payment has answered
        }
        assertEquals(2, GameCanvas.currentScreen);
        assertArrayEquals(paid, GameData2.paymentData);
        assertEquals(money, ItemManager.money);
        assertFalse(GameData2.fullVersion);
    }

    @Test
    public void e_declinedActivationAtTheTrialsEndReturnsToTheMainMenu() throws Exception {
        // Still false from job d, which must have left the shop locked.
        assertFalse(GameData2.shopEnabled);
        GameMain.instance.runCommand(43, 2, 0); // the script asks for the next step of the story
        assertEquals(5, GameCanvas.currentScreen);
        frames(3);
        press(-7); // declines the activation
        waitForScreen(1);
        assertFalse(GameData2.fullVersion);
        assertEquals(0, GameMain.mode);
    }

    @Test
    public void f_paidActivationUnlocksTheFullVersionAndGoesOnWithTheStory() throws Exception {
        // Starts from the main menu that job e ended on.
        press(-5); // leaves the title's key hint
        frames(40);
        press(-5); // entry 0, new game
        waitForScreen(4);
        for (int i = 0; i < 200 && GameCanvas.currentScreen == 4; i++) {
            press(-7);
            frames(5);
        }
        waitForScreen(2);
        PayCodec.setResult((byte) 0); // only a test may make the stand-in answer paid
        GameMain.instance.runCommand(43, 2, 0);
        assertEquals(5, GameCanvas.currentScreen);
        for (int i = 0; i < 100 && GameCanvas.currentScreen == 5; i++) {
            frames(5);
            press(GameData2.fullVersion ? -7 : -6); // pays each SMS, then leaves the success page
        }
        assertTrue(GameData2.fullVersion);
        assertTrue(GameData2.shopEnabled);
        // The battle starts a while after the activation, so this waits up to 300 frames for mode
        // 4.
        for (int i = 0; i < 300 && GameMain.mode != 4; i++) {
            frames(1);
        }
        assertEquals(4, GameMain.mode); // the story goes on with its battle
    }
}
