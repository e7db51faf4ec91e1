/*
 * Sets up MicroEmulator once per JVM without a window: an emulator context with fixed display,
 * input and font objects, a 360x360 device read from its descriptor, and an empty MIDlet set as
 * the current one. Every test class calls setUp first, and the ready flag makes each later call
 * return at once.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Sets up MicroEmulator's headless device (the 360x360 one), as its launcher does, once per run. */
public final class Emu {

    private static boolean ready;

    /**
     * synchronized, so two callers cannot both find ready false and set the device up twice.
     */
    public static synchronized void setUp() {
        if (ready) {
            return;
        }
        EmulatorContext context = new EmulatorContext() {
            // Each getter returns the one object made here, so the emulator always sees the same
            // display, input method and fonts.
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            // The device display is built with the context itself.
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                // Resource names go through Emu's class, so an absolute name such as a /map path
                // is found from the root of the test classpath.
                return Emu.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                // Platform requests are refused, so nothing outside the emulator is started.
                return false;
            }
        };
        List params = new ArrayList();
        params.add("--usesystemclassloader");
        // Record stores are kept in memory, so saves from one run are not seen by the next.
        params.add("--rms");
        params.add("memory");
        params.add("--device");
        params.add("device360/device.xml");
        new Common(context).initParams(params, null, J2SEDevice.class);
        // Resources and the record store are looked up through the current MIDlet.
        MIDletBridge.setCurrentMIDlet(new MIDlet() {
            protected void startApp() {
            }

            protected void pauseApp() {
            }

            protected void destroyApp(boolean unconditional) {
            }
        });
        // ready is set only at the end, so a setup that throws leaves it false and the next call
        // tries again.
        ready = true;
    }
}
