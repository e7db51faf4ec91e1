package unnamed;

/**
 * The party of the game being played and its story flags. The three members are the heroes of
 * types -1, -2 and -3; member1 always fights, the other two while inParty is set.
 */
public final class Session {
    public static BattleUnit member1;
    public static BattleUnit member2;
    public static BattleUnit member3;

    /** Set after the story battles of scene types 5, 10, 11 to 15 and 23 to 28. */
    public static boolean flagA;
    public static boolean flagB;
    public static boolean flagE;
    public static boolean flagF;
    public static boolean flagG;
    public static boolean flagH;
    public static boolean flagI;
    public static boolean flagK;
    public static boolean flagL;
    public static boolean flagM;
    public static boolean flagN;
    public static boolean flagO;
    public static boolean flagP;

    /** The arrow (0 to 3) for each of the four ways on the maps 32 to 35; nothing sets them. */
    public static int firstDir;
    public static int secondDir;
    public static int thirdDir;
    public static int fourthDir;

    /** The flags scripts set by number (command 49). */
    static boolean[] flags = new boolean[128];

    /**
     * Makes the party of a new game from the tables in GameData2. A party that already exists is
     * kept, so walking into another place leaves it as it is.
     */
    public static void reset() {
        // Each member is built only when missing, so repeated calls keep levels and equipment.
        if (member1 == null) {
            member1 = newMember((byte) -1, 0);
            member1.initStats();
        }
        if (member2 == null) {
            member2 = newMember((byte) -2, 1);
            member2.initStats();
        }
        if (member3 == null) {
            member3 = newMember((byte) -3, 2);
            member3.initStats();
        }
    }

    /** Makes the party of a loaded game from the saved tables in GameData2. */
    public static void restore() {
        // Unlike reset, this always replaces all three members with the saved ones.
        member1 = newMember((byte) -1, 0);
        member1.loadTableStats();
        member2 = newMember((byte) -2, 1);
        member2.loadTableStats();
        member3 = newMember((byte) -3, 2);
        member3.loadTableStats();
    }

    private static BattleUnit newMember(byte type, int hero) {
        BattleUnit unit = new BattleUnit();
        unit.setType(type);
        // Column 2 of the preset row decides membership; any value other than 0 puts the hero in
        // the party.
        unit.inParty = GameData2.presetStats[hero][2] != 0;
        return unit;
    }

    public static void release() {
        // After release, the next reset builds a fresh party.
        member1 = null;
        member2 = null;
        member3 = null;
    }

    public static void setFlag(byte index, boolean value) {
        flags[index] = value;
    }

    public static boolean hasFlag(byte index) {
        return flags[index];
    }
}
