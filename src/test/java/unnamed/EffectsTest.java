/*
 * Tests three drawing helpers on the headless device: the fireworks particles, followed through
 * the rows that hold painted pixels, ScrollText's paging of long text, and EffectPlayer's slots,
 * which must free up after an effect's last frame. Each test draws into its own off-screen 360x360
 * image, so the tests share no state but the emulator that Emu sets up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class EffectsTest {

    @BeforeClass
    public static void device() {
        Emu.setUp();
    }

    /** The top and bottom rows that hold a painted pixel, or null when nothing is painted. */
    private static int[] paintedRows(Fireworks fireworks) {
        // A mutable image starts filled with white, so any pixel that is not white counts as
        // painted.
        Image screen = Image.createImage(360, 360);
        fireworks.paint(screen.getGraphics());
        int[] rgb = new int[360 * 360];
        screen.getRGB(rgb, 0, 360, 0, 0, 360, 360);
        int top = -1, bottom = -1;
        for (int i = 0; i < rgb.length; i++) {
            // The mask drops the alpha byte, so only the colour is compared.
            if ((rgb[i] & 0xffffff) != 0xffffff) {
                // getRGB fills the array row by row with a scan length of 360, so the row is the
                // index divided by 360; for example, index 64980 is row 180.
                if (top < 0) top = i / 360;
                bottom = i / 360;
            }
        }
        return top < 0 ? null : new int[] {top, bottom};
    }

    /**
     * One step is six ticks, the unit that all the position checks below use.
     */
    private static void step(Fireworks fireworks) {
        for (int i = 0; i < 6; i++) {
            fireworks.tick();
        }
    }

    @Test
    public void fireworkParticlesRiseFallAndDie() {
        Fireworks fireworks = new Fireworks(0, 0, 360, 360);
        fireworks.setOrigin(180, 180);
        // Before the first tick there are no particles, so nothing is painted.
        assertEquals(null, paintedRows(fireworks));
        step(fireworks);
        int[] burst = paintedRows(fireworks);
        // Six ticks after setOrigin(180, 180), the burst still lies within a few rows of the
        // origin.
        assertTrue(burst[0] >= 179 && burst[1] <= 182);
        int highest = 180;
        // highest keeps the smallest top row seen over ten steps, so a spark must climb more than
        // ten rows above the origin to pass.
        for (int i = 0; i < 10; i++) {
            step(fireworks);
            highest = Math.min(highest, paintedRows(fireworks)[0]);
        }
        assertTrue("sparks rise", highest < 170);
        for (int i = 0; i < 20; i++) {
            step(fireworks);
        }
        // Twenty steps later the top painted row lies below that peak.
        assertTrue("rising sparks fall back", paintedRows(fireworks)[0] > highest);
        fireworks.clearParticles();
        assertEquals(null, paintedRows(fireworks));
    }

    @Test
    public void longTextIsPaged() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 100; i++) {
            text.append('字');
        }
        ScrollText box = new ScrollText();
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int cell = font.charWidth('国');
        // Five columns by two rows hold ten characters a page.
        box.layoutPages(font, text.toString(), 0, 0, cell * 5, (cell + 2) * 2);
        // A hundred characters at ten a page make pages 0 to 9.
        assertEquals(9, box.lastPage);
        for (int i = 0; i < 12; i++) {
            box.nextPage();
        }
        // Twelve calls past page 0 stop at the last page rather than running beyond it.
        assertEquals(9, box.pageIndex);
        // A break in a row's last column ends that row: ten characters fill the next page.
        box.layoutPages(font, "字字字字&" + text.toString().substring(0, 10), 0, 0, cell * 5, (cell + 2) * 2);
        assertEquals(1, box.lastPage);
    }

    @Test
    public void effectPlaysItsFramesThenEnds() {
        EffectPlayer player = new EffectPlayer();
        player.loadSprites();
        Graphics g = Image.createImage(360, 360).getGraphics();
        assertTrue(ImageLoader.load("/magic/dgjy0.png") != null);
        int frames = new EffectSprite("/magic/dgjy0.sprite", "/magic/dgjy0.png").getFrameCount();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log));
        try {
            // Twenty events take every slot.
            for (int i = 0; i < 20; i++) {
                player.addItemEvent(0, 100, 100);
            }
            // One frame short of the effect's length, all twenty are still playing.
            for (int i = 0; i < frames - 1; i++) {
                player.drawEffects(g);
            }
            player.addItemEvent(0, 100, 100);
            // The log is checked for the message the player prints when no slot is free.
            assertTrue("every slot still plays", log.toString().indexOf("列表已排满") >= 0);
            log.reset();
            player.drawEffects(g);
            player.addItemEvent(0, 100, 100);
            assertFalse("the slots are free after the last frame", log.toString().indexOf("列表已排满") >= 0);
        } finally {
            // Standard output is restored even when an assertion fails, so later tests print
            // normally.
            System.setOut(out);
        }
    }
}
