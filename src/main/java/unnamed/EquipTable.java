package unnamed;

/**
 * The equipment and item tables, read from tab-separated text under /data/ (line 0 of each file
 * names the columns). Weapons go in equipment slot 0; the shield table holds the pieces for slots
 * 1 to 4, armour first and then the accessories. Consumable items form a third table.
 */
public final class EquipTable {
    private static EquipTable instance;

    public static String[] weaponNames;
    public static String[] weaponDescriptions;
    public static String[] armorNames;
    public static String[] armorDescriptions;
    public static String[] accessoryNames;
    public static String[] accessoryDescriptions;
    /** Item names and descriptions, by item id. */
    public static String[] names;
    public static String[] descriptions;

    private static int[][] weapons;
    private static int[][] shields;
    private static int[][] items;

    public static EquipTable getInstance() {
        if (instance == null) {
            instance = new EquipTable();
        }
        return instance;
    }

    /** Reads the tables once; later calls return at once. */
    public static void load() {
        // items is filled last, so the guard passes only after all three tables are read.
        if (items != null) {
            return;
        }
        String[] rows = rows("/data/weapon.txt");
        weaponNames = new String[rows.length];
        weaponDescriptions = new String[rows.length];
        weapons = new int[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            String[] cols = Rand.split(rows[i], "\t");
            weaponNames[i] = cols[0].trim();
            weaponDescriptions[i] = cols[1].trim();
            // Numbers start at column 2, so [0] of a stats row is the file's column 2.
            weapons[i] = numbers(cols, 2);
        }

        // Column 2 of the shield table is 0 for armour and 1 for an accessory; armour comes first.
        rows = rows("/data/shield.txt");
        String[] shieldNames = new String[rows.length];
        String[] shieldDescriptions = new String[rows.length];
        shields = new int[rows.length][];
        int armorCount = 0;
        for (int i = 0; i < rows.length; i++) {
            String[] cols = Rand.split(rows[i], "\t");
            shieldNames[i] = cols[0].trim();
            shieldDescriptions[i] = cols[1].trim();
            shields[i] = numbers(cols, 2);
            // The type is column 2, which is [0] of the row.
            if (shields[i][0] == 0) {
                armorCount++;
            }
        }
        armorNames = new String[armorCount];
        armorDescriptions = new String[armorCount];
        // Armour id i is shield id i; accessory id j is shield id armorCount + j.
        accessoryNames = new String[rows.length - armorCount];
        accessoryDescriptions = new String[rows.length - armorCount];
        // This depends on every armour row coming before the accessories. The first armorCount
        // names become the armour, whatever their type.
        System.arraycopy(shieldNames, 0, armorNames, 0, armorCount);
        System.arraycopy(shieldDescriptions, 0, armorDescriptions, 0, armorCount);
        System.arraycopy(shieldNames, armorCount, accessoryNames, 0, accessoryNames.length);
        System.arraycopy(shieldDescriptions, armorCount, accessoryDescriptions, 0, accessoryNames.length);

        rows = rows("/data/item.txt");
        names = new String[rows.length];
        descriptions = new String[rows.length];
        items = new int[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            String[] cols = Rand.split(rows[i], "\t");
            names[i] = cols[0].trim();
            descriptions[i] = cols[1].trim();
            items[i] = numbers(cols, 2);
        }
    }

    /** The lines of a table file after its header line; SkillTable reads its file with it too. */
    static String[] rows(String path) {
        String[] lines = Rand.split(ResourceLoader.instance.readText(path).trim(), "\r\n");
        // The header line is dropped: a file of a header and 19 rows gives 19 rows.
        String[] rows = new String[lines.length - 1];
        System.arraycopy(lines, 1, rows, 0, rows.length);
        return rows;
    }

    static int[] numbers(String[] cols, int from) {
        // The row length follows the line, so rows of one table can differ in length.
        int[] values = new int[cols.length - from];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt(cols[from + i].trim());
        }
        return values;
    }

    /**
     * A weapon's row: [0] the hero it suits (0 to 2), [1] price, [3] attack, [4] defence, [5] HP,
     * [6] MP, then three affixes as code and value at [7]/[8], [9]/[10] and [11]/[12] (26 dodge,
     * 27 skill chance, 65 to 68 immunity to status 0 to 3), [13] to [16] attack, defence, HP and
     * MP as a percentage of the base value, [17] rage cap.
     */
    public static int[] weaponStats(int id) {
        return weapons[id];
    }

    /**
     * A shield piece's row: [0] 0 armour or 1 accessory, [1] price, [2] attack, [3] defence,
     * [4] HP, [5] MP, [6] one affix code, [7] its value for dodge (26), [8] its value for skill
     * chance (27), [9] to [12] attack, defence, HP and MP percentages, [13] rage cap.
     */
    public static int[] shieldStats(int id) {
        return shields[id];
    }

    public static int weaponAttack(int id) {
        // The percentage at [13], not the flat attack at [3]. The getters below are read the same
        // way.
        return weapons[id][13];
    }

    public static int weaponDefense(int id) {
        return weapons[id][14];
    }

    public static int weaponHp(int id) {
        return weapons[id][15];
    }

    public static int weaponMp(int id) {
        return weapons[id][16];
    }

    public static int weaponRage(int id) {
        return weapons[id][17];
    }

    public static int shieldAttack(int id) {
        // Percentages start at [9] in the shield table, against [13] for weapons.
        return shields[id][9];
    }

    public static int shieldDefense(int id) {
        return shields[id][10];
    }

    public static int shieldHp(int id) {
        return shields[id][11];
    }

    public static int shieldMp(int id) {
        return shields[id][12];
    }

    public static int shieldRage(int id) {
        return shields[id][13];
    }

    /**
     * An item's row: [0] icon, [1] target (1 one member, 2 the party), [2] HP and [3] MP
     * restored, [4] effect (9 to 12 cure status 0 to 3, 16 full HP and MP, 20 the same for the
     * party, 22 revive with [5] percent, 46 cure every status), [7] price.
     */
    public static int[] getData(int id) {
        return items[id];
    }

    /** The icon of item id; the callers pass category 2, the items. */
    public final int getIconIndex(byte category, int id) {
        // category is not used; only the item table is read.
        return items[id][0];
    }
}
