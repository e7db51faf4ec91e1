package unnamed;

/** The fixed layout the whole game is drawn for. */
public final class GameConfig {

    /**
     * DialogView resets its clip to 360 by 360 with its own numbers, not through this field.
     */
    public static int screenHeight = 360;
}
