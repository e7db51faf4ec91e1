package unnamed;

/**
 * The skill records 0 to 69, read from /data/skill.txt (tab-separated, line 0 names the columns,
 * then one line per skill id: the name and the eleven numbers of the record). Skills 0 to
 * 4 belong to hero type -1, 5 to 9 to type -2, 10 to 14 to type -3; the rest are enemy skills.
 */
public final class SkillTable {
    private static String[] names;
    private static int[][] records;
    /** The record of skill id -1, the empty skill slot: every number 0. */
    private static final int[] NONE = new int[11];

    /**
     * The enemy types that may join an enemy of the row's type in a random battle, by type.
     */
    public static final int[][] companionTypes = new int[][]{
        {0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9},
        {10}, {11}, {12}, {13}, {14}, {15}, {16}, {17}, {18}, {19},
        {20}, {21}, {22}, {23}, {24}, {25}, {26}, {27}, {28}, {29},
        {30}, {31}, {32}, {33}, {34}, {35}, {36}, {37}, {38}, {39},
        {40}, {41}, {42}, {43}, {44}, {45}, {46}, {47}, {48}, {49}
    };

    /** Reads the table once; later calls return at once. */
    public static void load() {
        // Loads only once; later calls keep the records already read.
        if (records != null) {
            return;
        }
        String[] rows = EquipTable.rows("/data/skill.txt");
        names = new String[rows.length];
        records = new int[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            String[] cols = Rand.split(rows[i], "\t");
            // Column 0 is the name; the numbers of the record start at column 1.
            names[i] = cols[0].trim();
            records[i] = EquipTable.numbers(cols, 1);
        }
    }

    /**
     * A skill's record: [0] target (-2 all of the own side, -1 one of them, 1 one enemy, 2 all
     * enemies), [1] power, [2] bonus, [3] -1 for the triple-attack formula, [4] ratio in percent,
     * [9] MP cost, [10] rage cost (0 to 5). Id -1 is an empty slot.
     */
    public static int[] getData(int id) {
        // Every negative id is an empty slot and gets the all-zero record. No record lookup
        // happens for it.
        if (id < 0) {
            return NONE;
        }
        return records[id];
    }

    public static String getName(int id) {
        return names[id];
    }
}
