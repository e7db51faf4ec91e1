package unnamed;

import java.util.Vector;

/**
 * The party's money, items and spare equipment. Items stack as {id, count}; a piece of equipment
 * is a row of three ints like a BattleUnit equipment slot, {id, a, b}, with the id in the weapon
 * table or the shield table (armour ids first, accessories after them).
 */
public final class ItemManager {
    private static ItemManager instance;
    /** 0 to 999999. */
    public static int money;

    /** int[] {item id, count}, in the order first picked up. */
    public Vector items = new Vector();
    /** Weapon rows. */
    public Vector weapons = new Vector();
    /** Armour and accessory rows, by shield id. */
    public Vector shields = new Vector();

    /** The items the battle shop sells, one {item id} row each. */
    private static final int[][] shopItems = new int[][]{
        {0}, {1}, {2}, {3}, {4}, {5}, {7}, {9}, {13}, {14}, {15}, {16}, {17}
    };

    public static ItemManager getInstance() {
        if (instance == null) {
            instance = new ItemManager();
        }
        return instance;
    }

    public static void addMoney(int amount) {
        money += amount;
        // The clamp comes after adding, so a large negative amount leaves the purse at 0 and never
        // below it.
        if (money > 999999) {
            money = 999999;
        } else if (money < 0) {
            money = 0;
        }
    }

    /** Empties the bag and the purse. */
    public final void reset() {
        this.items.removeAllElements();
        this.weapons.removeAllElements();
        this.shields.removeAllElements();
        money = 0;
    }

    public final void addItem(int id, int count) {
        // The id is marked as seen even when count is 0, and it must be a valid index into
        // itemUnlocked.
        GameData2.itemUnlocked[id] = true;
        for (int i = 0; i < this.items.size(); i++) {
            int[] stack = (int[]) this.items.elementAt(i);
            if (stack[0] == id) {
                stack[1] += count;
                return;
            }
        }
        // A new id goes to the end of the list, which keeps the order items were first picked up.
        this.items.addElement(new int[]{id, count});
    }

    /** Takes count of item id; a stack that runs out leaves the list. */
    public final void removeItem(int id, int count) {
        for (int i = 0; i < this.items.size(); i++) {
            int[] stack = (int[]) this.items.elementAt(i);
            if (stack[0] == id) {
                stack[1] -= count;
                // Taking more than the stack holds also removes it; an id not held changes
                // nothing.
                if (stack[1] <= 0) {
                    this.items.removeElementAt(i);
                }
                return;
            }
        }
    }

    public final int itemCount() {
        return this.items.size();
    }

    /** The stack at index: [0] item id, [1] count. */
    public final int[] getItem(int index) {
        return (int[]) this.items.elementAt(index);
    }

    public final int shopItemCount() {
        return shopItems.length;
    }

    public final int[] getShopItem(int index) {
        return shopItems[index];
    }

    public final void addWeapon(int id, int a, int b) {
        GameData2.weaponUnlocked[id] = true;
        // Weapons never stack: each call adds its own row, even for an id already held.
        this.weapons.addElement(new int[]{id, a, b});
    }

    /** A piece of armour, by armour id (the shield id). */
    public final void addEquipment(int id, int a, int b) {
        GameData2.armorUnlocked[id] = true;
        this.shields.addElement(new int[]{id, a, b});
    }

    /** An accessory, by accessory id; its shield id follows the armour ids. */
    public final void addAccessory(int id, int a, int b) {
        GameData2.accessoryUnlocked[id] = true;
        // Offsetting by the armour count keeps accessories apart from armour in the shared shields
        // list; with 10 armour names, accessory 2 is stored as 12.
        this.shields.addElement(new int[]{EquipTable.armorNames.length + id, a, b});
    }
}
