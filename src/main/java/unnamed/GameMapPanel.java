/*
 * Drives the map-screen HUD: a sliding minimap with a target marker, an edge arrow toward the
 * target, the level title, the menu key, four direction icons on maps 32 to 35, and openers for
 * the shortcut menu. buildMap must run before paint, since it creates the minimap buffer, the
 * frame image and the marker sprite; loadResources loads the other images and refreshes the
 * target. updateTarget picks the point that the marker and arrow follow: the stored target when
 * already on the target level, otherwise the center of an exit chosen by a depth-first search over
 * levelLinks. activate and tickCooldown gate onKey.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.Screen;

public final class GameMapPanel implements Screen {

    /** 小地图边框图片 */
    private Image miniKImage;

    /** 小地图图像缓冲 */
    private Image miniMapBuffer;

    /** 小地图缓冲的绘图对象 */
    private Graphics bufferGraphics;

    /** 小地图用的图片 */
    private Image[] miniTileImages;

    /** 记录地图的行列数 */
    private int rows = 0;
    private int cols = 0;

    /** 小地图滑动状态 */
    private int animState = 0;

    /** 小地图滑动的纵向偏移 */
    private int animOffset = 0;

    /** 目标位置指示精灵 */
    private EffectSprite pointSprite;

    /** 菜单键图片 */
    private Image menuKeyImage;

    /** 接受按键前的等待帧数 */
    private int cooldown;

    /** 可操作 */
    private boolean inputEnabled;

    /** 右侧的四个图标 */
    public Image[] sxIcons;
    /**
     * paint indexes this array with Session.firstDir through fourthDir, so each of those must be 0
     * to 3.
     */
    private Image[] dirArrows;

    /** 地图标题 */
    public static String levelTitle = null;

    /** 地图提示用的数据 */
    private static boolean messagesLoaded = false;
    /**
     * messageLines stays empty and messageHints stays null until loadResources parses the message
     * file. playHint returns early in that case, while playMessage needs an index within
     * messageLines.
     */
    private static String[] messageLines = new String[0];
    private static String[] messageHints;

    /** 目标地图的传送点 */
    private int targetX = 0;
    /**
     * The target point is in the same units as leaderX, leaderY and the camera position; paint
     * divides it by 24 to find its minimap tile.
     */
    private int targetY = 0;

    /** 关卡连接表：第一维是关卡号，每项是相连的关卡号，非正数不参与寻路 */
    private int[][] levelLinks = {{-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {15, -1}, {15, 86}, {15, 35},
            {15, 64}, {15, 17}, {14, 12, 13, 11, 16, 10, 22}, {15}, {18, 14}, {17, 19, 20, 26}, {18, -1}, {18}, {22},
            {15, 21, 23, -1, -2}, {22}, {-1, -2, -3}, {-1}, {-1}, {-1}, {-1}, {-1}, {31, 36, -1, -2, -3, -4, 50},
            {32, 30}, {34, 33, 35, 31, -1}, {32, -1}, {32, -1, -2, -3}, {32, 12, -1}, {37, 38, 30, -1}, {36}, {36, 39},
            {38, 40}, {39, 41}, {40, 42}, {41, 43}, {42, -1, -2, -3}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
            {65, 53, 70, 78, -1, -2, -3, 30, -3}, {-1, -1}, {-1, -1}, {54, 50}, {-1, -1}, {-1}, {-1, -1}, {-1}, {-1},
            {-1}, {-1}, {-1}, {-1}, {-1}, {13}, {50, 66}, {65, 68, 67}, {66}, {66, 69}, {68}, {50, 72, 71}, {70},
            {70, 73}, {74, 75, 72}, {73, 77}, {73, 76}, {75}, {74}, {50, 79}, {78, 80}, {79, 81}, {80, 82}, {81, 85},
            {-1}, {-1}, {82}, {11, 87}, {86, 88}, {87, 89}, {88, 90}, {89, 91}, {90}};


    /** 起始关卡 */
    private static int startLevel = 32;

    /** 要跳转的地图ID */
    private static int nextLevel = 15;

    /** 找到的出口索引 */
    private static int selectedIndex = -1;

    /** 是否已找到路径 */
    private static boolean found;

    /** 已访问的关卡列表，每项存 关卡号+1，0 表示空位 */
    private static int[] visitedLevels;

    /** 载入资源 */
    public final void loadResources() {
        Hud.loadImages();

        // messagesLoaded is static, so once it is set the message file is not parsed again by any
        // panel.
        if (!messagesLoaded) {
            String content = ResourceLoader.instance.readText("/ui/message.txt");
            if (content != "") {
                // parts[0] holds the messages and parts[1] the hints, each split into lines. The
                // first message line is dropped, so lines x, a and b give messageLines {a, b}.
                String[] parts = Rand.split(content, "#");
                String[] lines = Rand.split(parts[0].trim(), "\r\n");
                messageLines = new String[lines.length - 1];
                for (int i = 0; i < messageLines.length; i++) {
                    messageLines[i] = lines[i + 1].trim();
                }

                messageHints = Rand.split(parts[1].trim(), "\r\n");
                for (int i = 0; i < messageHints.length; i++) {
                    messageHints[i] = messageHints[i].trim();
                }
                messagesLoaded = true;
            }
        }

        if (menuKeyImage == null) {
            menuKeyImage = ImageLoader.load("/gameMenu/menuKey.png");
        }

        // dirArrows is filled in the same loop and relies on the sxIcons check, so both arrays are
        // loaded together from files numbered 0 to 3.
        if (sxIcons == null) {
            sxIcons = new Image[4];
            dirArrows = new Image[4];
            for (int k = 0; k < sxIcons.length; k++) {
                sxIcons[k] = ImageLoader.load("/ui/sx_" + k + ".png");
                dirArrows[k] = ImageLoader.load("/ui/dir_" + k + ".png");
            }
        }

        updateTarget();
    }

    /** 重置等待时间，之后才接受按键 */
    public final void activate() {
        // Call this before the panel takes keys; tickCooldown counts the value down once per call
        // and enables input once it drops below zero.
        cooldown = 5;
        inputEnabled = false;
    }

    /** 显示提示 */
    public static void playHint(int index) {
        if (messageHints == null) {
            return;
        }
        Hud.showDialog(messageHints[index]);
    }

    /** 地图信息播放 */
    public static void playTitle() {
        if (levelTitle != null) {
            Hud.showText(levelTitle, true);
        }
    }

    /** 播放信息 */
    public static void playMessage(int index) {
        // index must be within messageLines, which is empty until the message file is parsed.
        Hud.showText(messageLines[index], false);
    }

    /** 构建小地图图像 */
    public final void buildMap(short[][] map) {
        // The tile images, frame and marker sprite are created on the first call and then reused,
        // but the buffer image is rebuilt on every call.
        if (miniTileImages == null) {
            miniTileImages = new Image[2];
            for (int n = 0; n < 2; n++) {
                miniTileImages[n] = ImageLoader.load("/ui/mini_" + n + ".png");
            }
        }

        if (miniKImage == null) {
            miniKImage = ImageLoader.load("/ui/miniK.png");
            pointSprite = new EffectSprite("/ui/point.sprite", "/ui/point.png");
        }

        rows = map.length;
        // The width comes from the first row, so every row is expected to have the same length.
        cols = map[0].length;
        // Each map cell becomes a 3 by 3 pixel block, so a map with 30 rows and 40 columns gives a
        // 120 by 90 pixel buffer.
        miniMapBuffer = Image.createImage(cols * 3, rows * 3);
        bufferGraphics = miniMapBuffer.getGraphics();

        for (int r = 0; r < map.length; r++) {
            for (int c = 0; c < map[r].length; c++) {
                // Cell value 0 uses mini_0 and any other value uses mini_1; anchor 20 is TOP|LEFT.
                if (map[r][c] == 0) {
                    bufferGraphics.drawImage(miniTileImages[0], c * 3, r * 3, 20);
                } else {
                    bufferGraphics.drawImage(miniTileImages[1], c * 3, r * 3, 20);
                }
            }
        }
    }

    /** 开始小地图滑入动画 */
    public final void resetAnim() {
        animState = 3;
        animOffset = -74;
    }

    /**
     * The dialog always gets the key first. The panel itself ignores keys while the dialog is open
     * or the cooldown runs. Key -7 opens the shortcut menu with a second argument chosen by
     * guideStep, then stops audio.
     */
    public final void onKey(int key) {
        Hud.onDialogKey(key);
        if (Hud.dialogActive) {
            return;
        }
        if (!inputEnabled) {
            return;
        }

        switch (key) {
            case -7: {
                if (GameMain.instance.guideStep == 0) {
                    GameMain.mode = 1;
                    GameMain.instance.shortcutMenu.show((byte) 0, (byte) 1, (byte) 0);
                    Audio.stop();
                } else if (GameMain.instance.guideStep == 100) {
                    GameMain.mode = 1;
                    GameMain.instance.shortcutMenu.show((byte) 0, (byte) 3, (byte) 0);
                    Audio.stop();
                } else {
                    GameMain.mode = 1;
                    GameMain.instance.shortcutMenu.show((byte) 0, (byte) 0, (byte) 0);
                    Audio.stop();
                }
                break;
            }
        }
    }

    public final void onKeyReleased(int key) {
    }

    /**
     * Each open method switches GameMain to mode 1, opens the shortcut menu with its own
     * arguments and stops audio.
     */
    public static void openItemPanel() {
        GameMain.mode = 1;
        GameMain.instance.shortcutMenu.show((byte) 1, (byte) 0, (byte) 1);
        Audio.stop();
    }

    public static void openSystemPanel() {
        GameMain.mode = 1;
        GameMain.instance.shortcutMenu.show((byte) 1, (byte) 0, (byte) 2);
        Audio.stop();
    }

    public static void openStatusPanel() {
        GameMain.mode = 1;
        GameMain.instance.shortcutMenu.show((byte) 1, (byte) 0, (byte) 0);
        Audio.stop();
    }

    public static void openMessagePage(byte value) {
        GameMain.mode = 1;
        GameMain.instance.shortcutMenu.show((byte) 4, value, (byte) 0);
        Audio.stop();
    }

    public static void openSkillPage() {
        GameMain.mode = 1;
        GameMain.instance.shortcutMenu.show((byte) 3, (byte) 0, (byte) 0);
        Audio.stop();
    }

    public final void paint(Graphics g, int ox, int oy) {
        int swx = ox;
        int swy = oy;

        // 状态 0 时小地图收起，不绘制小地图部分
        minimap:
        if (!Hud.dialogActive) {
            // The states are 0 folded, 1 shown, 2 sliding up and 3 sliding down, moving 6 px per
            // frame between -74 and 0. Starting from resetAnim, the slide-in takes 13 frames. The
            // whole minimap is skipped while the dialog is open.
            switch (animState) {
                case 0:
                    animOffset = -74;
                    // This leaves the labeled if block, so the minimap, arrow and title are
                    // skipped this frame while the overlay, menu key and icons below still draw.
                    break minimap;
                case 1:
                    animOffset = 0;
                    break;
                case 2:
                    animOffset -= 6;
                    if (animOffset < -74) {
                        animOffset = -74;
                        animState = 0;
                    }
                    break;
                case 3:
                    animOffset += 6;
                    if (animOffset > 0) {
                        animOffset = 0;
                        animState = 1;
                    }
                    break;
            }

            g.setColor(3025445);
            g.fillRect(10 + swx, swy + 11 + animOffset, 53, 53);
            // The 53 by 53 clip keeps the scrolled buffer and the marker inside the minimap
            // window. It is reset to the full 360 by 360 screen before the frame is drawn.
            g.setClip(10 + swx, swy + 11 + animOffset, 53, 53);
            TilePos camera = GameMain.instance.world.camera;
            // The camera's tile lands 26 px into the window, at its center. camera.x 480 gives
            // tile 20 and buffer x 60, so the image starts at swx-24 and tile 20 falls at swx+36.
            // Dividing before multiplying makes the map scroll in 3 px steps.
            g.drawImage(miniMapBuffer, swx + 36 - camera.x / 24 * 3, swy + 37 - camera.y / 24 * 3 + animOffset, 20);
            // The marker uses the same tile mapping as the buffer, so it sits over the target's
            // tile; its frame advances once per painted frame.
            pointSprite.draw(g, swx + (this.targetX / 24) * 3 + 36 - camera.x / 24 * 3, swy + (this.targetY / 24) * 3 + 37 - camera.y / 24 * 3 + animOffset);
            pointSprite.nextFrame();
            g.setClip(0, 0, 360, 360);
            g.drawImage(miniKImage, swx, swy + animOffset, 20);

            int dirType;
            int kx = 10 + ox;
            int ky = swy + 11 + animOffset;
            int cx = kx + 26;
            int cy = ky + 26;

            int pmx = GameMain.instance.world.leaderX;
            int pmy = GameMain.instance.world.leaderY;

            // 目标在玩家周围 240x240 范围内时不显示方向箭头
            if (Rand.inRect(this.targetX, this.targetY, pmx - 60 * 2, pmy - 60 * 2, 60 * 4, 60 * 4)) {
                dirType = -1;
            } else {
                // Let dx = targetX - leaderX and dy = targetY - leaderY. Case 0 needs -dy to
                // exceed -dx and be at least dx, so the target lies mainly above; cases 1, 2 and 3
                // pick mainly below, left and right the same way. The mix of strict and non-strict
                // tests settles exact diagonals: dx 200 with dy -200 goes to case 0.
                if (pmx - this.targetX < pmy - this.targetY && this.targetX - pmx <= pmy - this.targetY) {
                    dirType = 0;
                } else if (pmx - this.targetX <= this.targetY - pmy && this.targetX - pmx < this.targetY - pmy) {
                    dirType = 1;
                } else if (pmy - this.targetY <= pmx - this.targetX && this.targetY - pmy < pmx - this.targetX) {
                    dirType = 2;
                } else if (pmy - this.targetY < this.targetX - pmx && this.targetY - pmy <= this.targetX - pmx) {
                    dirType = 3;
                } else {
                    dirType = -1;
                }
            }

            // Each arrow sits on the window edge facing the target, with anchors HCENTER|TOP,
            // HCENTER|BOTTOM, LEFT|VCENTER and RIGHT|VCENTER, and arrowOffset shifts it along that
            // edge.
            switch (dirType) {
                case 0:
                    g.drawImage(Hud.arrowImages[0], cx + arrowOffset(0, this.targetX, this.targetY, pmx, pmy), cy - 26, 17);
                    break;
                case 1:
                    g.drawImage(Hud.arrowImages[1], cx + arrowOffset(1, this.targetX, this.targetY, pmx, pmy), cy + 26, 33);
                    break;
                case 2:
                    g.drawImage(Hud.arrowImages[2], cx - 26, cy + arrowOffset(2, this.targetX, this.targetY, pmx, pmy), 6);
                    break;
                case 3:
                    g.drawImage(Hud.arrowImages[3], cx + 26, cy + arrowOffset(3, this.targetX, this.targetY, pmx, pmy), 10);
                    break;
            }

            g.setColor(0);
            g.setFont(UiRegions.font);
            g.drawString(levelTitle, ox, swy + miniKImage.getHeight() + animOffset, 20);
        }

        paintOverlay(g, ox, oy);
        // Anchor 40 is RIGHT|BOTTOM, which places the menu key 2 px in from the bottom-right
        // corner of the 360 by 360 area.
        g.drawImage(menuKeyImage, swx + 360 - 2, swy + 360 - 2, 40);

        int iconOffsetX = 330;
        int iconOffsetY = 30;
        int iconGap = 15;

        if (!Session.hasFlag((byte) 4) && !Hud.dialogActive) {
            switch (GameData2.mapId) {
                case 32:
                case 33:
                case 34:
                case 35:
                    for (int i = 0; i < 4; i++) {
                        // Icons use anchor 24 (RIGHT|TOP), so each ends at x 330. Its arrow,
                        // anchored TOP|LEFT at the same x, starts right beside it; rows are 15 px
                        // apart, starting at y 30.
                        g.drawImage(sxIcons[i], iconOffsetX, iconOffsetY + i * iconGap, 24);

                        switch (i) {
                            case 0:
                                g.drawImage(dirArrows[Session.firstDir], iconOffsetX, iconOffsetY, 20);
                                break;
                            case 1:
                                g.drawImage(dirArrows[Session.secondDir], iconOffsetX, iconOffsetY + iconGap, 20);
                                break;
                            case 2:
                                g.drawImage(dirArrows[Session.thirdDir], iconOffsetX, iconOffsetY + iconGap * 2, 20);
                                break;
                            default:
                                g.drawImage(dirArrows[Session.fourthDir], iconOffsetX, iconOffsetY + iconGap * 3, 20);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Slides the arrow along its edge in proportion to the target's sideways distance over its
     * main-direction distance, scaled to the 26 px half-width. For case 0 with the target 100
     * right and 200 above, 100*26/200 gives 13, so the arrow sits 13 px right of center. The case
     * conditions in paint keep the result within -26 to 26.
     */
    private static int arrowOffset(int type, int px, int py, int mx, int my) {
        switch (type) {
            case 0:
                return (px - mx) * 26 / (my - py);
            case 1:
                return (px - mx) * 26 / (py - my);
            case 2:
                return (py - my) * 26 / (mx - px);
            case 3:
                return (py - my) * 26 / (px - mx);
        }
        return 0;
    }

    /** 计算小地图指示的目标位置 */
    public final void updateTarget() {
        // found and selectedIndex are cleared on every call, so a failed search leaves targetX and
        // targetY at their earlier values.
        found = false;
        selectedIndex = -1;
        nextLevel = GameData2.targetLevel;
        startLevel = GameData2.mapId;
        System.out.println("起始关卡=" + startLevel + "  前进关卡=" + nextLevel);
        if (nextLevel == startLevel) {
            targetX = GameData2.targetX;
            targetY = GameData2.targetY;
        } else {
            if (visitedLevels == null) {
                // 92 entries, one per row of levelLinks, is enough because each level is recorded
                // at most once; later calls only clear the list.
                visitedLevels = new int[92];
            } else {
                for (int n = 0; n < visitedLevels.length; n++) {
                    visitedLevels[n] = 0;
                }
            }
            searchLevel(startLevel, nextLevel, 0);
            if (found) {
                // selectedIndex is the position of the chosen entry in the start level's row, and
                // it is used directly as the portal exit index.
                targetX = GameMain.instance.world.portals.getExitCenterX(selectedIndex);
                targetY = GameMain.instance.world.portals.getExitCenterY(selectedIndex);
            }
        }
        System.out.println("isSel===" + found);
    }

    /** 遍历关卡信息 */
    private void searchLevel(int current, int target, int currentExit) {
        // The search is depth-first: entries are tried in row order and the first route to reach
        // target wins, not the shortest. For start 32 and target 12 the walk goes 32 to 34, back
        // into 32, tries 33, then 35, whose row lists 12, so selectedIndex becomes 2, the third
        // entry of row 32.
        for (int n = 0; n < levelLinks[current].length; n++) {
            if (found) {
                return;
            }
            // Non-positive entries are never followed but still occupy an index, which shifts the
            // exit index of every later entry.
            if (levelLinks[current][n] > 0) {
                boolean visited = false;
                int val = levelLinks[current][n];
                for (int m = 0; m < visitedLevels.length; m++) {
                    if (visitedLevels[m] == val + 1) {
                        visited = true;
                        break;
                    }
                }
                if (!visited) {
                    int nextId = levelLinks[current][n];
                    // Stores id + 1 in the first zero entry, because 0 marks an empty entry.
                    for (int m = 0; m < visitedLevels.length; m++) {
                        if (visitedLevels[m] == nextId + 1) {
                            break;
                        }
                        if (visitedLevels[m] == 0) {
                            visitedLevels[m] = nextId + 1;
                            break;
                        }
                    }
                    if (startLevel == current) {
                        currentExit = n;
                        // When the start level has a single link, that exit is chosen without
                        // searching further.
                        if (levelLinks[current].length == 1) {
                            found = true;
                            selectedIndex = currentExit;
                            return;
                        }
                    }
                    if (levelLinks[current][n] == target) {
                        found = true;
                        selectedIndex = currentExit;
                        return;
                    }
                    // The start level is not marked at first, so the walk can re-enter it, and
                    // currentExit is then reassigned from that re-entry.
                    searchLevel(levelLinks[current][n], target, currentExit);
                }
            }
        }
    }

    public static void paintOverlay(Graphics g, int ox, int oy) {
        // The popup is drawn first and then the dialog, so the dialog is drawn on top.
        Hud.drawPopup(g);
        Hud.drawDialog(g);
    }

    public final void tickCooldown() {
        if (!inputEnabled) {
            // The post-decrement compares the old value. Starting from cooldown 5 the checks see
            // 5, 4, 3, 2, 1, 0 and -1, so input turns on during the seventh call.
            if (cooldown-- < 0) {
                inputEnabled = true;
            }
        }
    }
}
