/*
 * Draws the heads-up layer of a 360 by 360 screen from static state: a centred text popup, a
 * framed popup used by the dialog, a toast, a pointing hand, soft-key buttons, rising numbers and
 * effect images, bars, outlined text and a full-screen fade. Each overlay is a small state
 * machine. Its show or set call only stores targets and a state, and the matching draw method,
 * called once per frame, both paints it and advances it. loadImages and loadNumberImages must run
 * before drawing, since they create the images, the number pools and the border tiles that every
 * framed box shares.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hud {

	private static Image keyImage = null;
	private static Image[] sysImages = null;

	private static Image anyKeyImage = null;// 任意键继续

	/**
	 * Twelve-frame back-and-forth sway between -3 and +3 pixels, indexed by the frame counter in
	 * drawDialog to jiggle the continue prompt sideways.
	 */
	private static int[] wobbleOffsets = { -3, -2, -1, 0, 1, 2, 3, 2, 1, 0, -1, -2 };

	/**
	 * Eight frame pieces. By their anchors, 0 to 3 are the top-left, top-right, bottom-left and
	 * bottom-right corners, 4 and 5 are the top and bottom edges tiled every 6 pixels, and 6 and 7
	 * are the left and right edges tiled every 8 pixels.
	 */
	public static Image[] borderTiles;

	// ===== 对话弹窗状态 =====
	private static String[] textLines;
	/**
	 * Text popup phase: 0 hidden, 3 growing, 1 shown and counting down textTimer, 2 shrinking back
	 * to the centre.
	 */
	private static int state = 0;// 状态
	private static int textTimer = 0;
	private static int textX = -100, textY = -100;
	/**
	 * Top-left corner of the text popup. Its size is derived as twice the distance to the screen
	 * centre 180, so 180,180 means a zero-sized box and 0 means the full 360 width.
	 */
	private static int popupX = -100, popupY = -100;

	// ===== 数字图片 =====
	public static Image[] mNumImages;
	private static Image[] smallNumImages;// 小数字
	private static Image[] largeNumImages;// 大数字
	private static Image missImage;
	private static Image invalidImage;// 无效

	public static Image[] arrowImages;

	private static Image handImage;
	private static int handX = 0;
	private static int handY = 0;
	private static int targetHandX = 0;
	private static int targetHandY = 0;
	private static boolean handVisible = false;

	// ===== 弹窗动画 =====
	private static int mode = 0;
	/**
	 * Centre and full size of the framed popup. offsetX and offsetY hold the current top-left
	 * relative to the centre, running from 0 (collapsed) to minus half the size (fully open).
	 */
	private static int baseX = 0;
	private static int baseY = 0;
	private static int popupWidth = 0;
	private static int popupHeight = 0;
	private static int offsetX = 0;
	private static int offsetY = 0;

	// ===== Toast =====
	private static int toastState = 0;
	/**
	 * The toast uses the same centre-plus-offset scheme with its own state: 0 hidden, 3 growing, 1
	 * shown, 2 shrinking.
	 */
	private static int toastX = 0;
	private static int toastY = 0;
	private static int toastWidth = 0;
	private static int toastHeight = 0;
	private static int toastOffsetX = 0;
	private static int toastOffsetY = 0;
	private static String toastText;

	// ===== 飘字设施 =====
	private static int[][] floatNumbers;
	/**
	 * Pools of int slots in which element 0 is -1 while the slot is free. floatNumbers has 15
	 * slots and effectList has 10.
	 */
	private static int[][] effectList;

	// ===== 对话框系统 =====
	public static Image frameImage;
	public static boolean dialogActive = false;

	// ===== 循环变色 =====
	private static int colorIndex = 0;
	/**
	 * 26 colours stepped through one per drawAnimatedBar call. The values fall to a middle value
	 * held for three entries and then climb back, so the cycle pulses and wraps without a jump.
	 */
	private static int[] colorTable = { 15046990, 14192714, 13404230, 12616002, 11827518, 10973242, 10118965, 9330481,
			8607790, 7885098, 7096614, 6308130, 6308130, 6308130, 7096614, 7885098, 8607790, 9330481, 10118965,
			10973242, 11827518, 12616002, 13404230, 14192714, 15046990, 15046990 };

	// ===== 全屏渐隐渐显 =====
	private static int[] pixelBuffer = new int[3600];
	/**
	 * Opacity written into the top byte of every pixelBuffer entry. fadeState is -2 idle, -1
	 * fading out, 1 fading in up to maxAlpha, and 2 held solid black.
	 */
	private static int alpha = 255;
	private static int maxAlpha = 255;
	private static int fadeState = 0;

	// ===== 加载资源 =====
	public static void loadImages() {
		// Each image is loaded only while still null, so repeated calls reuse it. The state resets
		// below run on every call and drop any open popup or toast without animating it.
		if (borderTiles == null) {
			borderTiles = new Image[8];
			for (int i = 0; i < 8; i++) {
				borderTiles[i] = ImageLoader.load("/ui/kk_" + i + ".png");
			}
		}

		if (frameImage == null) {
			frameImage = ImageLoader.load("/ui/yh.png");
		}

		if (anyKeyImage == null) {
			anyKeyImage = ImageLoader.load("/ui/anyKeyOK.png");
		}

		if (arrowImages == null) {
			arrowImages = new Image[4];
			for (int i = 0; i < arrowImages.length; i += 1) {
				arrowImages[i] = ImageLoader.load("/ui/jt_" + i + ".png");
			}
		}

		if (handImage == null) {
			handImage = ImageLoader.load("/ui/shou_0.png");
		}

		loadKeyImages();

		loadMNumImages();

		// popupX and popupY at 180 give the text popup zero size, which is the collapsed start
		// that the grow animation expects.
		state = 0;
		popupX = 180;
		popupY = 180;
		mode = 0;
		offsetX = 0;
		offsetY = 0;
		toastState = 0;
		toastOffsetX = 0;
		toastOffsetY = 0;
	}

	private static void loadKeyImages() {
		if (keyImage == null) {
			keyImage = ImageLoader.load("/ui/keyk.png");
		}

		if (sysImages == null) {
			sysImages = new Image[2];
			for (int i = 0; i < sysImages.length; i += 1) {
				sysImages[i] = ImageLoader.load("/ui/sys_" + i + ".png");
			}
		}
	}

	public static void loadNumberImages() {
		// Must run before addFloatNumber or addEffect, which index the pools without a null check.
		// The draw methods instead return early while the pools are null.
		if (floatNumbers == null) {
			floatNumbers = new int[15][6];
			for (int i = 0; i < floatNumbers.length; i += 1) {
				for (int j = 0; j < floatNumbers[i].length; j += 1) {
					floatNumbers[i][j] = -1;
				}
			}
		}

		if (effectList == null) {
			effectList = new int[10][5];
			for (int i = 0; i < effectList.length; i += 1) {
				for (int j = 0; j < effectList[i].length; j += 1) {
					effectList[i][j] = -1;
				}
			}
		}

		if (smallNumImages == null) {
			smallNumImages = new Image[12];
			largeNumImages = new Image[12];
			for (int i = 0; i < 12; i += 1) {
				smallNumImages[i] = ImageLoader.load("/num/numS_" + i + ".png");
				largeNumImages[i] = ImageLoader.load("/num/numL_" + i + ".png");
			}

			missImage = ImageLoader.load("/num/miss.png");
			invalidImage = ImageLoader.load("/num/wuxiao.png");
		}
	}

	private static void loadMNumImages() {
		if (mNumImages == null) {
			mNumImages = new Image[15];
			for (int i = 0; i < mNumImages.length; i += 1) {
				mNumImages[i] = ImageLoader.load("/num/mNum_" + i + ".png");
			}
		}
	}

	// ===== 手指图标 =====
	public static void setHandVisible(boolean visible) {
		handVisible = visible;
	}

	/**
	 * Both paths add the same +10 and +60 offsets to the target point. immediate also snaps the
	 * current position; otherwise drawHand glides toward the new target.
	 */
	public static void setHandTarget(int x, int y, boolean immediate) {
		if (immediate) {
			handX = x + 10;
			targetHandX = x + 10;
			handY = y + 60;
			targetHandY = y + 60;
		} else {
			targetHandX = x + 10;
			targetHandY = y + 60;
		}
	}

	/**
	 * Paints at the current position first and steps afterwards, so each move shows on the next
	 * frame. Nothing moves while the hand is hidden.
	 */
	public static void drawHand(Graphics g, int posX, int posY) {
		if (!handVisible)
			return;
		g.drawImage(handImage, handX + posX, (handY - 3) + posY, 17);

		if (handX < targetHandX) {
			// Moving right, the hand steps 10 while more than 20 pixels away and 3 after that. The
			// clamp below keeps it from passing the target.
			if (targetHandX - handX > 20)
				handX += 10;
			else
				handX += 3;

			if (handX >= targetHandX)
				handX = targetHandX;
		} else if (handX > targetHandX) {
			if (handX - targetHandX > 20)
				handX -= 10;
			else
				handX -= 3;

			if (handX <= targetHandX)
				handX = targetHandX;
		}

		// Vertical motion follows the same rule. Example: from handY 0 to a target of 45 the hand
		// passes 10, 20 and 30, then climbs by threes to 45, arriving on the eighth call.
		if (handY < targetHandY) {
			if (targetHandY - handY > 20)
				handY += 10;
			else
				handY += 3;

			if (handY >= targetHandY)
				handY = targetHandY;
		} else if (handY > targetHandY) {
			if (handY - targetHandY > 20)
				handY -= 10;
			else
				handY -= 3;

			if (handY <= targetHandY)
				handY = targetHandY;
		}
	}

	// ===== 弹窗 =====
	public static void showText(String text, boolean forceShow) {
		// state is set to 3 before the switch, so the case 3 branch runs and a popup already
		// showing restarts its grow from the centre.
		state = 3;

		// Without forceShow, length * 33 / 11 gives three frames per character, so 20 characters
		// give 70 frames.
		if (forceShow)
			textTimer = 30;
		else
			textTimer = text.length() * 33 / 11 + 10;

		switch (state) {
		case 0:
			return;
		case 1:
			return;
		case 2:
			return;
		case 3:
			// The block is centred vertically with textY = (360 - lines * (fontHeight + 2)) / 2.
			// For example, 3 lines with fontHeight 16 give 153.
			textLines = Rand.wrapText(UiRegions.font, text, '&', 324);
			textX = 180;
			textY = (360 - textLines.length * (UiRegions.fontHeight + 2)) / 2;
			popupX = 180;
			popupY = 180;
			break;
		}
	}

	/**
	 * Key code 53 is the MIDP Canvas.KEY_NUM5. It and -5 only cut a fully shown popup short by
	 * starting its close, and do nothing in any other phase.
	 */
	public static void handleKey(int keyCode) {
		switch (keyCode) {
		case -5:
		case 53:
			if (state == 1) {
				state = 2;
			}
			break;
		}
	}

	public static void drawPopup(Graphics g) {
		switch (state) {
		case 0:
			return;
		case 1:
			// Shift binds looser than minus, so the size is (180 - popupX) * 2, a box mirrored
			// about the centre. The clip keeps the oversized border loops (46 tiles of 8 px, 61
			// tiles of 6 px) inside the box.
			g.setClip(popupX, popupY, 180 - popupX << 1, 180 - popupY << 1);
			g.setColor(16640189);
			g.fillRect(popupX, popupY, 180 - popupX << 1, 180 - popupY << 1);

			for (int i = 0; i < 46; i += 1) {
				g.drawImage(borderTiles[6], popupX, popupY + (i << 3), 20);
				g.drawImage(borderTiles[7], 360 - popupX, popupY + (i << 3), 24);
			}

			for (int i = 0; i < 61; i += 1) {
				g.drawImage(borderTiles[4], popupX + i * 6, popupY, 20);
				g.drawImage(borderTiles[5], popupX + i * 6, 360 - popupY, 36);
			}

			g.drawImage(borderTiles[0], popupX, popupY, 20);
			g.drawImage(borderTiles[1], 360 - popupX, popupY, 24);
			g.drawImage(borderTiles[2], popupX, 360 - popupY, 36);
			g.drawImage(borderTiles[3], 360 - popupX, 360 - popupY, 40);
			g.setColor(8539920);
			g.setFont(UiRegions.font);

			for (int i = 0; i < textLines.length; i += 1) {
				g.drawString(textLines[i], textX, textY + i * (UiRegions.fontHeight + 2), 17);
			}

			g.setClip(0, 0, 360, 360);
			// Because of the post-decrement, the popup closes only once the counter has passed
			// below zero, so a timer of 30 keeps it up for 32 frames.
			if (textTimer-- < 0) {
				state = 2;
				return;
			}
			break;
		case 2:
			g.setColor(16640189);
			g.fillRect(popupX, popupY, 180 - popupX << 1, 180 - popupY << 1);
			// Each frame the corner moves back toward the centre, 30 pixels horizontally and 10
			// vertically. The state returns to 0 only when both coordinates reach 180.
			popupX += 30;
			if (popupX >= 180)
				popupX = 180;

			popupY += 10;
			if (popupY >= 180)
				popupY = 180;

			if (popupX == 180 && popupY == 180)
				state = 0;
			break;
		case 3:
			g.setColor(16640189);
			g.fillRect(popupX, popupY, 180 - popupX << 1, 180 - popupY << 1);
			// The box grows to full width and to 18 pixels above the text. With textY 153 the y
			// target is 135: x needs six steps (150 down to 0) and y needs five, so the text shows
			// on the sixth frame.
			popupX -= 30;
			if (popupX <= 0)
				popupX = 0;

			popupY -= 10;
			if (popupY <= textY - 18)
				popupY = textY - 18;

			if (popupX == 0 && popupY == textY - 18)
				state = 1;
			break;
		}
	}

	public static int getState() {
		return state;
	}

	// ===== 弹出框 =====
	public static void setPopupSize(int destX, int destY, int width, int height) {
		// The popup is always centred on 180,180 and restarts collapsed. setMode must follow to
		// begin an animation.
		baseX = 180;
		baseY = 180;
		popupWidth = width;
		popupHeight = height;
		offsetX = 0;
		offsetY = 0;
		System.out.println("设置弹框");
	}

	public static int getMode() {
		return mode;
	}

	public static int getToastState() {
		return toastState;
	}

	public static void setMode(int newMode) {
		// Sets the starting offsets for the new mode. Modes 1 and 2 start fully open and mode 3
		// starts collapsed, so drawPopupMode can animate from there, while mode 0 hides the box at
		// once.
		mode = newMode;
		switch (newMode) {
		case 0:
			offsetX = 0;
			offsetY = 0;
			break;
		case 1:
			offsetX = -popupWidth / 2;
			offsetY = -popupHeight / 2;
			break;
		case 2:
			offsetX = -popupWidth / 2;
			offsetY = -popupHeight / 2;
			break;
		case 3:
			offsetX = 0;
			offsetY = 0;
			break;
		}
	}

	public static void drawPopupMode(Graphics g) {
		switch (mode) {
		case 0:
			return;
		case 1:
			g.setClip(baseX + offsetX, baseY + offsetY, popupWidth, popupHeight);
			g.setColor(16640189);
			g.fillRect(baseX + offsetX, baseY + offsetY, popupWidth, popupHeight);

			// height / 8 + 1 edge pieces cover the height with one to spare, and the clip trims
			// the overflow. The same holds for the width in steps of 6.
			for (int i = 0; i < popupHeight / 8 + 1; i += 1) {
				g.drawImage(borderTiles[6], baseX + offsetX, baseY + offsetY + (i << 3), 20);
				g.drawImage(borderTiles[7], baseX + offsetX + popupWidth, baseY + offsetY + (i << 3), 24);
			}

			for (int i = 0; i < popupWidth / 6 + 1; i += 1) {
				g.drawImage(borderTiles[4], baseX + offsetX + i * 6, baseY + offsetY, 20);
				g.drawImage(borderTiles[5], baseX + offsetX + i * 6, baseY + offsetY + popupHeight, 36);
			}

			g.drawImage(borderTiles[0], baseX + offsetX, baseY + offsetY, 20);
			g.drawImage(borderTiles[1], baseX + offsetX + popupWidth, baseY + offsetY, 24);
			g.drawImage(borderTiles[2], baseX + offsetX, baseY + offsetY + popupHeight, 36);
			g.drawImage(borderTiles[3], baseX + offsetX + popupWidth, baseY + offsetY + popupHeight, 40);
			g.setClip(0, 0, 360, 360);
			break;
		case 2:
			g.setColor(16640189);
			// -offsetX << 1 is the current width, centred on baseX. Each axis moves 30 per frame
			// and is clamped separately, so the mode changes only once both axes have finished.
			g.fillRect(baseX + offsetX, baseY + offsetY, -offsetX << 1, -offsetY << 1);
			offsetX += 30;
			if (offsetX >= 0)
				offsetX = 0;

			offsetY += 30;
			if (offsetY >= 0)
				offsetY = 0;

			if (offsetX == 0 && offsetY == 0)
				mode = 0;
			break;
		case 3:
			g.setColor(16640189);
			g.fillRect(baseX + offsetX, baseY + offsetY, -offsetX << 1, -offsetY << 1);
			// Example with showDialog's 340 by 180 box: offsetY reaches -90 after three frames,
			// and offsetX reaches -170 after six, the last step clamped from -180. Mode 1
			// therefore starts on the sixth call.
			offsetX -= 30;
			if (offsetX <= -popupWidth / 2)
				offsetX = -popupWidth / 2;

			offsetY -= 30;
			if (offsetY <= -popupHeight / 2)
				offsetY = -popupHeight / 2;

			if (offsetX == -popupWidth / 2 && offsetY == -popupHeight / 2)
				mode = 1;
			break;
		}
	}

	// ===== Toast =====
	public static void showToast(String text) {
		// The box is the text width plus 20 by the font height plus 20, leaving 10 pixels of
		// margin. It starts collapsed in state 3 and grows 10 pixels per frame in drawToast.
		toastText = text;
		toastX = 180;
		toastY = 180;
		toastWidth = UiRegions.font.stringWidth(toastText) + 20;
		toastHeight = UiRegions.fontHeight + 20;
		toastOffsetX = 0;
		toastOffsetY = 0;
		toastState = 3;
	}

	public static void hideToast() {
		// Starting from the full-size offsets lets drawToast shrink the box. Calling this while
		// the toast is still growing makes it jump to full size first.
		toastOffsetX = -toastWidth / 2;
		toastOffsetY = -toastHeight / 2;
		toastState = 2;
	}

	public static void drawToast(Graphics g) {
		switch (toastState) {
		case 0:
			return;
		case 1:
			g.setClip(toastX + toastOffsetX, toastY + toastOffsetY, toastWidth, toastHeight);
			g.setColor(16640189);
			g.fillRect(toastX + toastOffsetX, toastY + toastOffsetY, toastWidth, toastHeight);

			for (int i = 0; i < toastHeight / 8 + 1; i += 1) {
				g.drawImage(borderTiles[6], toastX + toastOffsetX, toastY + toastOffsetY + (i << 3), 20);
				g.drawImage(borderTiles[7], toastX + toastOffsetX + toastWidth, toastY + toastOffsetY + (i << 3), 24);
			}

			for (int i = 0; i < toastWidth / 6 + 1; i += 1) {
				g.drawImage(borderTiles[4], toastX + toastOffsetX + i * 6, toastY + toastOffsetY, 20);
				g.drawImage(borderTiles[5], toastX + toastOffsetX + i * 6, toastY + toastOffsetY + toastHeight, 36);
			}

			g.drawImage(borderTiles[0], toastX + toastOffsetX, toastY + toastOffsetY, 20);
			g.drawImage(borderTiles[1], toastX + toastOffsetX + toastWidth, toastY + toastOffsetY, 24);
			g.drawImage(borderTiles[2], toastX + toastOffsetX, toastY + toastOffsetY + toastHeight, 36);
			g.drawImage(borderTiles[3], toastX + toastOffsetX + toastWidth, toastY + toastOffsetY + toastHeight, 40);
			g.setClip(0, 0, 360, 360);
			g.setColor(8539920);
			g.setFont(UiRegions.font);
			// Drawn after the clip is reset, anchored top-centre (17) at the centre x, 10 pixels
			// below the box top.
			g.drawString(toastText, toastX, toastY + toastOffsetY + 10, 17);
			break;
		case 2:
			g.setColor(16640189);
			g.fillRect(toastX + toastOffsetX, toastY + toastOffsetY, -toastOffsetX << 1, -toastOffsetY << 1);
			toastOffsetX += 10;
			if (toastOffsetX >= 0)
				toastOffsetX = 0;

			toastOffsetY += 10;
			if (toastOffsetY >= 0)
				toastOffsetY = 0;

			if (toastOffsetX == 0 && toastOffsetY == 0)
				toastState = 0;
			break;
		case 3:
			g.setColor(16640189);
			g.fillRect(toastX + toastOffsetX, toastY + toastOffsetY, -toastOffsetX << 1, -toastOffsetY << 1);
			toastOffsetX -= 10;
			if (toastOffsetX <= -toastWidth / 2)
				toastOffsetX = -toastWidth / 2;

			toastOffsetY -= 10;
			if (toastOffsetY <= -toastHeight / 2)
				toastOffsetY = -toastHeight / 2;

			if (toastOffsetX == -toastWidth / 2 && toastOffsetY == -toastHeight / 2)
				toastState = 1;
			break;
		}
	}

	// ===== 软键 =====
	public static void drawLeftButton(Graphics g, int x) {
		// Anchors are MIDP Graphics constants. 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) put the key
		// frames in the bottom corners, and 3 centres each label 18 pixels in from its edge at y
		// 348.
		g.drawImage(keyImage, x, 360, 36);
		g.drawImage(sysImages[0], x + 18, 348, 3);
	}

	public static void drawRightButton(Graphics g, int x) {
		g.drawImage(keyImage, x + 360, 360, 40);
		g.drawImage(sysImages[1], x + 360 - 18, 348, 3);
	}

	// ===== 飘数字 =====
	public static void addFloatNumber(int type, int number, int destX, int destY) {
		// Slot layout: 0 in-use flag, 1 type (0 small digits, 1 large), 2 value, 3 remaining
		// frames, 4 x, 5 y. The first free slot is taken, and when all 15 are busy the number is
		// dropped.
		for (int i = 0; i < floatNumbers.length; i += 1) {
			if (floatNumbers[i][0] == -1) {
				floatNumbers[i][0] = 1;
				floatNumbers[i][1] = type;
				floatNumbers[i][2] = number;
				floatNumbers[i][3] = 50;
				floatNumbers[i][4] = destX;
				floatNumbers[i][5] = destY;
				return;
			}
		}
	}

	public static void addEffect(int type, int destX, int destY) {
		for (int i = 0; i < effectList.length; i += 1) {
			if (effectList[i][0] == -1) {
				// Slot layout: 0 in-use flag, 1 image kind (0 invalidImage, 1 missImage in
				// drawEffects), 2 remaining frames, 3 x, 4 y. The kind written here is 0.
				effectList[i][0] = 1;
				effectList[i][1] = 0;
				effectList[i][2] = 50;
				effectList[i][3] = destX;
				effectList[i][4] = destY;
				return;
			}
		}
	}

	public static void drawFloatNumbers(Graphics g, int offsetX, int offsetY) {
		if (floatNumbers == null)
			return;

		for (int i = 0; i < floatNumbers.length; i += 1) {
			if (floatNumbers[i][0] != -1) {
				// A value of 0 shows missImage for either type. Otherwise image 10 of the sheet
				// goes to Rand.drawNumber for positive values and image 11 for negative ones, with
				// the magnitude as the number; for example, -25 passes 25 with image 11.
				if (floatNumbers[i][2] == 0) {
					g.drawImage(missImage, offsetX + floatNumbers[i][4], offsetY + floatNumbers[i][5], 17);
				} else {
					switch (floatNumbers[i][1]) {
					case 0:
						if (floatNumbers[i][2] > 0) {
							Rand.drawNumber(g, smallNumImages, smallNumImages[10], floatNumbers[i][2],
									offsetX + floatNumbers[i][4], offsetY + floatNumbers[i][5]);
						} else if (floatNumbers[i][2] < 0) {
							Rand.drawNumber(g, smallNumImages, smallNumImages[11], -floatNumbers[i][2],
									offsetX + floatNumbers[i][4], offsetY + floatNumbers[i][5]);
						}
						break;
					case 1:
						if (floatNumbers[i][2] > 0) {
							Rand.drawNumber(g, largeNumImages, largeNumImages[10], floatNumbers[i][2],
									offsetX + floatNumbers[i][4], offsetY + floatNumbers[i][5]);
						} else if (floatNumbers[i][2] < 0)
							Rand.drawNumber(g, largeNumImages, largeNumImages[11], -floatNumbers[i][2],
									offsetX + floatNumbers[i][4], offsetY + floatNumbers[i][5]);
						break;
					}
				}

				// The number rises one pixel per frame. With the post-decrement, a lifetime of 50
				// keeps it for 52 frames before the slot is freed.
				floatNumbers[i][5] -= 1;
				if (floatNumbers[i][3]-- < 0) {
					floatNumbers[i][0] = -1;
				}
			}
		}
	}

	public static void drawEffects(Graphics g, int posX, int y) {
		if (effectList == null)
			return;

		for (int i = 0; i < effectList.length; i += 1) {
			if (effectList[i][0] != -1) {
				switch (effectList[i][1]) {
				case 0:
					g.drawImage(invalidImage, posX + effectList[i][3], y + effectList[i][4], 17);
					break;
				case 1:
					g.drawImage(missImage, posX + effectList[i][3], y + effectList[i][4], 17);
					break;
				}

				// Same rise and lifetime rule as the float numbers.
				effectList[i][4] -= 1;
				if (effectList[i][2]-- < 0) {
					effectList[i][0] = -1;
				}
			}
		}
	}

	public static void showDialog(String text) {
		dialogActive = true;
		// Text is paged into a 324 by 164 area at 18,98, inside the 340 by 180 box centred on
		// 180,180 that setMode(3) then grows open.
		ScrollText.instance.layoutPages(UiRegions.font, text, 18, 98, 324, 164);
		ScrollText.instance.setColor(8601856);
		setPopupSize(180, 180, 340, 180);
		setMode(3);
	}

	public static void onDialogKey(int keyCode) {
		if (dialogActive) {
			switch (keyCode) {
			// Key 48 is the MIDP Canvas.KEY_NUM0. It pages forward, and on the last page closes
			// with setMode(0), which hides the box at once without the shrink animation.
			case 48:
				if (ScrollText.instance.pageIndex == ScrollText.instance.lastPage) {
					setMode(0);
					dialogActive = false;
				} else {
					ScrollText.instance.nextPage();
				}
				break;
			}
		}
	}

	public static void drawDialog(Graphics g) {
		if (dialogActive) {
			Hud.drawPopupMode(g);
			// Text and prompt wait until the grow animation reaches mode 1. The prompt sits
			// centred on the box's bottom edge, since baseY + popupHeight / 2 is that edge.
			if (mode == 1) {
				ScrollText.instance.drawPage(g);
				g.drawImage(anyKeyImage, 180 + wobbleOffsets[UiRegions.frameCounter % wobbleOffsets.length],
						baseY + popupHeight / 2, 3);
			}
		}
	}

	public static void drawProgressBar(Graphics g, int x, int y, int height, int maxValue, int value) {
		g.setColor(16304228);
		g.fillRect(x, y, 4, height);
		g.setColor(15046990);
		g.drawRect(x, y, 3, height - 1);

		// The thumb sits at height * value / maxValue, with size height / maxValue but never under
		// 4. Example: height 100, maxValue 10, value 3 gives a 10-pixel thumb at y + 30, while
		// maxValue 50 gives a 4-pixel one. maxValue 0 draws only the track.
		if (maxValue != 0) {
			if (height / maxValue < 4) {
				g.setColor(16640189);
				g.fillRect(x, y + height * value / maxValue, 4, 4);
				g.setColor(15046990);
				g.drawRect(x, y + height * value / maxValue, 3, 4);
			} else {
				g.setColor(16640189);
				g.fillRect(x, y + height * value / maxValue, 4, height / maxValue);
				g.setColor(15046990);
				g.drawRect(x, y + height * value / maxValue, 3, height / maxValue);
			}
		}
	}

	public static void drawAnimatedBar(Graphics g, int x, int y, int width, int height) {
		g.setColor(colorTable[colorIndex]);
		g.fillRect(x, y, width, height);

		// colorIndex is shared by every caller, so two bars drawn in one frame step the cycle
		// twice.
		if (++colorIndex > colorTable.length - 1)
			colorIndex = 0;
	}

	public static void drawOutlinedText(Graphics g, String text, int x, int y, int outlineColor, int textColor,
			int anchor) {
		// Four copies offset one pixel left, right, down and up form the outline before the text
		// is drawn over them in textColor.
		g.setFont(UiRegions.font);
		g.setColor(outlineColor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.setColor(textColor);
		g.drawString(text, x, y, anchor);
	}

	// ===== 渐隐渐显 =====
	public static void startFade(boolean fadeIn) {
		// Only the alpha byte changes. & 16777215 keeps each pixel's low 24 bits, which nothing
		// here sets, so the overlay stays black.
		if (fadeIn) {
			fadeState = 1;
			alpha = 0;
			for (int i = 0; i < pixelBuffer.length; i += 1) {
				pixelBuffer[i] = alpha << 24 | pixelBuffer[i] & 16777215;
			}
		} else {
			fadeState = -1;
			alpha = 255;
			for (int i = 0; i < pixelBuffer.length; i += 1) {
				pixelBuffer[i] = alpha << 24 | pixelBuffer[i] & 16777215;
			}
		}
	}

	public static void setMaxAlpha(int value) {
		// Caps the fade-in. Below 255 the fade never reaches state 2 and keeps drawing a partial
		// overlay every frame.
		maxAlpha = value;
	}

	public static void resetFade() {
		if (pixelBuffer == null) {
			pixelBuffer = new int[3600];
		}

		// Leaves the fade idle at -2, so drawFade draws nothing until startFade runs.
		alpha = 255;
		maxAlpha = 255;
		fadeState = -2;
	}

	public static void drawFade(Graphics g) {
		// State 0, the initial value, matches no case and falls through to draw the overlay at the
		// current alpha.
		switch (fadeState) {
		case -2:
			return;
		case -1:
			// Fade-out drops 255 by 10 to 5, then clamps at 0 on the 26th frame. The next call
			// sees 0 and goes idle without drawing.
			if (alpha == 0) {
				fadeState = -2;
				return;
			}

			alpha -= 10;
			if (alpha < 0)
				alpha = 0;

			for (int i = 0; i < pixelBuffer.length; i += 1) {
				pixelBuffer[i] = alpha << 24 | pixelBuffer[i] & 16777215;
			}
			break;
		case 1:
			// Fade-in rises by 10, clamped to maxAlpha. From 0 it reaches 255 on the 26th frame;
			// the next frame switches to state 2 but still draws the full overlay, and later
			// frames fill solid black.
			if (alpha == 255) {
				fadeState = 2;
				break;
			}
			alpha += 10;
			if (alpha > maxAlpha)
				alpha = maxAlpha;

			for (int i = 0; i < pixelBuffer.length; i += 1) {
				pixelBuffer[i] = alpha << 24 | pixelBuffer[i] & 16777215;
			}
			break;
		case 2:
			g.setColor(0);
			g.fillRect(0, 0, 360, 360);
			return;
		}

		for (int i = 0; i < 36; i += 1) {
			// pixelBuffer holds one 360 x 10 band (3600 = 360 * 10). Drawing it 36 times at
			// 10-pixel steps covers rows 0 to 359, so the whole 360-pixel screen is overlaid, with
			// alpha processing on.
			g.drawRGB(pixelBuffer, 0, 360, 0, 0 + i * 10, 360, 10, true);
		}
	}

	public static int getFadeState() {
		return fadeState;
	}
}
