/*
 * Holds shared UI flags and the touch hit areas of a 360-by-360 layout. Each is* method tests a
 * point with Rand.inRect against one fixed rectangle: soft keys and two buttons along the bottom
 * 20-pixel strip, cells of a 3-by-3 grid of 120-pixel squares, and a full-width bottom bar. The
 * static block sets up the small system font, its metrics and the help texts once, when the class
 * loads.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class UiRegions {
	public static boolean isDebug = false;
	public static boolean isNetworkReady = false;
	public static boolean isSoundOn = false;
	public static boolean showMoreGamesEntry = true;
	public static boolean showSettingsEntry = true;
	public static boolean isFullHelp = false;
	/**
	 * Incremented once per loop by GameCanvas.run and wrapped back to 0 after passing 10000.
	 */
	public static int frameCounter = 0;
	/**
	 * GameCanvas draws the notice in this font and spaces its lines by fontHeight + 2.
	 */
	public static final Font font;
	public static final int fontHeight;
	/**
	 * Width of one CJK glyph in font, measured with the character '田'.
	 */
	public static final int chineseCharWidth;
	public static final String[] helpTexts;

	public static boolean isLeftSoftKey(int x, int y) {
		// Arguments 0, 340, 36, 20 mark the left 36 pixels of the bottom 20-pixel strip, the
		// corner where GameCanvas draws its left label.
		if (Rand.inRect(x, y, 0, 340, 36, 20)) {
			return true;
		}
		return false;
	}

	public static boolean isRightSoftKey(int x, int y) {
		// Mirror of the left soft key: starts at x 324, so it ends at the 360-pixel edge.
		if (Rand.inRect(x, y, 324, 340, 36, 20)) {
			return true;
		}
		return false;
	}

	public static boolean isUpRegion(int x, int y) {
		// The grid splits 360 into three 120-pixel columns and rows; this is the top-middle cell.
		if (Rand.inRect(x, y, 120, 0, 120, 120)) {
			return true;
		}
		return false;
	}

	public static boolean isDownRegion(int x, int y) {
		if (Rand.inRect(x, y, 120, 240, 120, 120)) {
			return true;
		}
		return false;
	}

	public static boolean isLeftRegion(int x, int y) {
		if (Rand.inRect(x, y, 0, 120, 120, 120)) {
			return true;
		}
		return false;
	}

	public static boolean isRightRegion(int x, int y) {
		if (Rand.inRect(x, y, 240, 120, 120, 120)) {
			return true;
		}
		return false;
	}

	public static boolean isCenterRegion(int x, int y) {
		if (Rand.inRect(x, y, 120, 120, 120, 120)) {
			return true;
		}
		return false;
	}

	public static boolean isMiddleRow(int x, int y) {
		// Starts at x 120 and is 240 wide, so it covers the centre and right cells of the middle
		// band but not the left one.
		if (Rand.inRect(x, y, 120, 120, 240, 120)) {
			return true;
		}
		return false;
	}

	public static boolean isConfirmButton(int x, int y) {
		// Confirm and back are 32 pixels wide at x 94 and x 234 on the same bottom strip, between
		// the two soft keys.
		if (Rand.inRect(x, y, 94, 340, 32, 20)) {
			return true;
		}
		return false;
	}

	public static boolean isBackButton(int x, int y) {
		if (Rand.inRect(x, y, 234, 340, 32, 20)) {
			return true;
		}
		return false;
	}

	public static boolean isBottomBar(int x, int y) {
		// The bottom 60 pixels across the full width, which contains every bottom-strip button
		// above.
		if (Rand.inRect(x, y, 0, 300, 360, 60)) {
			return true;
		}
		return false;
	}

	static {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontHeight = font.getHeight();
		chineseCharWidth = font.charWidth('田');
		// Entry 0 separates its lines with '&', the same character GameCanvas passes to
		// Rand.wrapText.
		helpTexts = new String[] {
				/*  0*/ "数字键2/方向键上：向上移动& 数字键4/方向键左：向左移动& 数字键6/方向键右：向右移动& 数字键8/方向键下：向下移动& 数字键5：确认& 左软键：确认& 右软键：返回/快捷菜单 ",
				/*  1*/ "每名角色会有自己单独的“心法”图供玩家提升角色能力。剧情的发展会影响到“心法”图的升级。“心法”图升级后玩家可继续提升角色能力至到“心法”升至第九重。 ",
				/*  2*/ "角色进入战斗后，每回合可按“真气值”进行“攻击”，“内功”，“道具”，“待机”，“逃跑”五项操作。每项操作都会耗费一定的“真气值”，当“真气值”消耗完毕后将不能进行操作。 ",
				/*  3*/ "在战斗中“真气值”的运用起到了关键的作用。没有“真气值”将不能发动任何功能操作（除了待机）。每回合将会自动补充三颗“真气值”，可进行累计。但不可超过上限数。在结束回合后如果角色仍然留有“真气值”，那么敌人发动攻击时，角色将会自动进行防御。每防御一次消耗一点“真气值”。相反则不会进行防御。 ",
				/*  4*/ "在角色的回合之内，选择“内功”菜单后，可再选择某一种“内功”进行释放。而每一种“内功”都会有相应的“真气值”与“内力值”的耗费。当“真气值”或“内力值”任意条件不足时将无法发动“内功”。 ",
				/*  5*/ "玩家可在游戏中打开玄机宝箱。但在打开玄机宝箱之前会进行八卦拼图的小游戏，若不能将完整的八卦拼好则玄机宝箱不会被打开。打开后可获得好东西噢！ ",
				/*  6*/ "游戏中将会有四大状态在围绕着整个战斗。它们分别是“中毒”，“眩晕”，“封技”以及“混乱”。每种状态都会有它独特的效果。在战斗中如果中状态一定要及时解除。否则后果将会很严重噢! ",
				/*  7*/ "当角色在野外场景触碰到了“鬼火”之后将会立即与敌人进入战斗。 ",
				/*  8*/ "在游戏界面左上角中会一直浮动着地图。在地图中会清晰的指导你该如何走。当然，你也可以选择先去探索其他地域。 " };
	}
}
