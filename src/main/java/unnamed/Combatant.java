package unnamed;

/**
 * The fighting numbers of a battle unit. BattleUnit extends it and keeps them in range.
 */
public class Combatant {
    /**
     * GameData2.keep stores hp and mp as a hero's preset HP and MP.
     */
    public int hp;
    public int mp;
    /** Rage points, 0 to the rage cap. Defence counts only while some are left or when guarding. */
    public int rage;
    public int attack;
    public int defense;
    /** Maxima and stats before equipment and buffs. */
    public int maxHp;
    public int baseMaxMp;
    public int baseMaxRage;
    public int baseAttack;
    public int baseDefense;
    public int baseDodge;
    public int baseSkillChance;
    public int rageBonus;
    /** The turn gauge: it grows by gaugeSpeed each update, and the unit acts at 1000. */
    public int actionGauge;
    public int gaugeSpeed;
    public int gaugeBuff;
    public int gaugeBuffTurns;
    public boolean guarding;
    /**
     * Five equipment slots of three ints. Column 0 is the equipment id, -1 for an empty slot:
     * slot 0 takes a weapon, slots 1 to 4 take pieces of the shield table.
     */
    public int[][] equipment = new int[][]{
        {-1, 0, 0}, {-1, 0, 0}, {-1, 0, 0}, {-1, 0, 0}, {-1, 0, 0}
    };
    /** The skill id in each of the five skill slots, -1 for none. */
    public int[] skillIds;
    /** The level of each skill slot: 0 not learned yet, more than 0 learned. */
    public int[] skillLevels = new int[5];
    public int hpBuffTurns;
    public int hpBuffFlat;
    public int hpBuffPercent;
    public int mpBuffTurns;
    public int mpBuffFlat;
    public int mpBuffPercent;
    public int atkBuffTurns;
    public int atkBuffFlat;
    public int atkBuffPercent;
    public int defBuffTurns;
    public int defBuffFlat;
    public int defBuffPercent;
    /** While above 0 every attack misses. */
    public int evadeTurns;
    /** Turns left of statuses 0 to 3 (poison, daze, sealed skills, confusion). */
    public int bleedTurns;
    public int chillTurns;
    public int sealTurns;
    public int charmTurns;
    /** Whether a party member walks with the leader and fights. */
    public boolean inParty;
    /** Read by the battle menu (its option 2 needs 0 or less); nothing sets it. */
    public int vitality;
    /** Set by the battle once it has placed the unit; nothing reads it. */
    public boolean placed;
}
