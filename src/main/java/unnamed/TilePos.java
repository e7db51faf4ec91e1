package unnamed;

/**
 * A point on the map in pixels (a tile is 24 pixels).
 */
public final class TilePos {
    /**
     * Pixels, not tile indices: the tile column is x / 24, so x 50 is column 2.
     */
    public int x;
    public int y;
}
