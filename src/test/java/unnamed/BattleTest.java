package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.GameCanvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Battles driven the way the program runs them: GameMain.enterMap, GameMain.startBattle (mode 4:
 * battleScene.prepare and start), then GameMain's keyPressed/keyReleased/update/paint per frame.
 * The action ring opens on Attack; -4 moves it to Skill, Items, Escape, Shop, End turn.
 */
public class BattleTest {

    /**
     * One off-screen 360x360 Graphics serves every frame of every test.
     */
    private static Graphics g;

    @BeforeClass
    public static void device() {
        Emu.setUp();
        g = Image.createImage(360, 360).getGraphics();
        // The game is reached through the main menu, which loads the save slots' pictures.
        new MainMenuScreen().loadResources();
    }

    @Before
    public void newGame() {
        Session.release(); // as going back to the main menu does
        GameData2.reset();
        new GameMain().enterMap(0);
        // Puts the game on screen 2, unpaused, so that frame() runs it.
        GameCanvas.currentScreen = 2;
        GameData.pauseState = 0;
    }

    /** One frame of GameCanvas's loop, which runs GameMain only while it is screen 2. */
    private static void frame() {
        if (GameCanvas.currentScreen == 2) {
            GameMain.instance.update();
            GameMain.instance.paint(g, 0, 0);
        }
    }

    /**
     * A frame runs after the press and after the release, so the game sees each one on its own.
     */
    private static void press(int key) {
        GameMain.instance.keyPressed(key);
        frame();
        GameMain.instance.keyReleased(key);
        frame();
    }

    /** Runs frames until the hero's action ring takes keys, or the battle is won (3) or lost (4). */
    private static void untilHeroTurn() {
        // Stops after 3000 frames even if neither condition holds; callers check attackState
        // themselves.
        for (int i = 0; i < 3000; i++) {
            if (GameData.attackState == 3 || GameData.attackState == 4) {
                return;
            }
            // The ring takes keys only on the hero's turn (1) with no toast or dialog showing.
            if (GameData.attackState == 1 && Hud.getToastState() == 0 && !Hud.dialogActive) {
                return;
            }
            frame();
        }
    }

    @Test
    public void attackingUntilWonGrantsExperienceAndMoneyAndSaves() {
        int exp = Session.member1.getCoins();
        int money = ItemManager.money;
        GameMain.instance.startBattle(0, 0);
        // At most 40 turns, so a battle that cannot be won fails rather than hangs.
        for (int turn = 0; turn < 40 && GameData.attackState != 3; turn++) {
            untilHeroTurn();
            if (GameData.attackState == 1) {
                press(-5); // Attack
                press(-5); // the first enemy
            }
        }
        assertEquals(3, GameData.attackState);
        // Each reward message closes on -5; after the last one the battle ends and saves.
        for (int i = 0; i < 100 && GameCanvas.currentScreen != -1; i++) {
            press(-5);
        }
        assertEquals(-1, GameCanvas.currentScreen);
        assertTrue(Session.member1.getCoins() > exp);
        assertTrue(ItemManager.money > money);
        // Element 5 of the slot info is the saved money, so it must equal the money after the
        // battle.
        assertEquals(ItemManager.money, GameData2.getSlotInfo(GameData2.selectedSlot)[5]); // saved
    }

    @Test
    public void skillWithTooLittleMpIsRefused() {
        GameMain.instance.startBattle(0, 0);
        untilHeroTurn();
        BattleUnit hero = Session.member1;
        hero.skillLevels[0] = 1; // the first skill is learned
        hero.mp = 0;
        // Rage is read before the attempt; a refused skill must cost neither MP nor rage.
        int rage = hero.getRage();
        press(-4); // Skill
        press(-5); // open the skill list
        press(-5); // the first skill
        // The toast is the refusal message.
        assertTrue(Hud.getToastState() != 0);
        for (int i = 0; i < 60; i++) {
            frame();
        }
        assertEquals(0, hero.mp);
        assertEquals(rage, hero.getRage());
        // Still 1: the refusal leaves the hero's turn open.
        assertEquals(1, GameData.attackState);
    }

    @Test
    public void itemIsUsedOnTheHero() {
        ItemManager.getInstance().addItem(0, 1);
        GameMain.instance.startBattle(0, 0);
        untilHeroTurn();
        Session.member1.setHp(1);
        // Four steps from Attack reach Shop (Attack, Skill, Items, Escape, Shop); two steps back
        // at 634 land on Items.
        for (int i = 0; i < 4; i++) {
            press(-4); // Shop
        }
        press(-5);
        press(-2); // the shop's second row
        press(-7); // leaves the shop
        press(-3);
        press(-3); // Items
        press(-5); // open the bag, at its first row
        press(-5); // the first item
        press(-5); // on the hero under the cursor
        for (int i = 0; i < 100; i++) {
            frame();
        }
        assertTrue(Session.member1.hp > 1);
        // 0 because newGame's reset leaves this one item as the bag's only content.
        assertEquals(0, ItemManager.getInstance().itemCount());
    }

    @Test
    public void escapeLeavesARandomBattle() {
        GameMain.instance.startBattle(0, 0);
        GameData battle = GameMain.instance.battleScene;
        // An escape succeeds at 50 %, so it is tried on every turn until it does.
        for (int turn = 0; turn < 40 && !battle.escaped; turn++) {
            untilHeroTurn();
            if (GameData.attackState == 1) {
                press(-4);
                press(-4);
                press(-4); // Escape
                press(-5);
            }
        }
        assertTrue(battle.escaped);
        for (int i = 0; i < 300 && GameCanvas.currentScreen != -1; i++) {
            frame();
        }
        assertEquals(-1, GameCanvas.currentScreen);
    }

    @Test
    public void lostBattleOffersToLoadASave() {
        GameData2.selectedSlot = 0;
        GameData2.save();
        GameMain.instance.startBattle(0, 38); // enemy type 38 has 9999 HP
        for (int turn = 0; turn < 40 && GameData.attackState != 4; turn++) {
            // HP is put back to 1 every turn, so one enemy hit ends the battle.
            Session.member1.setHp(1);
            untilHeroTurn();
            if (GameData.attackState == 1) {
                press(-5);
                press(-5);
            }
        }
        assertEquals(4, GameData.attackState);
        for (int i = 0; i < 60; i++) {
            frame(); // the defeat flash, then "continue?"
        }
        press(-6); // yes: the save slots
        press(-5); // load slot 0
        assertEquals(0, GameMain.mode);
        assertEquals(-1, GameCanvas.currentScreen);
    }

    /** Picks the hero's first skill slot, holding skill id, up to its target. */
    private static void pickSkill(int id) {
        BattleUnit hero = Session.member1;
        hero.skillIds[0] = id;
        hero.skillLevels[0] = 1;
        hero.mp = 100;
        hero.rage = 5;
        press(-4); // Skill
        press(-5); // open the skill list
        press(-5); // the first skill
    }

    @Test
    public void streaksHitOncePerWave() {
        GameMain.instance.startBattle(0, 0);
        untilHeroTurn();
        pickSkill(11); // each performTurn of this row skill hits the enemies once
        BattleUnit enemy = GameMain.instance.battleScene.getSlot(1);
        // HP this high means the enemy lives through all six waves, so every hit shows as an HP
        // drop.
        enemy.maxHp = enemy.hp = 99999;
        // Each streak starts at a random height, so the six-wave effect is played many times.
        for (int run = 0; run < 40; run++) {
            GameData.battleEffects.play((byte) 16, 1, 0, 0);
            int hits = 0;
            // attackType -1 marks the effect's end; at most 100 draws are allowed.
            for (int i = 0; i < 100 && BattleState.attackType != -1; i++) {
                int before = enemy.hp;
                GameData.battleEffects.draw(g);
                if (enemy.hp < before) {
                    hits++;
                }
            }
            assertEquals(6, hits);
        }
    }

    @Test
    public void newAndLoadedThirdHeroFillTheirGaugeAlike() {
        int fresh = Session.member3.gaugeSpeed;
        Session.restore(); // the party a loaded game makes from the same tables
        assertEquals(Session.member3.gaugeSpeed, fresh);
    }
}
