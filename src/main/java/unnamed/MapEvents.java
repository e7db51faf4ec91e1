package unnamed;

/**
 * The events of the current place, numbered by their line in the map file. A line is
 * x|y|w|h|script|state: a rectangle in pixels, the script it runs and whether it is on (state not
 * 0). An event with w 0 runs when the place loads; any other runs once when the leader steps into
 * its rectangle and then turns itself off.
 */
public final class MapEvents {
    private final World world;
    private int[][] events;

    public MapEvents(World world) {
        this.world = world;
    }

    public final void load(int[][] lines) {
        this.events = lines;
    }

    /** Starts the first arrival event that is on. */
    public final void arrive() {
        for (int i = 0; i < this.events.length; ++i) {
            // Only the first matching arrival event runs. It is not switched off, so it runs again
            // on each arrival while it stays on.
            if (this.events[i][2] == 0 && this.events[i][5] != 0) {
                this.trigger(i);
                return;
            }
        }
    }

    public final void update(int x, int y) {
        for (int i = 0; i < this.events.length; ++i) {
            int[] e = this.events[i];
            if (e[2] != 0 && e[5] != 0 && Rand.inRect(x, y, e[0], e[1], e[2], e[3])) {
                // The event is switched off before its script starts, so it fires once until
                // setEvent turns it back on. Only one event fires per call.
                e[5] = 0;
                this.trigger(i);
                return;
            }
        }
    }

    /** Script command 36: runs event id's script at once, whatever its state. */
    public final void trigger(int id) {
        this.world.eventRunner.start(this.world.scripts[this.events[id][4]]);
    }

    /** Script command 37: turns event id on (state not 0) or off. */
    public final void setEvent(int id, int state) {
        this.events[id][5] = state;
    }
}
