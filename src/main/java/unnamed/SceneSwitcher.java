/*
 * Runs the fade between screens using static state only. changeScene, enterScene or leaveBattle
 * record a target, set GameCanvas.currentScreen to -1 and restart fadeTimer at 100, and each
 * updateTransition call counts it down. At 30 the step either releases the old screen and loads
 * the new one, or starts or ends a battle. At 0 the target becomes the current screen and the
 * player restarts. drawLoading paints its progress bar from the same timer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.GameCanvas;
import mian.MyMid;
import mian.Screen;

/**
 * 场景切换
 */
public final class SceneSwitcher implements Screen {
    /**
     * Screen id shown once the fade ends: 0 title, 1 menu, 2 game, 3 resume game, 4 cut scene, going
     * by the load and release calls below.
     */
    private static int nextScene;

    /**
     * For target 2 the map id, for target 4 the panel argument. On the battle path, 4 starts a
     * battle and 0 ends one.
     */
    private static int sceneArg;

    /**
     * Counts from 100 down to -1, one step per updateTransition call.
     */
    private static int fadeTimer;

    /**
     * Screen whose resources are loaded, compared with nextScene to decide whether to release it.
     */
    private static int currentScene;

    /**
     * 0 takes the normal load path at timer 30; 1 takes the battle path.
     */
    private static byte loadStage;

    /**
     * battleId and npcType are passed on to startBattle.
     */
    private static int battleId;

    private static int npcType;

    /**
     * The three loading images are loaded together, once, by loadResources.
     */
    private static Image loadBackground;

    private static Image loadProgress;

    private static Image loadCorner;

    public SceneSwitcher() {
        // The field is static, so creating an instance resets the stage for every caller.
        loadStage = 0;
    }

    public static void loadResources() {
        // Only loads images still null, but always resets the current scene to 0 and the timer to
        // 100.
        currentScene = 0;
        fadeTimer = 100;
        if (loadBackground == null) {
            loadBackground = ImageLoader.load("/load0.png");
            loadProgress = ImageLoader.load("/load1.png");
            loadCorner = ImageLoader.load("/load2.png");
        }

        if (ScreenEffect.topMaskImage == null) {
            ScreenEffect.topMaskImage = ImageLoader.load("/ui/tm.png");
        }
    }


    /**
     * Battle entry: loadStage 1 with sceneArg 4 makes the 30 step call startBattle(index, sub)
     * without loading a screen, then returns to screen 2 paused.
     */
    public static void enterScene(int index, int sub) {
        Controller.player.stop();
        battleId = index;
        npcType = sub;
        GameCanvas.currentScreen = -1;
        loadStage = 1;
        nextScene = 2;
        sceneArg = 4;
        fadeTimer = 100;
        GameData.paused = true;
    }


    /**
     * loadStage 1 with sceneArg 0 makes the 30 step call endBattle and return to screen 2
     * unpaused.
     */
    public static void leaveBattle() {
        Controller.player.stop();
        GameCanvas.currentScreen = -1;
        loadStage = 1;
        nextScene = 2;
        sceneArg = 0;
        fadeTimer = 100;
        GameData.paused = false;
    }


    /**
     * Leaves loadStage as it is; updateTransition resets it to 0 after each load step.
     */
    public static void changeScene(int target, int arg) {
        Controller.player.stop();
        nextScene = target;
        sceneArg = arg;
        GameCanvas.currentScreen = -1;
        fadeTimer = 100;
    }

    public final void onKeyPressed(int key) {
    }

    public final void onKeyReleased(int key) {
    }


    public static void drawLoading(Graphics g) {
        if (loadBackground == null) {
            return;
        }
        g.drawImage(loadBackground, 180, 180, 3);
        
        // Example: a timer of 100 gives 0 rows, 50 gives 124, and 0 gives 248. At -1, integer
        // division makes it 250.
        int progress = 248 - (fadeTimer * 248 / 100);
        // A 100-pixel-wide clip at x 130 whose height grows down from y 55.
        g.setClip(130, 55, 100, progress);
        g.drawImage(loadProgress, 180, 180, 3);
        
        g.setClip(0, 0, 360, 360);
        
        g.drawImage(loadCorner, 356, 354, 40);
    }


    public final void updateTransition() {
        // Stops at -1, so the 0 branch below keeps running on later calls.
        if (fadeTimer >= 0) fadeTimer--;

        // Checked after the decrement: from 100, this is the 70th call, and the switch at 0 comes
        // 30 calls later.
        if (fadeTimer == 30) {
            if (loadStage == 0) {
                // Releases only when the target differs. Reloading the same screen, such as game
                // to another map, calls its loader without a release.
                if (currentScene != nextScene) {
                    switch (currentScene) {
                        case 0:
                            MyMid.mymid.canM.releaseTitle();
                            break;
                        case 1:
                            MyMid.mymid.canM.releaseMenu();
                            break;
                        case 2:
                            MyMid.mymid.canM.releaseGame();
                            System.out.println("释放游戏资源");
                            break;
                        case 3:
                            MyMid.mymid.canM.releaseGame();
                            System.out.println("释放游戏资源");
                            break;
                        case 4:
                            MyMid.mymid.canM.closePanel();
                            break;
                    }
                }
                switch (nextScene) {
                    case 0:
                        MyMid.mymid.canM.loadTitle();
                        break;
                    case 1:
                        MyMid.mymid.canM.loadMenu();
                        break;
                    case 2:
                        // sceneArg has to be a valid index into placeNames.
                        GameData2.mapId = sceneArg;
                        GameMapPanel.levelTitle = SceneExits.placeNames[sceneArg];
                        System.out.println("-----------------------------------------------------" + GameMapPanel.levelTitle);
                        MyMid.mymid.canM.loadGame(sceneArg);
                        break;
                    case 3:
                        GameMapPanel.levelTitle = SceneExits.placeNames[GameData2.mapId];
                        System.out.println("继续游戏 场景名称-----------------------------------------------------" + GameMapPanel.levelTitle);
                        MyMid.mymid.canM.resumeGame();
                        // Resume is stored as 2, so currentScene, prepareMusic and the screen
                        // shown at 0 all use the game screen.
                        nextScene = 2;
                        break;
                    case 4:
                        MyMid.mymid.canM.openPanel(sceneArg);
                        break;
                }
                if (currentScene != nextScene) currentScene = nextScene;
                System.out.println("载入完毕");
                prepareMusic();
            } else {
                // This path neither loads nor releases a screen. A sceneArg other than 0 or 4 does
                // nothing here.
                switch (sceneArg) {
                    case 0:
                        GameMain.instance.endBattle();
                        prepareMusic();
                        break;
                    case 4:
                        GameMain.instance.startBattle(battleId, npcType);
                        // Battle music is track 1 for battle 0 and track 0 for any other battle.
                        switch (battleId) {
                            case 0:
                                Controller.player.prepare(1);
                                break;
                            default:
                                Controller.player.prepare(0);
                                break;
                        }
                        break;
                }
            }
            // The stage goes back to 0 after either path, so only the next enterScene or
            // leaveBattle picks the battle path.
            loadStage = 0;
            return;
        }
        if (fadeTimer <= 0) {
            GameCanvas.currentScreen = nextScene;
            Controller.player.start();
        }
    }


    /**
     * Prepares the music for the scene just entered. For game scenes, the track depends on the group
     * that mapId falls in: 2, 3, or 4 for any other value.
     */
    private static void prepareMusic() {
        // Target 0 prepares no track; targets 1 and 4 use track 2.
        switch (nextScene) {
            case 0:
                return;
            case 1:
                Controller.player.prepare(2);
                return;
            case 2:
            case 3:
                switch (GameData2.mapId) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        Controller.player.prepare(2);
                        return;
                    case 21:
                    case 22:
                    case 23:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 50:
                    case 58:
                    case 59:
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                        Controller.player.prepare(3);
                        return;
                }
                Controller.player.prepare(4);
                return;
            case 4:
                Controller.player.prepare(2);
                return;
        }
    }
}
