package mian;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: makes the game's canvas and shows it. */
public final class MyMid extends MIDlet {

    /**
     * Set by startApp before the canvas is made, so it is null until the first start.
     */
    public static MyMid mymid;
    public GameCanvas canM;

    protected final void startApp() {
        if (this.canM == null) {
            // Set first: the canvas's constructor makes the purchase screen, which reads mymid.
            mymid = this;
            this.canM = new GameCanvas();
            // Only once: set again on a restore, the canvas is shown before the old one is hidden,
            // and that hide would pause the game for good.
            Display.getDisplay(this).setCurrent(this.canM);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * notifyDestroyed does not call destroyApp, so it is called here first.
     */
    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public final void openUrl(String url) throws Exception {
        platformRequest(url);
    }
}
