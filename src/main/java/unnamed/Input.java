package unnamed;

/**
 * Story progress: the stage the story has reached and the step within it, both -1 at the start
 * of a new game. Scene exits open and close on these values.
 */
public final class Input {
    public static int progress;
    public static int subProgress;

    /** Script command 46. */
    public static void setProgress(int progress, int subProgress) {
        // Both values are set together, since scene exits test the pair.
        Input.progress = progress;
        Input.subProgress = subProgress;
    }
}
