package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The background music: one player for the whole game. SceneSwitcher stops it at the start of
 * every transition, prepares the next track at the fade midpoint and starts it when the screen
 * appears; GameCanvas stops it on hideNotify and starts it again on the next key. Track n is the
 * resource /sound/n.mid. A player that cannot be made (no file, no sound device) leaves the game
 * silent.
 */
public final class Controller {
    /**
     * 0..99 in steps of 10: 60 or 0 from the sound prompt, then the volume page. 0 plays nothing.
     */
    public static int volume;

    /**
     * The one player the whole game shares; Audio reaches it too.
     */
    public static Controller player = new Controller();

    public int currentTrack;

    /**
     * Null before the first prepare and after a load that failed.
     */
    Player midi;

    /**
     * Replaces the loaded track with track, looping and ready to start.
     */
    public final void prepare(int track) {
        // Kept even when the load fails, so currentTrack can name a track that is not playing.
        this.currentTrack = track;
        if (this.midi != null) {
            // The old player is closed before the next is made, so only one music player holds the
            // device.
            this.midi.close();
        }
        this.midi = this.load(track);
        if (this.midi != null) {
            this.midi.setLoopCount(-1);
        }
    }

    public final void applyVolume() {
        if (this.midi != null) {
            setLevel(this.midi);
        }
    }

    public final void start() {
        // Volume 0 never starts the music, even when a track is loaded.
        if (volume > 0 && this.midi != null) {
            try {
                this.midi.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops the track where it is; start() goes on from there, prepare() starts a track anew.
     */
    public final void stop() {
        if (this.midi != null) {
            try {
                this.midi.stop();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The resource /sound/id.mid as a prefetched player at the current volume, or null.
     */
    final Player load(int id) {
        try {
            // A missing file gives a null stream, and createPlayer throws on it; the catch turns
            // that into null.
            Player p = Manager.createPlayer(getClass().getResourceAsStream("/sound/" + id + ".mid"), "audio/midi");
            p.realize();
            // Realized and prefetched here, so start() has no loading left to do.
            p.prefetch();
            setLevel(p);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    private static void setLevel(Player p) {
        // A player without a volume control plays at its own level.
        VolumeControl control = (VolumeControl) p.getControl("VolumeControl");
        if (control != null) {
            control.setLevel(volume);
        }
    }
}
