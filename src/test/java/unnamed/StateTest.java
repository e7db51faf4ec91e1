/*
 * Checks the party and save state held statically by Session and GameData2: hero stats built from
 * the tables, level-ups, equipment bonuses, and a save to slot 1 that loads back. newGame clears
 * both and builds a fresh party. The save test clears the data, reads the slot headers as the main
 * menu does, then loads slot 1 and rebuilds the inventory, state and party in that order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class StateTest {

    @BeforeClass
    public static void device() {
        Emu.setUp();
    }

    /** A new game from the main menu, then the first place entered (GameMain.enterMap). */
    private static void newGame() {
        Session.release();
        GameData2.reset();
        // Session.reset runs after GameData2.reset, so the party is built from freshly reset data.
        Session.reset();
    }

    @Test
    public void heroFromTheTablesHasTheirStatsAndLevelsUpOnExperience() {
        Session.release();
        GameData2.reset();
        // The table values are set before Session.reset, and the hero's stats come out as
        // baseStats plus these values.
        GameData2.hpTable[0] = 30;
        GameData2.atkTable[0] = 5;
        Session.reset();
        BattleUnit hero = Session.member1;
        assertEquals(BattleUnit.baseStats[0][0] + 30, hero.getMaxHp());
        assertEquals(BattleUnit.baseStats[0][2] + 5, hero.getAttack());
        assertEquals(1, hero.level);

        int maxHp = hero.getMaxHp();
        int attack = hero.getAttack();
        // 1000 experience is enough to gain at least one level here, and both max HP and attack
        // then rise.
        hero.addExp(1000);
        assertTrue(hero.level > 1);
        assertTrue(hero.getMaxHp() > maxHp);
        assertTrue(hero.getAttack() > attack);
    }

    @Test
    public void equipmentChangesAttack() {
        newGame();
        BattleUnit hero = Session.member1;
        int attack = hero.getAttack();
        hero.equipment[0][0] = 3;
        // Loaded after the weapon id is set; the expected bonus is field 3 of weapon 3's stats.
        EquipTable.load();
        assertEquals(attack + EquipTable.weaponStats(3)[3], hero.getAttack());
        // -1 means the slot is empty, and attack returns to its base value.
        hero.equipment[0][0] = -1;
        assertEquals(attack, hero.getAttack());
    }

    @Test
    public void gameSavedToSlot1LoadsBackWhileSlot0StaysEmpty() throws Exception {
        try {
            // Deleting save0 keeps slot 0 empty whatever earlier runs left. The exception thrown
            // when no store exists is ignored.
            RecordStore.deleteRecordStore("save0");
        } catch (Exception e) {
        }
        newGame();
        GameData2.mapId = 30;
        Session.member2.inParty = true;
        Session.member1.addExp(1000);
        int level = Session.member1.level;
        ItemManager.addMoney(1234);
        ItemManager.getInstance().addItem(1, 3);
        GameData2.selectedSlot = 1;
        GameData2.save();

        // Back to the main menu, which reads the slots, then the load from slot 1.
        Session.release();
        GameData2.reset();
        GameData2.init();
        // An empty slot reports -1 in field 0 of its info.
        assertEquals(-1, GameData2.getSlotInfo(0)[0]);
        assertTrue(GameData2.getSlotInfo(1)[0] != -1);
        // Reset again so that only load(1) puts data back.
        GameData2.reset();
        GameData2.load(1);
        GameData2.initInventory();
        GameData2.initState();
        // Restores the party last, after the inventory and state have been rebuilt from the loaded
        // slot.
        Session.restore();

        assertEquals(30, GameData2.mapId);
        assertEquals(level, Session.member1.level);
        assertTrue(Session.member2.inParty);
        assertFalse(Session.member3.inParty);
        assertEquals(1234, ItemManager.money);
        assertEquals(1, ItemManager.getInstance().itemCount());
        assertEquals(1, ItemManager.getInstance().getItem(0)[0]);
        assertEquals(3, ItemManager.getInstance().getItem(0)[1]);
    }
}
