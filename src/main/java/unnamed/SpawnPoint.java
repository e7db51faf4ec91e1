package unnamed;

/**
 * Where the leader stands in the next place: an exit writes it before the place loads, and the
 * map reads it when the place comes up.
 */
public final class SpawnPoint {
    /**
     * The fields are static, so the values written by the exit are still there when the next place
     * loads.
     */
    public static int spawnX;
    public static int spawnY;
    public static int spawnDir;
}
