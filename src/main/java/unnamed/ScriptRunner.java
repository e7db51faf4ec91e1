package unnamed;

/**
 * Runs one script of the current place at a time, a line per step, each line command|arg1|arg2.
 * Commands 0 and up go to GameMain.runCommand. The negative ones are the runner's own:
 * <pre>
 * -1|n      wait n frames
 * -2        wait until the message popup, the tip dialog and the CG are all closed
 * -4|t|c    magic effect type t on character c (-1 the leader)
 * </pre>
 * Lines after a wait run in a later update; the others run in the same update.
 */
public final class ScriptRunner {
    private GameMain listener;
    private int[][] script;
    private int line;
    private int waitFrames;
    private boolean waitBox;

    public final void setListener(GameMain listener) {
        this.listener = listener;
    }

    /** Replaces any running script; null stops it. */
    public final void start(int[][] script) {
        this.script = script;
        this.line = 0;
        this.waitFrames = 0;
        this.waitBox = false;
    }

    public final boolean isRunning() {
        return this.script != null;
    }

    public final void update() {
        if (this.script == null) {
            return;
        }
        // A wait of n skips the next n updates. With -1|3, updates 1 to 3 return, and the fourth
        // runs the following line.
        if (this.waitFrames > 0) {
            --this.waitFrames;
            return;
        }
        if (this.waitBox) {
            // State 0 means no message popup is up.
            if (Hud.getState() != 0 || Hud.dialogActive || this.listener.cgScene.isRunning()) {
                return;
            }
            this.waitBox = false;
        }
        int[][] running = this.script;
        while (this.script == running && this.line < running.length) {
            // The index advances before the line runs, so after a wait the runner resumes at the
            // line after it.
            int[] op = running[this.line++];
            switch (op[0]) {
                case -1:
                    this.waitFrames = op[1];
                    return;
                case -2:
                    this.waitBox = true;
                    return;
                case -4:
                    this.listener.world.playMagic(op[1], op[2]);
                    break;
                default:
                    this.listener.runCommand(op[0], op[1], op[2]);
                    break;
            }
        }
        // A command may have started another script (command 36); that one keeps running.
        if (this.script == running) {
            // Clearing the script makes isRunning report false once the last line has run.
            this.script = null;
        }
    }
}
