package unnamed;

import javax.microedition.media.Player;

/**
 * The music and sounds that map scripts and scripted battles ask for. Script music replaces the
 * background music on Controller.player; a sound has a player of its own and plays over the music.
 * Sound n is the resource /sound/n.mid, like the tracks. Volume 0 plays nothing.
 */
public final class Audio {
    private static Player sound;

    public static void playMusic(byte id) {
        Controller.player.prepare(id);
        Controller.player.start();
    }

    /**
     * Plays sound id in place of the one before it: once when loop is 0, over and over until
     * stop() otherwise.
     */
    public static void playSound(int loop, int id) {
        // The sound before is closed even at volume 0, so a call at volume 0 also stops a looping
        // sound.
        stop();
        if (Controller.volume == 0) {
            return;
        }
        // Null when the file or the device is missing; stop() then has nothing to close.
        sound = Controller.player.load(id);
        if (sound != null) {
            if (loop != 0) {
                // -1 loops without end.
                sound.setLoopCount(-1);
            }
            try {
                sound.start();
            } catch (Exception e) {
            }
        }
    }

    public static void stop() {
        if (sound != null) {
            sound.close();
            sound = null;
        }
    }
}
