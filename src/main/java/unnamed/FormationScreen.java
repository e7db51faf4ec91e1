package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The images and texts the battle panels and the shortcut menu share. The images come from
 * /formation/ and are loaded once, by the shortcut menu's init on the first map.
 */
public final class FormationScreen {
    /** An item's name picture, by item id. */
    public static Image[] itemIcons;
    /** The icon of an item or equipment kind, by EquipTable.getIconIndex. */
    public static Image[] typeIcons;
    /** A hero skill's name picture, by skill id 0 to 14. */
    public static Image[] skillNameImages;
    /** Row labels of the battle skill panel: [6] rage cost, [1] MP cost. */
    public static Image[] attributeImages;
    /** Row labels of a unit card: [4] rage, [0] HP, [1] MP. */
    public static Image[] extraAttrImages;
    /** [5] labels the skill panel's target row. */
    public static Image[] buttonIcons;
    /** A skill's target: 0 one ally, 1 all allies, 2 one enemy, 3 all enemies. */
    public static Image[] actImages;
    /** An empty rage pip; energyOnSprite draws a full one over it. */
    public static Image energyIcon;
    public static EffectSprite energyOnSprite;
    /** Stands in an empty skill slot. */
    public static Image emptyIcon;
    /** Name and description of the heroes' skills 0 to 14, from the skill list of /menu/lockware.txt. */
    public static String[][] descTable;
    /** The name and the wrapped description of the entry a panel shows. */
    public static String detailTitle = "";
    public static String[] descriptionLines = new String[0];

    public static void load() {
        // After a first load, later calls return here and leave the images as they were.
        if (itemIcons != null) {
            return;
        }
        // The item tables come first, because the number of item pictures is the number of item
        // names.
        EquipTable.load();
        itemIcons = loadAll("item_", EquipTable.names.length);
        typeIcons = loadAll("type_", 5);
        skillNameImages = loadAll("skill_", 15);
        // Only the slots the panels draw hold an image.
        attributeImages = new Image[7];
        attributeImages[1] = ImageLoader.load("/formation/attr_1.png");
        attributeImages[6] = ImageLoader.load("/formation/attr_6.png");
        extraAttrImages = new Image[5];
        extraAttrImages[0] = ImageLoader.load("/formation/extra_0.png");
        extraAttrImages[1] = ImageLoader.load("/formation/extra_1.png");
        extraAttrImages[4] = ImageLoader.load("/formation/extra_4.png");
        buttonIcons = new Image[6];
        buttonIcons[5] = ImageLoader.load("/formation/button_5.png");
        // One picture for each of the four targets, act_0.png to act_3.png.
        actImages = loadAll("act_", 4);
        energyIcon = ImageLoader.load("/formation/energy.png");
        energyOnSprite = new EffectSprite("/formation/energyOn.sprite", "/formation/energyOn.png");
        emptyIcon = ImageLoader.load("/formation/empty.png");

        // The file's sections are cut by '#'; section 2 lists the skills, a header line first,
        // then one "name<TAB>description" line per skill id.
        String[] sections = Rand.split(ResourceLoader.instance.readText("/menu/lockware.txt").trim(), "#");
        String[] rows = Rand.split(sections[2].trim(), "\r\n");
        // Row 0 is the header, so descTable[i] comes from row i + 1 and is skill i: [0] the name,
        // [1] the description.
        descTable = new String[rows.length - 1][];
        for (int i = 0; i < descTable.length; i++) {
            descTable[i] = Rand.split(rows[i + 1].trim(), "\t");
        }
    }

    private static Image[] loadAll(String name, int count) {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            // For example, loadAll("type_", 5) loads /formation/type_0.png to
            // /formation/type_4.png.
            images[i] = ImageLoader.load("/formation/" + name + i + ".png");
        }
        return images;
    }

    /** Counts what the collection has found in each of its five lists. */
    public static void refreshUnlockLists() {
        // The order gives the index in unlockedCounts: 0 items, 1 skills, 2 weapons, 3 armour, 4
        // accessories. extraUnlocked is not counted.
        boolean[][] lists = new boolean[][]{GameData2.itemUnlocked, GameData2.skillUnlocked,
            GameData2.weaponUnlocked, GameData2.armorUnlocked, GameData2.accessoryUnlocked};
        for (int k = 0; k < lists.length; k++) {
            GameData2.unlockedCounts[k] = 0;
            for (int i = 0; i < lists[k].length; i++) {
                if (lists[k][i]) {
                    GameData2.unlockedCounts[k]++;
                }
            }
        }
    }
}
