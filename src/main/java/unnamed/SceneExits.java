/*
 * Manages the exits of the current scene. loadExits parses text into rows of 15 ints and loads one
 * animated sprite per distinct sprite id. paintExits draws each exit's icon, hiding some by map id
 * and story state, and paintLabel slides the selected exit's place name in as a banner. update,
 * called each frame, selects an exit, starts a screen transition or shows a message for locked
 * exits, and calls enterExit once the transition ends. initSprites must run before loadExits,
 * because loadExits and paintExits index the sprites array; actionState is static and so shared by
 * every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SceneExits {
    /**
     * Banner texts, indexed by an exit row's target field [11]; paintLabel draws nothing when that
     * target falls outside this array, as the negative special targets do.
     */
    public static final String[] placeNames = new String[]{"临安城-郊外", "宣德殿", "临安城-郊外", "宣德殿", "临安城-北门",
            "临安城-东门", "临安城-南门", "临安城-西门", "临安城-北门", "龙湛台-练功房", "临安城-集市", "临安城-东门", "临安城-西门",
            "临安城-南门", "临安城-北门", "临安城-皇城", "临安城-居民区", "沧山溶洞-天狼", "沧山溶洞-百冠", "沧山溶洞-中枢",
            "沧山溶洞-千鹤", "湛台-练功房", "龙湛台-议事堂", "龙湛台-天枢居", "德殿", "临安城-聚宝阁", "宋军营寨-环庆帅帐前",
            "环庆帅帐内", "无", "无", "五丈原-诸葛武侯墓", "五丈原-古墓小径", "五丈原北面-葫芦沟", "五丈原南面-燕子窝",
            "五丈原西面-棋盘山", "五丈原东面-斜谷", "诸葛武侯墓-生门", "诸葛武侯墓-休门", "诸葛武侯墓-伤门", "诸葛武侯墓-杜门",
            "诸葛武侯墓-开门", "诸葛武侯墓-死门", "诸葛武侯墓-惊门", "诸葛武侯墓-景门", "金军营寨-仓库", "金军营寨-正营", "宋军大营",
            "无", "无", "无", "天回镇", "五丈原西面-棋盘山", "天回镇", "宋军大营-入口", "宋军大营-点将营", "宋军大营-营中", "金军大营",
            "金军大营-完颜帐", "宣德殿", "临安城-北门", "临安城-东门", "临安城-西门", "临安城-南门", "临安城-北门", "南雁山",
            "清风洞-百鸟", "清风洞-雁形", "清风洞-玄襄", "清风洞-伏地", "清风洞-车悬", "玄山-离域", "玄山-乾域", "玄山-坤域",
            "玄山-坎域", "玄山-兑域", "玄山-巽域", "玄山-艮域", "玄山-震域", "云塔小径", "云塔-风", "云塔-雾", "云塔-雨", "云塔-冰",
            "无", "无", "云塔-天门", "炼狱小径", "五行炼狱-金炼狱", "五行炼狱-木炼狱", "五行炼狱-水炼狱", "五行炼狱-火炼狱",
            "五行炼狱-土炼狱", "无", "无", "无", "无", "无", "无", "无", "无", "无", "无"};
    // Each row: [1] sprite id, [3..6] icon rectangle, [7..10] trigger rectangle, [11] target, [12..14] spawn data
    private int[][] exits;
    /**
     * Exit state machine: -1 scans for the leader each frame, 0 waits for the running screen
     * transition to finish before entering pendingExit. Because it is static, a transition started
     * by one instance is finished by whichever instance next runs update.
     */
    private static int actionState = -1;
    /**
     * Banner width in pixels: grows by 10 per paintLabel call while an exit is selected, capped at
     * the place name's width, and shrinks by 10 down to 0 while none is.
     */
    private int scrollOffset = 0;
    /**
     * Indexed by an exit's sprite id (field [1]); initSprites sizes it to 10, so ids must be 0 to
     * 9, and rows sharing an id share one sprite and its animation.
     */
    private EffectSprite[] sprites;
    /**
     * Row whose trigger rectangle holds the leader, or -1 when none does; drives the banner in
     * paintLabel.
     */
    private int selectedIndex = -1;
    /**
     * Row to enter when the transition ends, or -1; only meaningful while actionState is 0.
     */
    private int pendingExit = -1;

    /**
     * Replaces the whole array, so any sprites loaded earlier are dropped and loadExits will load
     * them again.
     */
    public final void initSprites() {
        this.sprites = new EffectSprite[10];
    }

    /**
     * Draws every visible exit icon with its centre offset by x and y, then advances each loaded
     * sprite one frame. Nothing is drawn when no exits are loaded.
     */
    public final void paintExits(Graphics g, int x, int y) {
        if (this.exits == null) {
            return;
        }
        for (int i = 0; i < this.exits.length; ++i) {
            // Per-map hiding rules that match the locks in update; a continue skips both the draw
            // and nothing else, since frame advancing happens in the later loop.
            switch (GameData2.mapId) {
                case 15:
                    switch (i) {
                        case 6:
                            if (Input.progress == 9) {
                                continue;
                            }
                            break;
                    }
                    break;
                case 18:
                    switch (i) {
                        case 2:
                            if (Session.hasFlag((byte) 0)) {
                                continue;
                            }
                            break;
                    }
                    break;
                case 30:
                    switch (i) {
                        case 6:
                            // Map 30 shows row 6 only from progress 6 on, except at progress 6
                            // with subProgress 0; row 7 is shown in exactly that one state, so at
                            // most one of the two appears.
                            if (Input.progress < 6 || Input.progress == 6 && Input.subProgress == 0) {
                                continue;
                            }
                            break;
                        case 7:
                            if (!(Input.progress == 6 && Input.subProgress == 0)) {
                                continue;
                            }
                            break;
                    }
                    break;
                case 87:
                    switch (i) {
                        case 1:
                            if (!Session.flagE) {
                                continue;
                            }
                            break;
                    }
                    break;
                case 88:
                    switch (i) {
                        case 1:
                            if (!Session.flagF) {
                                continue;
                            }
                            break;
                    }
                    break;
                case 89:
                    switch (i) {
                        case 1:
                            if (!Session.flagG) {
                                continue;
                            }
                            break;
                    }
                    break;
                case 90:
                    switch (i) {
                        case 1:
                            if (!Session.flagH) {
                                continue;
                            }
                            break;
                    }
                    break;
            }
            // Icon centre is left + width / 2 on each axis plus the offset; e.g. left 100, width
            // 40, x = -20 draws at 100.
            this.sprites[this.exits[i][1]].draw(g, x + this.exits[i][3] + this.exits[i][5] / 2,
                    y + this.exits[i][4] + this.exits[i][6] / 2);
        }
        // Advances each non-null sprite once per call, even when several rows share it or its row
        // was hidden, so all icons animate at the same rate.
        for (int i = 0; i < this.sprites.length; ++i) {
            if (this.sprites[i] != null) {
                this.sprites[i].nextFrame();
            }
        }
    }

    /**
     * Draws the selected exit's place name as a black banner with white text, sliding leftward
     * from x 360 by scrollOffset.
     */
    public final void paintLabel(Graphics g) {
        // Suppresses the banner for the same locked rows that update refuses; note map 30 only
        // checks progress below 6 here.
        switch (GameData2.mapId) {
            case 15:
                if (this.selectedIndex == 6 && Input.progress == 9) {
                    return;
                }
                break;
            case 30:
                if (this.selectedIndex == 6 && Input.progress < 6) {
                    return;
                }
                break;
        }
        // A frozen world draws no banner and also leaves scrollOffset unchanged.
        if (GameMain.instance.world.frozen) {
            return;
        }
        switch (this.selectedIndex) {
            // With nothing selected nothing is drawn at all; the offset only counts down, so a
            // quick reselection resumes the slide from its current width.
            case -1:
                this.scrollOffset -= 10;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                    return;
                }
                break;
            default:
                // Guards the placeNames lookup: special negative targets such as -1000 and
                // out-of-range indices show no banner.
                if (this.exits == null || this.selectedIndex < 0 || this.selectedIndex >= this.exits.length
                        || this.exits[this.selectedIndex][11] < 0
                        || this.exits[this.selectedIndex][11] >= placeNames.length) {
                    return;
                }
                this.scrollOffset += 10;
                // Clamp so the banner stops once fully shown; e.g. a name 80 px wide at offset 75
                // becomes 85, then is clamped back to 80.
                if (this.scrollOffset > UiRegions.font.stringWidth(placeNames[this.exits[this.selectedIndex][11]])) {
                    this.scrollOffset = UiRegions.font.stringWidth(placeNames[this.exits[this.selectedIndex][11]]);
                }
                g.setColor(0);
                // Rectangle left edge is 360 - scrollOffset and its width is the full name width,
                // so the part past 360 is simply drawn beyond that edge.
                g.fillRect(360 - this.scrollOffset, 0,
                        UiRegions.font.stringWidth(placeNames[this.exits[this.selectedIndex][11]]),
                        UiRegions.fontHeight + 2);
                // -1 sets every colour bit, which is white in the RGB value setColor uses.
                g.setColor(-1);
                g.setFont(UiRegions.font);
                // Anchor 17 is HCENTER | TOP; centring at 360 + width / 2 - offset keeps the text
                // in the middle of the rectangle, e.g. width 80 and offset 30 give a rectangle at
                // 330 and text centred at 370.
                g.drawString(placeNames[this.exits[this.selectedIndex][11]],
                        360 + UiRegions.font.stringWidth(placeNames[this.exits[this.selectedIndex][11]]) / 2
                                - this.scrollOffset, 0, 17);
                break;
        }
    }

    /**
     * Called each frame. While idle, the leader inside an exit's trigger rectangle selects it, and
     * the leader also inside its icon rectangle starts a transition. Once the transition ends, the
     * chosen exit is entered.
     */
    public final void update() {
        // A frozen world pauses both the scan and a pending transition; in state 0 enterExit
        // simply waits until the world is unfrozen.
        if (GameMain.instance.world.frozen || this.exits == null) {
            return;
        }
        switch (actionState) {
            case -1:
                // The first row, in array order, whose trigger rectangle holds the leader wins;
                // later overlapping rows are ignored for this frame.
                for (int i = 0; i < this.exits.length; ++i) {
                    if (Rand.inRect(GameMain.instance.world.leaderX, GameMain.instance.world.leaderY,
                            this.exits[i][7], this.exits[i][8], this.exits[i][9], this.exits[i][10])) {
                        this.selectedIndex = i;
                        if (Rand.inRect(GameMain.instance.world.leaderX, GameMain.instance.world.leaderY,
                                this.exits[i][3], this.exits[i][4], this.exits[i][5], this.exits[i][6])) {
                            // Some exits are locked by story progress or open a menu instead of leaving
                            switch (GameData2.mapId) {
                                // Locked branches leave actionState at -1, so the same check and
                                // message repeat on every frame the leader stays inside the icon
                                // rectangle.
                                case 13:
                                    switch (i) {
                                        case 1:
                                            if (Input.progress == 9) {
                                                this.pendingExit = -1;
                                                GameMain.instance.shortcutMenu.showMessage(0);
                                                break;
                                            }
                                            this.pendingExit = i;
                                            actionState = 0;
                                            // Starting the transition and setting state 0 together
                                            // make later frames wait in case 0 until
                                            // isTransitionActive reports false.
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                case 15:
                                    switch (i) {
                                        case 6:
                                            if (Input.progress == 9) {
                                                this.pendingExit = -1;
                                                // Also clears the selection, so no banner is shown
                                                // for this blocked exit on this frame.
                                                this.selectedIndex = -1;
                                                break;
                                            }
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                case 17:
                                    switch (i) {
                                        case 1:
                                            if (Input.progress == 0) {
                                                this.pendingExit = -1;
                                                GameMain.instance.shortcutMenu.showMessage(1);
                                                break;
                                            }
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                case 18:
                                    switch (i) {
                                        case 0:
                                            if (Input.progress == 0) {
                                                this.pendingExit = -1;
                                                GameMain.instance.shortcutMenu.showMessage(0);
                                                break;
                                            }
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                case 19:
                                    switch (i) {
                                        case 0:
                                            if (Input.progress == 0) {
                                                this.pendingExit = -1;
                                                GameMain.instance.shortcutMenu.showMessage(2);
                                                break;
                                            }
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                // Map 30 gates rows by progress: row 0 needs progress 3 or more
                                // (else message 7), row 1 needs 4 or more with no message, and row
                                // 6 needs 6 or more.
                                case 30:
                                    switch (i) {
                                        case 0:
                                            if (Input.progress < 3) {
                                                this.pendingExit = -1;
                                                GameMain.instance.shortcutMenu.showMessage(7);
                                                break;
                                            }
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                        case 1:
                                            if (Input.progress < 4) {
                                                this.pendingExit = -1;
                                                break;
                                            }
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                        case 6:
                                            // At progress 6 with subProgress 0, touching row 6
                                            // enters row 7's target instead; e.g. pendingExit
                                            // becomes 7 and enterExit later reads row 7's fields
                                            // [11] to [14].
                                            if (Input.progress == 6 && Input.subProgress == 0) {
                                                this.pendingExit = 7;
                                                actionState = 0;
                                                ScreenEffect.setTransitionType(2);
                                                break;
                                            }
                                            if (Input.progress < 6) {
                                                this.pendingExit = -1;
                                                break;
                                            }
                                            this.pendingExit = 6;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                        // Row 7 never starts a transition itself; it is reached
                                        // only through row 6 above.
                                        case 7:
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                case 79:
                                    switch (i) {
                                        case 1:
                                            this.pendingExit = -1;
                                            GameMain.instance.shortcutMenu.showMessage(0);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                // On maps 80 to 82, rows 0 and 1 are always refused here, with
                                // messages 2 and 0.
                                case 80:
                                case 81:
                                case 82:
                                    switch (i) {
                                        case 0:
                                            this.pendingExit = -1;
                                            GameMain.instance.shortcutMenu.showMessage(2);
                                            break;
                                        case 1:
                                            this.pendingExit = -1;
                                            GameMain.instance.shortcutMenu.showMessage(0);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                case 85:
                                    switch (i) {
                                        case 0:
                                            this.pendingExit = -1;
                                            GameMain.instance.shortcutMenu.showMessage(1);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                // Row 1 of map 87 is refused here in every state, even when flagE
                                // makes paintExits draw its icon.
                                case 87:
                                    switch (i) {
                                        case 1:
                                            this.pendingExit = -1;
                                            GameMain.instance.shortcutMenu.showMessage(1);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                // Rows 0 and 1 on maps 88 to 90 are always refused; row 1 is drawn
                                // only when the map's flag is set but still cannot be entered from
                                // here.
                                case 88:
                                case 89:
                                case 90:
                                    switch (i) {
                                        case 0:
                                            this.pendingExit = -1;
                                            GameMain.instance.shortcutMenu.showMessage(3);
                                            break;
                                        case 1:
                                            this.pendingExit = -1;
                                            GameMain.instance.shortcutMenu.showMessage(1);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                case 91:
                                    switch (i) {
                                        case 0:
                                            this.pendingExit = -1;
                                            GameMain.instance.shortcutMenu.showMessage(1);
                                            break;
                                        default:
                                            this.pendingExit = i;
                                            actionState = 0;
                                            ScreenEffect.setTransitionType(2);
                                            break;
                                    }
                                    break;
                                default:
                                    this.pendingExit = i;
                                    actionState = 0;
                                    ScreenEffect.setTransitionType(2);
                                    break;
                            }
                            // Returns after the first matching row whether or not a transition
                            // started.
                            return;
                        }
                        // Leader is inside the trigger area but not the icon: the exit stays
                        // selected, so its banner shows, but nothing is queued.
                        this.pendingExit = -1;
                        return;
                    }
                }
                // No trigger rectangle holds the leader, so both the selection and any queued exit
                // are cleared and the banner retracts.
                this.pendingExit = -1;
                this.selectedIndex = -1;
                return;
            case 0:
                // Every branch that sets state 0 also sets pendingExit to a row index, so the
                // value passed here is never -1.
                if (!ScreenEffect.isTransitionActive()) {
                    this.enterExit(this.pendingExit);
                    // Back to scanning after the scene change request; a frozen world at this
                    // point is handled by the early return above.
                    actionState = -1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Centre of an exit's icon rectangle without any draw offset, using the same formula as
     * paintExits; requires exits to be loaded and index in range, and logs the row count to
     * standard output.
     */
    public final int getExitCenterX(int index) {
        System.out.println("当前场景 出入口数量=" + this.exits.length);
        return this.exits[index][3] + this.exits[index][5] / 2;
    }

    /**
     * Vertical counterpart of getExitCenterX: top + height / 2.
     */
    public final int getExitCenterY(int index) {
        return this.exits[index][4] + this.exits[index][6] / 2;
    }

    /**
     * Enters a row by its target code: -1000 calls changeScene(1, -1), the six listed negative
     * codes are passed through with mode 4, and any other value, including unlisted negatives,
     * uses mode 2 with the target as the scene. Only that last path stores the spawn fields; e.g.
     * a row ending in 5, 120, 200, 2 calls changeScene(2, 5) and then sets spawn 120, 200 facing
     * 2.
     */
    public final void enterExit(int index) {
        int[] exit = this.exits[index];
        int target = exit[11];
        int spawnX = exit[12];
        int spawnY = exit[13];
        int spawnDir = exit[14];
        switch (target) {
            case -1000:
                SceneSwitcher.changeScene(1, -1);
                return;
            case -11:
            case -10:
            case -4:
            case -3:
            case -2:
            case -1:
                SceneSwitcher.changeScene(4, target);
                return;
            default:
                SceneSwitcher.changeScene(2, target);
                // Spawn values are written after changeScene returns, so they are in place for
                // later frames rather than during that call.
                SpawnPoint.spawnX = spawnX;
                SpawnPoint.spawnY = spawnY;
                SpawnPoint.spawnDir = spawnDir;
                return;
        }
    }

    /**
     * Parses one exit per CRLF-separated line, with fields split by '|'. Null, an empty string or
     * the literal text "null" all mean the scene has no exits. paintExits then draws nothing, and
     * update selects nothing.
     */
    public final void loadExits(String data) {
        if (data == null) {
            this.exits = null;
            return;
        }
        // Only a non-empty string other than "null" is parsed; the other two fall through to the
        // reset at the end.
        if (!data.equals("null") && !data.equals("")) {
            // Trimming first strips whitespace around the whole text before it is split into rows.
            String[] lines = Rand.split(data.trim(), "\r\n");
            this.exits = null;
            // The new array replaces the old rows immediately, so a parse failure later leaves
            // some rows null instead of the previous data.
            this.exits = new int[lines.length][];
            for (int i = 0; i < lines.length; ++i) {
                (new StringBuffer()).append(i).append(" : ").append(lines[i]).toString();
                String[] fields = Rand.split(lines[i].trim(), "|");
                // Each row has 15 ints; fields missing from a short line stay 0, and a line with
                // more than 15 fields throws ArrayIndexOutOfBoundsException.
                this.exits[i] = new int[15];
                for (int j = 0; j < fields.length; ++j) {
                    // Any non-numeric field throws NumberFormatException out of loadExits.
                    this.exits[i][j] = Integer.parseInt(fields[j]);
                    fields[j] = "_";
                    String marker = "_";
                    // Loads a sprite only the first time an id appears; e.g. id 3 loads
                    // "/ui/goto_3.sprite" and "/ui/goto_3.png". The id must be 0 to 9, and
                    // initSprites must have run, or this line throws.
                    if (j == 1 && this.sprites[this.exits[i][j]] == null) {
                        this.sprites[this.exits[i][j]] = new EffectSprite(
                                (new StringBuffer()).append("/ui/goto_").append(this.exits[i][j]).append(".sprite").toString(),
                                (new StringBuffer()).append("/ui/goto_").append(this.exits[i][j]).append(".png").toString());
                    }
                }
                String separator = "--------------------------------------------------------------------------------------------";
            }
            String message = "关卡出入口信息读取完毕";
            return;
        }
        // Clears the rows for "null" and the empty string, leaving paintExits and update with no
        // exits to handle.
        this.exits = null;
        String message = "当前关卡不存在出入口信息";
    }
}
