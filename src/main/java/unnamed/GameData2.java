package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game being played and what outlives it, kept in the phone's record store (RMS).
 *
 * Record store "setting" holds one record: the data version, the full-version flag, the payment
 * records and the collection. Each of the two save slots is a record store "save0" / "save1" of
 * four records: 1 the slot summary getSlotInfo gives, 2 the place, the hero tables and the
 * places' characters and events (load), 3 the money and the bag (initInventory), 4 the story
 * flags and progress (initState).
 *
 * The hero tables are indexed by hero 0 to 2 (BattleUnit types -1 to -3). hpTable to speedTable
 * are what the heroes have gained on top of BattleUnit.baseStats; the preset tables are the state
 * a saved party is rebuilt from: presetStats [0] HP, [1] MP, [2] 1 when in the party, [3]
 * experience, [4] level; presetEquipment the five equipment slots; presetSkills the five skill
 * slot levels.
 */
public final class GameData2 {
    private static final String SETTINGS = "setting";
    /**
     * Written first in the settings record; getVersion reads it back.
     */
    private static final int VERSION = 1;
    /** Experience needed to leave level L is 60 * L * L; no level beyond this one. */
    private static final int MAX_LEVEL = 40;
    /** Per level gained, by hero: HP, MP, attack and defence added to the tables. */
    private static final int[][] GROWTH = new int[][]{{24, 5, 6, 3}, {20, 8, 4, 3}, {20, 5, 7, 3}};
    /** The level at which each of the five skill slots is learned. */
    private static final int[] LEARN_LEVEL = new int[]{1, 4, 8, 12, 16};

    /** The place the party is in (an index of SceneExits.placeNames). */
    public static int mapId;
    /** The place and the point in it the minimap points to. */
    public static int targetLevel;
    public static int targetX;
    public static int targetY;
    public static boolean guideTriggered;
    private static int[] vars = new int[100];
    /**
     * Each visited place's characters (as MapEntities.actors) and events (as MapEvents), as the
     * scripts left them; null for a place not visited yet.
     */
    public static int[][][][] places = new int[SceneExits.placeNames.length][][][];

    /** The slot under the cursor of the slot panels, 0 or 1; save writes to it. */
    public static int selectedSlot;
    /** The slot last picked in the main menu's load list (nothing reads it). */
    public static int activeSlot;
    /** The slot load read, for initInventory and initState. */
    private static int loadedSlot;
    /**
     * [0] is -1 until init or save fills a slot.
     */
    private static int[][] slotInfo = new int[][]{{-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}};

    public static boolean fullVersion;
    /** The SMS shop is open once the full version is bought. */
    public static boolean shopEnabled;
    /** [i] yuan paid so far for product i, [i + 4] its price. */
    public static int[] paymentData = new int[]{0, 0, 0, 0, 6, 2, 2, 4};

    public static int[] hpTable = new int[3];
    public static int[] mpTable = new int[3];
    public static int[] atkTable = new int[3];
    public static int[] defTable = new int[3];
    public static int[] dodgeTable = new int[3];
    public static int[] rageTable = new int[3];
    public static int[] speedTable = new int[3];
    public static int[][] presetStats = new int[3][5];
    public static int[][][] presetEquipment = new int[3][5][3];
    public static int[][] presetSkills = new int[3][5];

    /**
     * What the collection shows as found: items, skills (the heroes' skills 0 to 14), weapons,
     * armour and accessories, by id.
     */
    public static boolean[] itemUnlocked = new boolean[19];
    public static boolean[] skillUnlocked = new boolean[15];
    public static boolean[] weaponUnlocked = new boolean[30];
    public static boolean[] armorUnlocked = new boolean[15];
    public static boolean[] accessoryUnlocked = new boolean[22];
    public static boolean[] extraUnlocked = new boolean[0];
    /** How many of each of the five lists above are found. */
    public static int[] unlockedCounts = new int[5];

    // The hero tables start as a new game's.
    static {
        newHeroes();
    }

    /** 0 when the game has never stored anything. */
    public static int getVersion() {
        // A missing store or record gives 0, and so does a record too short to hold the version.
        byte[] data = read(SETTINGS, 1);
        if (data == null) {
            return 0;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (IOException e) {
            return 0;
        }
    }

    /** Reads the payment records, the collection and the two slot summaries. */
    public static void init() {
        byte[] data = read(SETTINGS, 1);
        if (data != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                // The version is skipped here; getVersion is the one that reads it.
                in.readInt();
                fullVersion = in.readBoolean();
                readInts(in, paymentData);
                readFlags(in, itemUnlocked);
                readFlags(in, skillUnlocked);
                readFlags(in, weaponUnlocked);
                readFlags(in, armorUnlocked);
                readFlags(in, accessoryUnlocked);
            } catch (IOException e) {
                System.out.println("读取设置错误 " + e);
            }
        }
        // This runs after reading, so a product the stored record shows paid in full opens up
        // again.
        refresh();
        FormationScreen.refreshUnlockLists();
        for (int slot = 0; slot < 2; slot++) {
            // The summary is reset to empty first, so a slot with no store shows as empty.
            slotInfo[slot] = new int[]{-1, 0, 0, 0, 0, 0, 0};
            data = read("save" + slot, 1);
            if (data != null) {
                try {
                    readInts(new DataInputStream(new ByteArrayInputStream(data)), slotInfo[slot]);
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Stores the payment records and the collection: after a payment and with every save.
     */
    public static void saveRecords() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The fields go in the same order init reads them back.
            out.writeInt(VERSION);
            out.writeBoolean(fullVersion);
            writeInts(out, paymentData);
            writeFlags(out, itemUnlocked);
            writeFlags(out, skillUnlocked);
            writeFlags(out, weaponUnlocked);
            writeFlags(out, armorUnlocked);
            writeFlags(out, accessoryUnlocked);
            write(SETTINGS, 1, bytes.toByteArray());
        } catch (IOException e) {
            System.out.println("保存设置错误 " + e);
        }
    }

    /**
     * After reading the records and after a payment: the shop follows the full version, and a
     * product paid in full can be bought again.
     */
    public static void refresh() {
        shopEnabled = fullVersion;
        // Product 0 is the full version, bought once. Products 1 to 3 are used up when granted.
        for (int i = 1; i < 4; i++) {
            // Product 1 costs 2: once 2 are paid, the count goes back to 0 and the product can be
            // bought again.
            if (paymentData[i] >= paymentData[i + 4]) {
                paymentData[i] = 0;
            }
        }
    }

    /**
     * The summary of a slot: [0] -1 when the slot is empty, otherwise the slot; [1] to [3] the
     * members' levels (-1 for one not in the party); [4] the story progress 0 to 9; [5] money;
     * [6] the party size.
     */
    public static int[] getSlotInfo(int slot) {
        // The array itself is returned, so changing it changes the summary.
        return slotInfo[slot];
    }

    /** A new game: the first place, fresh heroes, an empty bag, no story flags. */
    public static void reset() {
        mapId = 0;
        targetLevel = 0;
        targetX = 0;
        targetY = 0;
        guideTriggered = false;
        vars = new int[100];
        // The array keeps its length, one entry per place in SceneExits.placeNames.
        places = new int[places.length][][][];
        newHeroes();
        ItemManager.getInstance().reset();
        // The length decides how many flags initState reads, so it must match what save wrote.
        Session.flags = new boolean[128];
        Session.flagA = Session.flagB = Session.flagE = Session.flagF = Session.flagG = false;
        Session.flagH = Session.flagI = Session.flagK = Session.flagL = Session.flagM = false;
        Session.flagN = Session.flagO = Session.flagP = false;
    }

    /**
     * Heroes at level 1 with nothing gained or equipped and only their first skill learned;
     * member1 alone in the party.
     */
    private static void newHeroes() {
        for (int hero = 0; hero < 3; hero++) {
            hpTable[hero] = 0;
            mpTable[hero] = 0;
            atkTable[hero] = 0;
            defTable[hero] = 0;
            dodgeTable[hero] = 0;
            rageTable[hero] = 0;
            speedTable[hero] = 0;
            // HP 0, MP 0, in the party only for hero 0, no experience, level 1.
            presetStats[hero] = new int[]{0, 0, hero == 0 ? 1 : 0, 0, 1};
            for (int i = 0; i < 5; i++) {
                presetEquipment[hero][i] = new int[]{-1, 0, 0};
            }
            presetSkills[hero] = new int[]{1, 0, 0, 0, 0};
        }
    }

    /** Reads the place and the hero tables of a slot; initInventory and initState read the rest. */
    public static void load(int slot) {
        // Set even when the slot has no data, so initInventory and initState read the same slot.
        loadedSlot = slot;
        byte[] data = read("save" + slot, 2);
        if (data == null) {
            // With no record, the place and hero tables stay as they were.
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            mapId = in.readInt();
            targetLevel = in.readInt();
            targetX = in.readInt();
            targetY = in.readInt();
            guideTriggered = in.readBoolean();
            readInts(in, vars);
            readInts(in, hpTable);
            readInts(in, mpTable);
            readInts(in, atkTable);
            readInts(in, defTable);
            readInts(in, dodgeTable);
            readInts(in, rageTable);
            readInts(in, speedTable);
            for (int hero = 0; hero < 3; hero++) {
                readInts(in, presetStats[hero]);
                for (int i = 0; i < 5; i++) {
                    readInts(in, presetEquipment[hero][i]);
                }
                readInts(in, presetSkills[hero]);
            }
            for (int p = 0; p < places.length; p++) {
                // For each place, a presence flag, then the characters' rows and the events' rows,
                // in the order save writes them.
                places[p] = in.readBoolean() ? new int[][][]{readRows(in), readRows(in)} : null;
            }
        } catch (IOException e) {
            System.out.println("读取存档错误 " + e);
        }
    }

    /** Puts the loaded slot's money, items and equipment in the bag that reset emptied. */
    public static void initInventory() {
        byte[] data = read("save" + loadedSlot, 3);
        if (data == null) {
            return;
        }
        ItemManager bag = ItemManager.getInstance();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            ItemManager.money = in.readInt();
            // Each list is stored as a count followed by its rows: item stacks of two ints, weapon
            // and shield rows of three.
            for (int n = in.readInt(); n > 0; n--) {
                int[] stack = new int[2];
                readInts(in, stack);
                // Rows are appended. A bag that reset did not empty keeps what it had and gains
                // these.
                bag.items.addElement(stack);
            }
            for (int n = in.readInt(); n > 0; n--) {
                int[] row = new int[3];
                readInts(in, row);
                bag.weapons.addElement(row);
            }
            for (int n = in.readInt(); n > 0; n--) {
                int[] row = new int[3];
                readInts(in, row);
                bag.shields.addElement(row);
            }
        } catch (IOException e) {
            System.out.println("读取存档错误 " + e);
        }
    }

    /** Puts the loaded slot's story progress and flags back. */
    public static void initState() {
        byte[] data = read("save" + loadedSlot, 4);
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            Input.progress = in.readInt();
            Input.subProgress = in.readInt();
            // As many flags as Session.flags holds: 128 after reset.
            readFlags(in, Session.flags);
            Session.flagA = in.readBoolean();
            Session.flagB = in.readBoolean();
            Session.flagE = in.readBoolean();
            Session.flagF = in.readBoolean();
            Session.flagG = in.readBoolean();
            Session.flagH = in.readBoolean();
            Session.flagI = in.readBoolean();
            Session.flagK = in.readBoolean();
            Session.flagL = in.readBoolean();
            Session.flagM = in.readBoolean();
            Session.flagN = in.readBoolean();
            Session.flagO = in.readBoolean();
            Session.flagP = in.readBoolean();
        } catch (IOException e) {
            System.out.println("读取存档错误 " + e);
        }
    }

    /** Saves the game being played to selectedSlot, and the collection with it. */
    public static void save() {
        // The presets are taken first, so the save holds the members as they stand now.
        keep(Session.member1, 0);
        keep(Session.member2, 1);
        keep(Session.member3, 2);
        int[] info = new int[]{
            selectedSlot, -1, -1, -1, Math.min(9, Math.max(0, Input.progress)), ItemManager.money, 0
        };
        BattleUnit[] party = new BattleUnit[]{Session.member1, Session.member2, Session.member3};
        for (int hero = 0; hero < 3; hero++) {
            // A member who is missing or out of the party keeps level -1 and is not counted in
            // [6].
            if (party[hero] != null && party[hero].inParty) {
                info[1 + hero] = party[hero].level;
                info[6]++;
                for (int i = 0; i < 5; i++) {
                    if (party[hero].skillLevels[i] > 0) {
                        // Skill slot i of hero h is skill h * 5 + i: hero 2's slot 3 is skill 13.
                        skillUnlocked[hero * 5 + i] = true;
                    }
                }
            }
        }
        String store = "save" + selectedSlot;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            writeInts(out, info);
            // write handles its own store errors, so the records after a failed one are still
            // written.
            write(store, 1, bytes.toByteArray());

            bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
            out.writeInt(mapId);
            out.writeInt(targetLevel);
            out.writeInt(targetX);
            out.writeInt(targetY);
            out.writeBoolean(guideTriggered);
            writeInts(out, vars);
            writeInts(out, hpTable);
            writeInts(out, mpTable);
            writeInts(out, atkTable);
            writeInts(out, defTable);
            writeInts(out, dodgeTable);
            writeInts(out, rageTable);
            writeInts(out, speedTable);
            for (int hero = 0; hero < 3; hero++) {
                writeInts(out, presetStats[hero]);
                for (int i = 0; i < 5; i++) {
                    writeInts(out, presetEquipment[hero][i]);
                }
                writeInts(out, presetSkills[hero]);
            }
            for (int p = 0; p < places.length; p++) {
                // The presence flag lets load tell a place not visited yet from one that was.
                out.writeBoolean(places[p] != null);
                if (places[p] != null) {
                    writeRows(out, places[p][0]);
                    writeRows(out, places[p][1]);
                }
            }
            write(store, 2, bytes.toByteArray());

            ItemManager bag = ItemManager.getInstance();
            bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
            out.writeInt(ItemManager.money);
            // Each count goes before its rows, as initInventory expects.
            out.writeInt(bag.items.size());
            for (int i = 0; i < bag.items.size(); i++) {
                writeInts(out, (int[]) bag.items.elementAt(i));
            }
            out.writeInt(bag.weapons.size());
            for (int i = 0; i < bag.weapons.size(); i++) {
                writeInts(out, (int[]) bag.weapons.elementAt(i));
            }
            out.writeInt(bag.shields.size());
            for (int i = 0; i < bag.shields.size(); i++) {
                writeInts(out, (int[]) bag.shields.elementAt(i));
            }
            write(store, 3, bytes.toByteArray());

            bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
            out.writeInt(Input.progress);
            out.writeInt(Input.subProgress);
            writeFlags(out, Session.flags);
            out.writeBoolean(Session.flagA);
            out.writeBoolean(Session.flagB);
            out.writeBoolean(Session.flagE);
            out.writeBoolean(Session.flagF);
            out.writeBoolean(Session.flagG);
            out.writeBoolean(Session.flagH);
            out.writeBoolean(Session.flagI);
            out.writeBoolean(Session.flagK);
            out.writeBoolean(Session.flagL);
            out.writeBoolean(Session.flagM);
            out.writeBoolean(Session.flagN);
            out.writeBoolean(Session.flagO);
            out.writeBoolean(Session.flagP);
            write(store, 4, bytes.toByteArray());
        } catch (IOException e) {
            System.out.println("保存存档错误 " + e);
        }
        // The summary in memory is updated, so the slot panels show the save without reading the
        // store again.
        slotInfo[selectedSlot] = info;
        // The collection is stored after the skills marked above.
        saveRecords();
    }

    /** Copies a member into the preset tables. */
    private static void keep(BattleUnit unit, int hero) {
        if (unit == null) {
            return;
        }
        presetStats[hero][0] = unit.hp;
        presetStats[hero][1] = unit.mp;
        presetStats[hero][2] = unit.inParty ? 1 : 0;
        // getCoins is the experience that grow measures against 60 * L * L.
        presetStats[hero][3] = unit.getCoins();
        presetStats[hero][4] = unit.level;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 3; j++) {
                presetEquipment[hero][i][j] = unit.equipment[i][j];
            }
            presetSkills[hero][i] = unit.skillLevels[i];
        }
    }

    /**
     * Raises each member's level to what the experience reaches. Every level gained adds the
     * hero's growth to the tables, and skill slots are learned at their levels.
     */
    public static void recalculate() {
        grow(Session.member1, 0);
        grow(Session.member2, 1);
        grow(Session.member3, 2);
    }

    private static void grow(BattleUnit unit, int hero) {
        if (unit == null) {
            return;
        }
        int level = unit.level;
        // Hero 0 at level 1 with 300 experience: 300 >= 60 gives level 2, 300 >= 240 gives level
        // 3, and 300 < 540 stops there. Two levels add 48 HP, 10 MP, 12 attack and 6 defence.
        while (level < MAX_LEVEL && unit.getCoins() >= 60 * level * level) {
            level++;
        }
        if (level == unit.level) {
            // With no level gained, nothing changes.
            return;
        }
        int gained = level - unit.level;
        hpTable[hero] += GROWTH[hero][0] * gained;
        mpTable[hero] += GROWTH[hero][1] * gained;
        atkTable[hero] += GROWTH[hero][2] * gained;
        defTable[hero] += GROWTH[hero][3] * gained;
        for (int i = 0; i < 5; i++) {
            // Only unlearned slots are set to 1; a learned slot keeps its level.
            if (presetSkills[hero][i] == 0 && level >= LEARN_LEVEL[i]) {
                presetSkills[hero][i] = 1;
            }
        }
        unit.setLevel(level);
        unit.refreshStats();
    }

    /** Script command 58. */
    public static void setVar(int index, int value) {
        // The index must be 0 to 99; anything else throws.
        vars[index] = value;
    }

    private static byte[] read(String store, int id) {
        RecordStore rs = null;
        try {
            // false keeps reading from making a store; a missing one throws, and the catch gives
            // null.
            rs = RecordStore.openRecordStore(store, false);
            // Record ids start at 1 and, because write adds them in order, run without gaps.
            if (rs.getNumRecords() < id) {
                return null;
            }
            // An empty placeholder record gives null, the same as a missing one.
            return rs.getRecord(id);
        } catch (RecordStoreException e) {
            return null;
        } finally {
            close(rs);
        }
    }

    private static void write(String store, int id, byte[] data) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(store, true);
            while (rs.getNumRecords() < id) {
                // Empty placeholders are added until record id exists, since the record store
                // gives ids in the order records are added, starting at 1.
                rs.addRecord(null, 0, 0);
            }
            // An existing record is overwritten in place.
            rs.setRecord(id, data, 0, data.length);
        } catch (RecordStoreException e) {
            System.out.println("保存记录错误 " + e);
        } finally {
            close(rs);
        }
    }

    private static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }

    private static void writeInts(DataOutputStream out, int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
    }

    private static void readInts(DataInputStream in, int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
    }

    private static void writeRows(DataOutputStream out, int[][] rows) throws IOException {
        // Each row is stored with its length, so rows of any length read back as they were.
        out.writeInt(rows.length);
        for (int i = 0; i < rows.length; i++) {
            out.writeInt(rows[i].length);
            writeInts(out, rows[i]);
        }
    }

    private static int[][] readRows(DataInputStream in) throws IOException {
        // The sizes come from the stored data, so the rows read back have the shape save wrote.
        int[][] rows = new int[in.readInt()][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new int[in.readInt()];
            readInts(in, rows[i]);
        }
        return rows;
    }

    private static void writeFlags(DataOutputStream out, boolean[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            // One byte per flag.
            out.writeBoolean(values[i]);
        }
    }

    private static void readFlags(DataInputStream in, boolean[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readBoolean();
        }
    }
}
