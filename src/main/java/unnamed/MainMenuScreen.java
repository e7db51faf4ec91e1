/*
 * Runs the game's main menu: a blinking "press a key" title state, then a menu with a sliding
 * bottom panel and sub-panels for save slots, a collection catalogue, volume, help, credits and
 * exit confirmation. Key and pointer input only change state fields. drawScreen both paints and
 * advances most animations (panel slide, box open/close, text scrolling), so their speed is one
 * step per drawn frame. updateAnimation separately moves the two softkey buttons. loadResources
 * must run before the first draw because it parses the catalogue text and fills the image arrays
 * the drawing code indexes.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.MyMid;
import mian.Screen;

/**
 * Input arrives as raw key codes; pointer presses are translated to the same codes (-1 up, -2
 * down, -3 left, -4 right, -5 centre, -6 left softkey, -7 right softkey) and go through
 * onKeyPressed.
 */
public final class MainMenuScreen implements Screen {
	/**
	 * 标记是否为首次进入
	 * true - 先显示按键提示界面，等待按键后进入主菜单
	 * false - 直接进入主菜单
	 * 首次从主菜单开始游戏时设置为false
	 * @see #onKeyPressed(int)
	 * @see #onPointerPressed(int, int)
	 */
	private static boolean isFirstLaunch = true;
	/**
	 * 主菜单屏幕 的 各个状态 ，用于控制 主菜单屏幕 的 跳转 和 绘制
	 */
	private byte screenState = 0;
	/**
	 * 主菜单屏幕 的 菜单状态 ，用于控制 主菜单屏幕 的 绘制 和 按键处理
	 */
	private byte menuState = -1;
	/**
	 * 主菜单名字 数组
	 */
	private String[] menuItems = {
			"开始游戏", "继续游戏", "更多游戏",
			"物品一览", "游戏设置", "游戏帮助",
			"游戏关于", "退出游戏"
	};
	// 菜单光标位置
	private int menuCursor = 0;
	/**
	 * 主菜单图片
	 */
	private Image[] menuIcons;
	// 主界面图片和背景图片
	private Image bgImage, panelImage;
	// 箭头图片
	private Image[] arrowImages;
	// 提示图片
	private Image keyHintImage;
	// “退出游戏”图片 和 设置界面的图片
	private Image exitImage, settingImage;

	// 图鉴分类图标
	private Image[] lockIconsDim, lockIcons;
	/**
	 * Static because drawSaveSlot is static; loaded once, guarded by the null check in
	 * loadResources, and shared by every instance.
	 */
	private static Image[] saveIcons;
	/**
	 * Public and static so other code can reuse them; drawSaveSlot reloads any entry it finds null
	 * before drawing it.
	 */
	public static Image[] attackFaces, slotImages;
	/**
	 * 金钱显示 的 单位图标
	 */
	private static Image[] currencyImages;
	/**
	 * Set by any key on the title state; it switches the hint to a fast blink and starts
	 * pressTimer.
	 */
	private boolean startPressed = false;
	/**
	 * Counts drawn frames after the title key press; once it passes 10, drawScreen switches to the
	 * menu.
	 */
	private int pressTimer = 0;

	/**
	 * Eighteen steps rising 0→3→0, indexed by frameCounter % 18, so arrows sway up to 3 px and
	 * back each cycle.
	 */
	private byte[] bobOffsets = {0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0};
	// 主界面底板当前状态
	private int panelState = 0;
	// 主界面底板动画偏移量
	private int panelOffset = 0;
	// ==========================================
	// 背景和主菜单变换动画
	// ==========================================
	private int phase = 0;
	/**
	 * Half-height of the framed box drawn behind sub-panels: 0 is closed, 110 fully open, stepped
	 * by 30 each frame in drawScreen.
	 */
	private int transitionOffset = 0;

	// 音量调节键是否按住
	private boolean volumeDownHeld, volumeUpHeld;
	/**
	 * Frames left before the "no save" toast is hidden; set to 30 on a failed load and counted
	 * down while drawing the save panel.
	 */
	private int errorTimer = 0;
	// 文本滚动所需变量
	private int scrollOffset = 0;
	/**
	 * Total pixel height of the credit lines; once scrollOffset falls below its negative, the
	 * credits restart from the bottom.
	 */
	private int scrollRange = 0;
	/**
	 * Extra pixels between credit lines, added to the font height in both scrollRange and the draw
	 * loop.
	 */
	private int lineGap = 2;
	/**
	 * Credits text wrapped to 184 px in loadResources and scrolled in the about panel.
	 */
	private String[] creditLines;
	// 光标定位值
	private int[][] cursorPositions = {{260, 90}, {260, 155}};
	// ==========================================
	// 图鉴菜单相关变量
	// ==========================================
	private int focusArea = 0;
	// 光标选项访问选项卡
	private int selectedIndex = 0;
	// 选项卡文本栏被选中的实际索引 和 页索引，行偏移量，最大显示行数
	private int listIndex = 0, pageOffset = 0, rowOffset = 0, visibleRows = 5;
	// 文本滚动面板高
	private int panelHeight = 0;

	// ==========================================
	// 帮助界面相关变量
	// ==========================================
	private boolean detailOpen = false;
	/**
	 * Pixel shift applied to help rows 1–8 to open a gap under row 0; moves between 0 and 180 in
	 * steps of 20 per frame.
	 */
	private int detailReveal = 0;
	/**
	 * Help text for the chosen topic wrapped at 178 px; only kept so it can be paginated.
	 */
	private String[] detailLines = null;
	/**
	 * Help lines grouped into pages; the inner arrays may contain null slots, which the draw loop
	 * skips.
	 */
	private String[][] detailPages = null;
	/**
	 * Key handling clamps detailPageIndex to 0..detailPageCount-1 and does not wrap.
	 */
	private int detailPageIndex = 0, detailPageCount = 0;
	/**
	 * Nine help-topic images, drawn in rotation starting from selectedItemIndex.
	 */
	private Image[] itemIcons = null;
	/**
	 * Help topic cursor, kept in 0..8 with wraparound in both directions.
	 */
	private int selectedItemIndex = 0;

	// ==========================================
	// 金钱绘制相关变量
	// ==========================================
	private static int drawX = 0;
	/**
	 * drawX and digitValue are static scratch values for drawMoney, reset at the start of every
	 * call.
	 */
	private static int digitValue = 0;
	// ==========================================
	// 文本滚动相关变量
	// ==========================================
	private String[] scrollLines = null;
	/**
	 * Vertical offset of the catalogue description; decremented by one each frame and reset to
	 * panelHeight after the text has scrolled fully past the top.
	 */
	private int scrollPos = 0;
	/**
	 * Height of the wrapped description, lines × (fontHeight + 1), matching the line spacing used
	 * when drawing it.
	 */
	private int scrollHeight = 0;

	// ==========================================
	// 同步动画相关
	// ==========================================
	private int animState = 0;
	/**
	 * offsetLeft and offsetRight are passed to Hud's softkey button drawing; -35/35 is hidden and
	 * 0/0 fully shown.
	 */
	private int offsetLeft = 0;
	private int offsetRight = 0;
	/**
	 * Per-frame step of the button slide; updateAnimation grows it when hiding and shrinks it when
	 * showing.
	 */
	private int slideSpeed = 0;

	// ==========================================
	// 藏品图鉴
	// ==========================================
	private String[] itemNames;
	/**
	 * Drawn in place of a name when that catalogue entry is still locked.
	 */
	private String placeholderText = "????";
	/**
	 * Skill names and descriptions are read from section 1 of the catalogue file; item names come
	 * from section 0.
	 */
	private String[] skillNames;
	/**
	 * Weapon, armour and accessory names and descriptions are not parsed here; they point at the
	 * arrays held by EquipTable.
	 */
	private String[] weaponNames;// 武器
	private String[] armorNames;// 防具
	private String[] accessoryNames;// 饰品
	private String[] itemDescriptions;
	private String[] skillDescriptions;
	private String[] weaponDescriptions;// 武器
	private String[] armorDescriptions;// 防具
	private String[] accessoryDescriptions;// 饰品
	/**
	 * Category sizes taken from the name arrays; getItemCount and the unlock counter read them by
	 * tab index.
	 */
	private int itemCount = 0;
	private int skillCount = 0;
	private int weaponCount = 0;
	private int armorCount = 0;
	private int accessoryCount = 0;
	/**
	 * Sum of all five categories; used as the divisor of the overall completion percentage.
	 */
	private int totalCount = 0;

	/**
	 * 加载资源
	 */
	public final void loadResources() {
		// The cursor always restarts on entry 0, whichever entry was selected before.
		menuCursor = 0;
		// The title hint only appears on the first visit. Later calls go straight to the menu, and
		// updateTransition, seeing phase 0, selects menuState -1 and starts the panel and button
		// slide-ins.
		if (isFirstLaunch) {
			screenState = 0;
		} else {
			screenState = 1;
			updateTransition();
		}
		// 文本区域滚动相关
		creditLines = Rand.wrapText(
				UiRegions.font,
				"<游戏名称>&龙湛台之吉凶悔咎&<开发商>&示例游戏工作室&<客服电话>&000-00000000&<客服邮箱>&service@studio.example&",
				'&',
				184);
		// 计算需要滚动的总偏移量
		scrollRange = creditLines.length * (UiRegions.fontHeight + lineGap);
		// Starts the credits 220 px below the top of their clip area so they scroll in from the
		// bottom.
		scrollOffset = 220;


		// Must run before the EquipTable arrays are read below, because those fields are copied
		// straight into this screen.
		GameData2.init();
		EquipTable.load();

		// 读取藏品列表
		// The file is split on '#'. The text before the first '#' is dropped, and each following
		// section has a header row that is also dropped, which is why the sizes are rows.length -
		// 1. Only sections 0 (items) and 1 (skills) are stored. Within each row, tab-separated
		// column 0 is the name and column 1 is the description.
		String[] sections = Rand.split(ResourceLoader.instance.readText("/menu/lockware.txt").trim(), "#");
		for (int section = 0; section < sections.length - 1; section++) {
			// Example: with "x#hdr\r\nA\tdescA\r\nB\tdescB", section 0 splits into three rows, so
			// the arrays get size 2 and row 0 holds A.
			String[] rows = Rand.split(sections[section + 1].trim(), "\r\n");
			switch (section) {
				case 0:
					itemNames = new String[rows.length - 1];
					itemDescriptions = new String[rows.length - 1];
					break;
				case 1:
					skillNames = new String[rows.length - 1];
					skillDescriptions = new String[rows.length - 1];
					break;
				default:
					break;
			}
			for (int row = 0; row < rows.length - 1; row++) {
				String[] cols = Rand.split(rows[row + 1].trim(), "\t");
				// Columns after index 1 are ignored; a row with only a name leaves its description
				// entry null.
				for (int col = 0; col < cols.length; col++) {
					switch (col) {
						// 获取 名称
						case 0:
							switch (section) {
								case 0:
									itemNames[row] = cols[col].trim();
									break;
								case 1:
									skillNames[row] = cols[col].trim();
									break;
								default:
									break;
							}
							break;
						// 获取 描述
						case 1:
							switch (section) {
								case 0:
									itemDescriptions[row] = cols[col].trim();
									break;
								case 1:
									skillDescriptions[row] = cols[col].trim();
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
				}
			}
		}
		// These are references to EquipTable's arrays, so this screen reads whatever
		// EquipTable.load left there.
		weaponNames = EquipTable.weaponNames;
		armorNames = EquipTable.armorNames;
		accessoryNames = EquipTable.accessoryNames;

		weaponDescriptions = EquipTable.weaponDescriptions;
		armorDescriptions = EquipTable.armorDescriptions;
		accessoryDescriptions = EquipTable.accessoryDescriptions;
		// 获取各种藏品的数量
		itemCount = itemNames.length;
		skillCount = skillNames.length;
		weaponCount = weaponNames.length;
		armorCount = armorNames.length;
		accessoryCount = accessoryNames.length;
		totalCount = itemCount + skillCount + weaponCount + armorCount + accessoryCount;

		// 创建主菜单图片
		if (menuIcons == null) {
			menuIcons = new Image[8];
			for (int i = 0; i < menuIcons.length; i++) {
				menuIcons[i] = ImageLoader.load("/menu/m_" + i + ".png");
			}
		}
		// 游戏背景
		if (bgImage == null) {
			// 设置底板图片 和 按键提示图片
			bgImage = ImageLoader.load("/menu/bg.png");
			panelImage = ImageLoader.load("/menu/bg1.png");
			keyHintImage = ImageLoader.load("/menu/key2menu.png");
		}
		if (arrowImages == null) {
			arrowImages = new Image[4];
			for (int i = 0; i < arrowImages.length; i++) {
				arrowImages[i] = ImageLoader.load("/gameMenu/jt_" + i + ".png");
			}
		}
		if (exitImage == null) {
			// 设置退出提示图片
			exitImage = ImageLoader.load("/menu/exit.png");
			settingImage = ImageLoader.load("/gameMenu/setting.png");
		}
		if (lockIconsDim == null) {
			lockIconsDim = new Image[6];
			lockIcons = new Image[6];
			for (int i = 0; i < lockIcons.length; i++) {
				lockIconsDim[i] = ImageLoader.load("/menu/lw_k" + i + ".png");
				lockIcons[i] = ImageLoader.load("/menu/lw_" + i + ".png");
			}
		}
		if (itemIcons == null) {
			itemIcons = new Image[9];
			for (int i = 0; i < itemIcons.length; i++) {
				itemIcons[i] = ImageLoader.load("/gameMenu/mhp_" + i + ".png");
			}
		}
		// One loop of ten fills all three static arrays: every pass loads a slot image, the first
		// two passes also load save icons, and the first three load attack faces.
		if (saveIcons == null) {
			saveIcons = new Image[2];
			attackFaces = new Image[3];
			slotImages = new Image[10];
			for (int i = 0; i < slotImages.length; i++) {
				slotImages[i] = ImageLoader.load("/gameMenu/ms_" + i + ".png");
				if (i < 2) {
					saveIcons[i] = ImageLoader.load("/menu/save_" + i + ".png");
				}
				if (i < 3) {
					attackFaces[i] = ImageLoader.load("/attack/aface_" + i + ".png");
				}
			}
		}
		if (currencyImages == null) {
			currencyImages = new Image[3];
			for (int i = 0; i < 3; i++) {
				currencyImages[i] = ImageLoader.load("/gameMenu/m_" + i + ".png");
			}
		}
		// Hud's images and fade state are prepared here because every sub-panel draws Hud buttons
		// and the fade backdrop.
		Hud.loadImages();
		Hud.resetFade();
	}

	/**
	 * 设置按键事件
	 *
	 * @param keyCode 按键值
	 */
	public final void onKeyPressed(int keyCode) {
		// The label lets nested cases leave the whole dispatch in one step.
		screenSwitch:
		switch (screenState) {
			// Any key on the title only records the press; the switch to the menu happens a few
			// frames later in drawScreen.
			case 0:
				// 标题页
				startPressed = true;
				ScreenEffect.setTransitionType(3);
				break;
			case 1:
				// 主菜单
				int key = keyCode;
				// menuState -1 means the bottom panel has focus; 1–7 are the sub-panels opened by
				// handleMenuKey.
				switch (menuState) {
					case -1:
						handleMenuKey(key);
						break;
					case 0:
						break;
					case 1:
						// ==========================================
						// 游戏存档菜单事件处理
						// ==========================================
						switch (key) {
							// Back: start sliding the buttons out, close the box, fade the
							// backdrop out and reset the slot cursor so the save panel reopens on
							// slot 0.
							case -7:
								setAnimState(2);
								// 菜单退出
								setPhase(2);
								fadeBackdrop(0);
								GameData2.selectedSlot = 0;
								Hud.setHandVisible(false);
								break;
							case -6:
							case -5:
							case 53:
								// 检查选项卡是否无存档，否则不进入游戏
								if (GameData2.getSlotInfo(GameData2.selectedSlot)[0] != -1) {
									GameData2.reset();
									GameData2.load(GameData2.selectedSlot);
									GameData2.initInventory();
									GameData2.initState();
									// 切换到游戏场景
									SceneSwitcher.changeScene(3, GameData2.mapId);
								} else {
									Hud.showToast("  无存档  ");
									errorTimer = 30;
								}
								break;
							case 56:
							case -2:
								// 数字键八或向下
								// 将光标转换到下方选项卡
								if (GameData2.selectedSlot < 1) {
									GameData2.activeSlot = ++GameData2.selectedSlot;
									Hud.setHandTarget(cursorPositions[1][0], cursorPositions[1][1], false);
								}
								break;
							case 50:
							case -1:
								// 数字键二或向上
								// 将光标转换到上方选项卡
								if (GameData2.selectedSlot > 0) {
									GameData2.activeSlot = --GameData2.selectedSlot;
									Hud.setHandTarget(cursorPositions[0][0], cursorPositions[0][1], false);
								}
								break;
						}
						break;
					case 2:
						// ============================================
						// 藏品图鉴菜单事件处理
						// ============================================
						switch (key) {
							case 53:
							case -5:
							case -6:
								// Confirm only moves focus from the tabs (0) into the list (1); it
								// does nothing once the list has focus.
								switch (focusArea) {
									case 0:
										focusArea = 1;
										break;
								}
								break;
							case 56:
							case -2:
								switch (focusArea) {
									case 0:
										focusArea = 1;
										break;
									case 1:
										// 处理滚动逻辑
										if (rowOffset < visibleRows - 1) {
											rowOffset++;
										} else {
											if (pageOffset + rowOffset < getItemCount(selectedIndex) - 1) {
												pageOffset++;
											}
										}
										break;
								}
								break;
							case 50:
							case -1:
								switch (focusArea) {
									case 1:
										// 处理滚动逻辑
										if (rowOffset > 0) {
											rowOffset--;
										} else {
											if (pageOffset > 0) {
												pageOffset--;
											} else {
												focusArea = 0;
											}
										}
										break;
								}
								break;
							case 52:
							case -3:
								switch (focusArea) {
									case 0:
										// 在焦点0分区，第一个选项卡回绕到最后一个选项卡
										selectedIndex--;
										if (selectedIndex < 0) {
											selectedIndex = 5;
										}
										if (selectedIndex == 5) {
											selectedIndex--;
										}
										break;
								}
								break;
							case 54:
							case -4:
								switch (focusArea) {
									case 0:
										// 在焦点0分区，最后一个选项卡回绕到第一个选项卡
										selectedIndex++;
										if (selectedIndex == 5) {
											selectedIndex++;
										}
										if (selectedIndex > 5) {
											selectedIndex = 0;
										}
										break;
								}
								break;
							case -7:
								switch (focusArea) {
									case 0:
										setAnimState(2);
										// 菜单退出
										setPhase(2);
										fadeBackdrop(0);
										break;
									case 1:
										// 切出面板
										focusArea = 0;
										// 重置列表光标位置
										rowOffset = 0;
										pageOffset = 0;
										break;
								}
						}
						// Runs after every key in this panel, even one that moved nothing, so the
						// description is rewrapped and scrollPos restarts at the bottom of the
						// box.
						listIndex = pageOffset + rowOffset;
						loadDetailText(selectedIndex);
						break;
					case 3:
						// ============================================
						// 音量设置事件处理
						// ============================================
						switch (key) {
							case -7:
								setAnimState(2);
								// 菜单退出
								setPhase(2);
								fadeBackdrop(0);
								break;
							case 54:
							case -4:
								// Right raises volume by 10. Raising it from 0 also restarts the
								// current track and returns at once. The cap is 99, so from 90 the
								// next step gives 99, and later steps down go 89, 79 and so on.
								volumeDownHeld = false;
								volumeUpHeld = true;

								if (volumeUpHeld && Controller.volume < 100) {
									if (Controller.volume == 0) {
										Controller.volume += 10;
										Controller.player.prepare(Controller.player.currentTrack);
										Controller.player.applyVolume();
										Controller.player.start();
										return;
									}
									Controller.volume += 10;
									if (Controller.volume > 99) {
										Controller.volume = 99;
									}
									Controller.player.applyVolume();
								}
								break;
							case 52:
							case -3:
								volumeDownHeld = true;
								volumeUpHeld = false;


								// Left lowers volume by 10, with a floor of 0; reaching 0 stops
								// the player. Example: from 9 the step gives -1, which is clamped
								// to 0 and then stops playback.
								if (volumeDownHeld && Controller.volume > 0) {
									Controller.volume -= 10;
									if (Controller.volume < 0) {
										Controller.volume = 0;
									}
									Controller.player.applyVolume();

									if (Controller.volume == 0) {
										Controller.player.stop();
										return;
									}
								}
								break;
						}
						break;
					case 4:
						// ============================================
						// 帮助条目事件处理
						// ============================================
						switch (key) {
							case -7:
								// With a topic open, back closes only the text and replays the
								// button slide-in; otherwise it leaves the help panel.
								if (detailOpen) {
									setAnimState(3);
									detailOpen = false;
								} else {
									setAnimState(3);
									// 菜单退出
									setPhase(2);
									fadeBackdrop(0);
								}
								break screenSwitch;
							case 54:
							case -4:
								// Right and down behave the same: with text open they turn the
								// page without wrapping, otherwise they move to the next topic,
								// wrapping from 8 to 0.
								if (detailOpen) {
									detailPageIndex++;
									if (detailPageIndex > detailPageCount - 1) {
										detailPageIndex = detailPageCount - 1;
										break screenSwitch;
									}
								} else {
									selectedItemIndex++;
									if (selectedItemIndex > 8) {
										selectedItemIndex = 0;
										break screenSwitch;
									}
								}
								break;
							case 56:
							case -2:
								if (detailOpen) {
									detailPageIndex++;
									if (detailPageIndex > detailPageCount - 1) {
										detailPageIndex = detailPageCount - 1;
										break screenSwitch;
									}
								} else {
									selectedItemIndex++;
									if (selectedItemIndex > 8) {
										selectedItemIndex = 0;
										break screenSwitch;
									}
								}
								break;
							case -3:
							case 52:
								// Left and up mirror right and down: the page goes back and stops
								// at 0, and the topic goes back, wrapping from 0 to 8.
								if (detailOpen) {
									detailPageIndex--;
									if (detailPageIndex < 0) {
										detailPageIndex = 0;

										break screenSwitch;
									}
								} else {
									selectedItemIndex--;
									if (selectedItemIndex < 0) {
										selectedItemIndex = 8;
										break screenSwitch;
									}
								}
								break;
							case 50:
							case -1:
								if (detailOpen) {
									detailPageIndex--;
									if (detailPageIndex < 0) {
										detailPageIndex = 0;
										break screenSwitch;
									}
								} else {
									selectedItemIndex--;
									if (selectedItemIndex < 0) {
										selectedItemIndex = 8;
										break screenSwitch;
									}
								}
								break;
							case -6:
							case -5:
							case 53:
								// Confirm opens the selected topic only if none is open: the text
								// is wrapped at 178 px, split into pages and shown from page 0.
								if (!detailOpen) {
									detailLines = Rand.wrapText(
											UiRegions.font,
											UiRegions.helpTexts[selectedItemIndex],
											'&',
											178);
									detailPages = Rand.splitPages(
											UiRegions.font,
											detailLines,
											160,
											2);
									detailPageCount = detailPages.length;
									detailPageIndex = 0;
									setAnimState(3);
									detailOpen = true;
								}
								break screenSwitch;
						}
						break;
					case 5:
						// ==================
						// 关于界面
						// ==================
						switch (key) {
							// Confirm is accepted but does nothing on the credits panel; only back
							// leaves it.
							case 53:
							case -5:
								break screenSwitch;
							case -7:
								setAnimState(2);
								// 菜单退出
								setPhase(2);
								fadeBackdrop(0);
								break;
						}
						break;
					case 6:
						// 无按键处理
						break;
					case 7:
						// ==================
						// 退出确认界面
						// ==================
						switch (key) {
							// Left softkey confirms and exits the application; right softkey backs
							// out to the menu.
							case -6:
								MyMid.mymid.exit();
								break screenSwitch;
							case -7:
								setAnimState(2);
								// 菜单退出
								setPhase(2);
								fadeBackdrop(0);
								break;
						}
						break;
				}
		}
	}

	/**
	 * 释放按键事件
	 *
	 * @param keyCode 释放的键值
	 */
	public final void onKeyReleased(int keyCode) {
		// Only the volume panel reacts to releases; either arrow clears both held flags.
		switch (menuState) {
			case 3:
				switch (keyCode) {
					case -3:
					case 52:
						volumeDownHeld = false;
						volumeUpHeld = false;
						break;
					case -4:
					case 54:
						volumeDownHeld = false;
						volumeUpHeld = false;
						break;
				}
				break;
		}
	}

	/**
	 * 处理主菜单 按键事件
	 *
	 * @param keyCode 按键值
	 */
	private void handleMenuKey(int keyCode) {
		// Input is ignored until the bottom panel has finished sliding in, which stops the cursor
		// from changing in the middle of an animation.
		if (panelState != 1) {
			return;

		}

		switch (keyCode) {
			case -1:
			case 50:
				break;
			case -2:
			case 56:
				break;
			case -3:
			// Entry 2 is always skipped. Entry 3 is skipped unless showSettingsEntry is set, and entry
			// 6 is skipped unless showMoreGamesEntry is set. The checks run in descending order when
			// moving left, so from 4 the cursor passes 3 and then 2 and lands on 1 when both are
			// hidden. If the order were swapped, the cursor could stop on a hidden entry.
			case 52:
				menuCursor--;
				// 跳过未开放的菜单项
				if (!UiRegions.showSettingsEntry && menuCursor == 3) {
					menuCursor--;
				}
				if (menuCursor == 2) {
					menuCursor--;
				}
				if (!UiRegions.showMoreGamesEntry && menuCursor == 6) {
					menuCursor--;
				}
				if (menuCursor < 0) {
					menuCursor = menuItems.length - 1;
				}
				setPanelState(2);
				break;
			case -4:
			case 54:
				// Example moving right with both optional entries hidden: from 1 the cursor hits 2
				// and is bumped to 3, which is hidden and bumped to 4. From 5 it skips 6 and lands
				// on 7, and from 7 it wraps to 0.
				menuCursor++;
				// 跳过未开放的菜单项
				if (!UiRegions.showMoreGamesEntry && menuCursor == 6) {
					menuCursor++;
				}
				if (menuCursor == 2) {
					menuCursor++;
				}
				if (!UiRegions.showSettingsEntry && menuCursor == 3) {
					menuCursor++;
				}
				if (menuCursor > menuItems.length - 1) {
					menuCursor = 0;
				}
				// Retracting the panel makes drawScreen play it closing, then reopening, before
				// the new icon and arrows appear.
				setPanelState(2);
				break;
			case -5:
			case 53:
				switch (menuCursor) {
					case 0:
						// The first start only clears the flag. Later starts also reset the last
						// story progress to -1 before changing scene.
						if (isFirstLaunch) {
							isFirstLaunch = false;
						} else {
							Input.progress = -1;
							Input.subProgress = -1;
						}
						SceneSwitcher.changeScene(4, -1);
						// New game: the game data is reset and script variables 0 and 1 are set to 0 after
						// the scene switch is requested.
						GameData2.reset();
						GameData2.setVar(0, 0);
						GameData2.setVar(1, 0);
						break;
					case 1:
						// Save panel: backdrop fades in, the box starts opening, and the hand is
						// placed over the remembered slot without animating, since its last
						// argument is true.
						menuState = 1;
						fadeBackdrop(1);
						setPhase(3);
						Hud.setHandTarget(cursorPositions[GameData2.selectedSlot][0], cursorPositions[GameData2.selectedSlot][1], true);
						Hud.setHandVisible(true);
						break;
					case 2:
						menuState = 2;
						fadeBackdrop(1);
						setPhase(3);
						// Primes the description for the current tab and list row before the
						// catalogue is first drawn.
						loadDetailText(selectedIndex);
						break;
					case 3:
						menuState = 3;
						fadeBackdrop(1);
						setPhase(3);
						break;
					case 4:
						menuState = 4;
						fadeBackdrop(1);
						setPhase(3);
						break;
					case 5:
						menuState = 5;
						fadeBackdrop(1);
						setPhase(3);
						break;
					case 6:
						try {
							// Any failure to open the link is swallowed; the application exits
							// either way.
							MyMid.mymid.openUrl(SmsService.getUrl());
						} catch (Exception e) {
							// 打开失败时忽略，直接退出
						}
						MyMid.mymid.exit();
						break;
					case 7:
						menuState = 7;
						fadeBackdrop(1);
						setPhase(3);
						break;
				}
				break;
		}
	}

	// ==========================================
	// 绘制逻辑
	// ==========================================

	/**
	 * 绘制主菜单
	 *
	 * @param g 游戏图形对象
	 * @param x 未使用
	 * @param y 未使用
	 */
	public final void drawScreen(Graphics g, int x, int y) {
		MainMenuScreen
				menu = this;

		// 绘制背景
		g.setColor(0);
		// The 360×360 area is cleared to black before the background image, which is drawn at the
		// top-left corner.
		g.fillRect(0, 0, 360, 360);
		g.drawImage(
				menu.bgImage,
				0,
				0,
				Graphics.LEFT | Graphics.TOP);

		// 根据不同状态绘制当前菜单界面
		switch (menu.screenState) {
			case 0:
				// ==================
				// 按键提示界面
				// ==================
				int hintY = 320;
				int hintX = 180;

				if (!menu.startPressed) {
					// 闪烁提示（30帧周期）
					if (UiRegions.frameCounter % 30 < 15) {
						g.drawImage(
								menu.keyHintImage,
								hintX,
								hintY,
								Graphics.HCENTER | Graphics.TOP);
					}
				} else {
					// 开始游戏提示（4帧周期快速闪烁）
					if (UiRegions.frameCounter % 4 < 2) {
						g.drawImage(
								menu.keyHintImage,
								hintX,
								hintY,
								Graphics.HCENTER | Graphics.TOP);
					}

					// 按下后延迟进入主菜单
					menu.pressTimer++;
					if (menu.pressTimer > 10) {
						menu.screenState = 1;
						ScreenEffect.setTransitionType(-2);
						menu.setPanelState(3);
					}
				}
				break;

			case 1:
				// ==================
				// 主菜单界面
				// ==================
				Hud.drawFade(g);
				int baseY = 0;
				int baseX = 0;
				int panelCenterX = 180;
				int panelCenterY = 180;

				// Phase 3 opens the box and phase 2 closes it, 30 px per frame. Opening from 0
				// gives 30, 60, 90 and 120, then clamps to 110 and sets phase 1. Closing from 110
				// gives 80, 50, 20 and -10, then 0 and phase 0.
				switch (menu.phase) {
					case 2:
						if (menu.transitionOffset > 0) {
							menu.transitionOffset -= 30;
						} else {
							menu.transitionOffset = 0;
							menu.phase = 0;
						}
						break;
					case 3:
						if (menu.transitionOffset < 110) {
							menu.transitionOffset += 30;
						} else {
							menu.transitionOffset = 110;
							menu.phase = 1;
						}
						break;
				}

				// The box is four nested rectangles centred on (180,180), about 193 px wide and 2
				// × transitionOffset high.
				if (menu.phase != 0) {
					g.setColor(0x824F10);
					g.drawRect(
							panelCenterX - 97,
							panelCenterY - menu.transitionOffset,
							193,
							(menu.transitionOffset << 1) - 1);
					g.setColor(0xFDE8BD);
					g.fillRect(
							panelCenterX - 96,
							panelCenterY - menu.transitionOffset + 1,
							192,
							(menu.transitionOffset << 1) - 2);
					g.setColor(0xF8C864);
					g.drawRect(
							panelCenterX - 94,
							panelCenterY - menu.transitionOffset + 5,
							188,
							(menu.transitionOffset << 1) - 10);
					g.drawRect(
							panelCenterX - 93,
							panelCenterY - menu.transitionOffset + 6,
							186,
							(menu.transitionOffset << 1) - 12);
				}

				switch (menu.menuState) {
					case -1:
						// The panel sits 40 px above the bottom of the 360 px area, centred
						// horizontally.
						int panelY = baseY
								+ 360
								- 40;
						int panelX = baseX + 180;

						// State 2 shrinks the reveal width by 30 per frame down to 0 and then
						// switches to 3. State 3 grows it to the panel image width and then to 1,
						// the idle state in which keys are accepted.
						switch (menu.panelState) {
							case 2:
								if (menu.panelOffset > 0) {
									menu.panelOffset -= 30;
								} else {
									menu.panelOffset = 0;
									menu.panelState = 3;
								}
								break;
							case 3:
								if (menu.panelOffset < menu.panelImage.getWidth()) {
									menu.panelOffset += 30;
								} else {
									menu.panelOffset = menu.panelImage.getWidth();
									menu.panelState = 1;
								}
								break;
						}

						// The clip width equals panelOffset, so the panel is uncovered from its
						// left edge as the offset grows.
						g.setClip(
								panelX - menu.panelImage.getWidth() / 2,
								panelY,
								menu.panelOffset,
								360);
						g.drawImage(
								menu.panelImage,
								panelX,
								panelY,
								Graphics.HCENTER | Graphics.TOP);
						g.setClip(0, 0, 360, 360);
						// The entry icon and its swaying arrows are drawn only once the panel is
						// fully open.
						if (menu.panelState == 1) {
							g.drawImage(
									menu.menuIcons[menu.menuCursor],
									panelX - 48,
									panelY + 9,
									Graphics.HCENTER | Graphics.TOP);

							g.drawImage(
									menu.arrowImages[0],
									panelX - 48 - menu.bobOffsets[UiRegions.frameCounter % menu.bobOffsets.length] - 35,
									panelY + 10,
									Graphics.LEFT | Graphics.TOP);
							g.drawImage(
									menu.arrowImages[1],
									panelX - 48 + menu.bobOffsets[UiRegions.frameCounter % menu.bobOffsets.length] + 35,
									panelY + 10,
									Graphics.RIGHT | Graphics.TOP);
						}

						break;
					case 1:
						// =====================================
						// 游戏存档界面
						// =====================================
						panelY = 70;
						panelX = 83;
						// Slot contents wait for the box to finish opening. The slots are 65 px
						// apart, and the triple highlight frame moves by 65 px per selectedSlot.
						if (menu.phase == 1) {
							drawSaveSlot(
									g,
									GameData2.getSlotInfo(0),
									panelX + 3,
									panelY + 45);
							drawSaveSlot(
									g,
									GameData2.getSlotInfo(1),
									panelX + 3,
									panelY + 110);
							g.setColor(130, 79, 16);
							g.drawRect(
									panelX + 3,
									panelY + 45 + 65 * GameData2.selectedSlot,
									188,
									60);
							g.drawRect(
									panelX + 2,
									panelY + 44 + 65 * GameData2.selectedSlot,
									190,
									62);
							g.drawRect(
									panelX + 4,
									panelY + 46 + 65 * GameData2.selectedSlot,
									186,
									58);
						}

						// 更新主界面动画
						menu.updateTransition();
						Hud.drawHand(g, 0, 0);
						if (Hud.getToastState() == 1) {
							// The check uses the value before the decrement. Starting from 30, the
							// toast survives frames with values 30 down to 0 and is hidden on the
							// 32nd frame.
							if (menu.errorTimer-- < 0) {
								Hud.hideToast();
							}
						}
						Hud.drawToast(g);

						// 绘制左右两侧按钮
						Hud.drawLeftButton(g, menu.offsetLeft);
						Hud.drawRightButton(g, menu.offsetRight);
						break;
					case 2:
						// =====================================
						// 藏品图鉴界面
						// =====================================
						panelY = 70;
						panelX = 83;
						if (menu.phase == 1) {
							// Five tabs 30 px wide from x 105. The selected one gets the light
							// fill and the bright icon; the others get the darker fill and dim
							// icon.
							for (int slot = 0; slot < 5; slot++) {
								if (slot == menu.selectedIndex) {// 底板选中图
									g.setColor(0xFDE8BD);
									g.fillRect(
											panelX + slot * 30 + 7 + 15,
											panelY,
											30,
											16);
									g.setColor(0xE5994E);
									g.drawRect(
											panelX + slot * 30 + 7 + 15,
											panelY,
											30,
											16);
									g.drawImage(
											menu.lockIcons[slot],
											panelX + slot * 30 + 15 + 7 + 15,
											panelY + 1,
											Graphics.HCENTER | Graphics.TOP);
								} else {// 底板未选中图
									g.setColor(0xF8C864);
									g.fillRect(
											panelX + slot * 30 + 7 + 15,
											panelY,
											30,
											16);
									g.setColor(0xE5994E);
									g.drawRect(
											panelX + slot * 30 + 7 + 15,
											panelY,
											30,
											16);
									g.drawImage(
											menu.lockIconsDim[slot],
											panelX + slot * 30 + 15 + 7 + 15,
											panelY + 2,
											Graphics.HCENTER | Graphics.TOP);
								}
							}
							if (menu.focusArea == 0) {
								// Each tab's centre is 120 + 30 × index, so the arrows sit 18 px
								// either side of the selected tab, swaying outward.
								g.drawImage(
										menu.arrowImages[0],
										105 - menu.bobOffsets[UiRegions.frameCounter % menu.bobOffsets.length] - 18 + menu.selectedIndex * 30 + (15),
										panelY + 3,
										Graphics.LEFT | Graphics.TOP);
								g.drawImage(
										menu.arrowImages[1],
										105 + menu.bobOffsets[UiRegions.frameCounter % menu.bobOffsets.length] + 18 + menu.selectedIndex * 30 + (15),
										panelY + 3,
										Graphics.RIGHT | Graphics.TOP);
							}

							// 当前分类的解锁数量
							int selected = menu.selectedIndex;
							int barY = panelY + 16;
							int barX = 257;
							int barValue = 0;
							int barMax = 0;

							// Unlocked count over category size for the current tab. Image 13 of
							// the number set is passed together with the digits.
							switch (selected) {
								case 0:
									barValue = GameData2.unlockedCounts[selected];
									barMax = menu.itemCount;
									break;
								case 1:
									barValue = GameData2.unlockedCounts[selected];
									barMax = menu.skillCount;
									break;
								case 2:
									barValue = GameData2.unlockedCounts[selected];
									barMax = menu.weaponCount;
									break;
								case 3:
									barValue = GameData2.unlockedCounts[selected];
									barMax = menu.armorCount;
									break;
								case 4:
									barValue = GameData2.unlockedCounts[selected];
									barMax = menu.accessoryCount;
									break;
							}

							Rand.drawNumberPair(
									g,
									Hud.mNumImages,
									Hud.mNumImages[13],
									barValue,
									barMax,
									barX, barY);
							// ============================================
							// 绘制文字项目
							// ============================================
							int fontHeight = UiRegions.fontHeight;
							int tab = menu.selectedIndex;
							String[] names;
							switch (tab) {
								case 0:
									names = menu.itemNames;
									break;
								case 1:
									names = menu.skillNames;
									break;
								case 2:
									names = menu.weaponNames;
									break;
								case 3:
									names = menu.armorNames;
									break;
								case 4:
									names = menu.accessoryNames;
									break;
								default:
									names = null;
									break;
							}
							int rows = menu.visibleRows;
							int pageOffsetValue = menu.pageOffset;
							int rowOffsetValue = menu.rowOffset;
							int firstIndex = pageOffsetValue;
							int visibleCount = rows;
							String[] labels = names;
							int rowHeight = fontHeight;
							int boxWidth = 182;
							int listTop = 96;
							int listLeft = 89;
							g.setFont(UiRegions.font);
							// Draws visibleRows rows starting at pageOffset. When the list has
							// focus, the cursor row gets the animated bar under its text, and
							// locked entries show the placeholder.
							for (int row = 0, index = firstIndex; row < visibleCount; row++, index++) {
								g.setColor(0xF8C864);
								g.fillRect(listLeft, listTop + rowHeight * row, boxWidth, rowHeight - 1);
								if (menu.focusArea == 1) {
									if (row == rowOffsetValue) {
										Hud.drawAnimatedBar(g, listLeft, listTop + rowHeight * row, boxWidth, rowHeight - 1);
									}
								}
								g.setColor(0x824f10);
								if (isUnlocked(menu.selectedIndex, index)) {
									g.drawString(
											labels[index],
											listLeft,
											listTop + row * rowHeight,
											Graphics.LEFT | Graphics.TOP);
								} else {
									g.drawString(
											menu.placeholderText,
											listLeft,
											listTop + row * rowHeight,
											Graphics.LEFT | Graphics.TOP);
								}
							}
							// The scroll indicator spans the five rows and reports position
							// firstIndex + rowOffset out of the category size.
							Hud.drawProgressBar(
									g,
									listLeft + 194 - 12 - 3,
									listTop,
									rowHeight * visibleCount,
									menu.getItemCount(menu.selectedIndex),
									firstIndex + rowOffsetValue);

							// The description box takes what remains of 178 px below the list; for
							// example a 16-px font gives 178 − 80 − 3 = 95.
							menu.panelHeight = 178
									- UiRegions.fontHeight * menu.visibleRows - 3;

							String[] scrollLinesValue = menu.scrollLines;
							int descY = 96 + UiRegions.fontHeight * menu.visibleRows + 3;
							int descHeight = menu.panelHeight;
							int descWidth = 182;
							int descTop = descY;
							int descLeft = 89;
							String[] lines = scrollLinesValue;
							g.setColor(0x4C2C05);
							g.drawRect(
									descLeft - 1,
									descTop - 1,
									descWidth + 1,
									descHeight + 1);
							g.setColor(0xF8C864);
							g.fillRect(
									descLeft,
									descTop,
									descWidth,
									descHeight);

							// The description is only shown while the list has focus; a locked
							// entry shows a fixed label instead of its text.
							if (menu.focusArea == 1) {
								if (isUnlocked(menu.selectedIndex, menu.listIndex)) {
									g.setColor(0x824f10);
									g.setFont(UiRegions.font);
									g.setClip(
											descLeft,
											descTop,
											descWidth,
											descHeight);
									for (int j = 0; j < lines.length; j++) {
										g.drawString(
												lines[j],
												descLeft,
												descTop + j * (UiRegions.fontHeight + 1)
														+ menu.scrollPos,
												Graphics.LEFT | Graphics.TOP);
									}
									g.setClip(
											0,
											0,
											360,
											360);
									// The text moves up 1 px per frame. Once it has moved
									// scrollHeight above the box top, it restarts at the box's
									// bottom edge.
									menu.scrollPos--;
									if (menu.scrollPos < -menu.scrollHeight) {
										menu.scrollPos = menu.panelHeight;
									}
								} else {
									g.setColor(0x824f10);
									g.setFont(UiRegions.font);
									g.setClip(
											descLeft,
											descTop,
											descWidth,
											descHeight);
									g.drawString(
											"未解锁",
											descLeft,
											descTop,
											Graphics.LEFT | Graphics.TOP);
									g.setClip(
											0,
											0,
											360,
											360);
								}
							}

							int gaugeX = 267;
							int gaugeY = 274;
							// Overall completion is total unlocked × 100 / totalCount, using
							// integer division: 45 of 180 entries shows 25.
							int totalOwned = 0;
							for (int col = 0; col < 5; col++) {
								totalOwned += GameData2.unlockedCounts[col];
							}
							Rand.drawNumberWithIcon(g,
									Hud.mNumImages,
									Hud.mNumImages[14],
									totalOwned
											* 100
											/ menu.totalCount,
									gaugeX,
									gaugeY,
									1,
									false);
						}

						// 更新主界面动画
						menu.updateTransition();
						// 绘制左右两侧按钮
						Hud.drawLeftButton(g, menu.offsetLeft);
						Hud.drawRightButton(g, menu.offsetRight);
						break;
					case 3:// 设置界面
						// The settings row is centred vertically at y 180, with x1 at 83, the left
						// edge of the box.
						int y1 = baseY + 180;
						int x1 = baseX + 180 - 97;
						if (menu.phase == 1) {
							g.setColor(0xF8C864);
							g.fillRect(x1 + 3, y1, 188, 14);
							g.drawImage(
									menu.settingImage,
									x1 + 39 + 4,
									y1 + 1,
									Graphics.LEFT | Graphics.TOP);
							g.setColor(0x2E5994E);
							g.fillRect(
									x1 + 39 + 42 + 2 - 1,
									y1 + 1 + 4 - 1,
									89,
									7);
							g.setColor(0xCCF864);
							// The fill is 87 × volume / 100 px wide, so the 99 cap draws 86 px
							// inside the 89-px track.
							g.fillRect(
									x1 + 39 + 42 + 2,
									y1 + 1 + 4,
									87 * Controller.volume / 100,
									5);
							Rand.drawNumberWithIcon(g,
									Hud.mNumImages,
									Hud.mNumImages[14],
									Controller.volume,
									x1 + 39 + 42 + 2 + 44,
									y1 + 1,
									0,
									false);
							// 绘制左右箭头
							g.drawImage(
									menu.arrowImages[0],
									x1 + 39 + 42 + 2 - 1 - menu.bobOffsets[UiRegions.frameCounter % menu.bobOffsets.length] - 5,
									y1 + 3,
									Graphics.LEFT | Graphics.TOP);
							g.drawImage(
									menu.arrowImages[1],
									x1 + 39 + 42 + 2 - 1 + 87 + 2 + menu.bobOffsets[UiRegions.frameCounter % menu.bobOffsets.length] + 5,
									y1 + 3,
									Graphics.RIGHT | Graphics.TOP);
						}

						// 更新主界面动画
						menu.updateTransition();

						// 绘制右侧按钮
						Hud.drawRightButton(g, menu.offsetRight);
						break;
					case 4:
						// =====================================
						// 帮助界面
						// =====================================
						panelY = 70;
						panelX = 83;
						if (menu.phase == 1) {
							// The up and down topic arrows are hidden while a topic's text is
							// open.
							if (!menu.detailOpen) {
								g.drawImage(
										menu.arrowImages[2],
										180,
										100 - menu.bobOffsets[UiRegions.frameCounter % menu.bobOffsets.length] - 5,
										Graphics.HCENTER | Graphics.BOTTOM);
								g.drawImage(
										menu.arrowImages[3],
										180,
										260 + menu.bobOffsets[UiRegions.frameCounter % menu.bobOffsets.length] + 5,
										Graphics.HCENTER | Graphics.TOP);
							}

							g.setClip(
									panelX,
									panelY,
									194,
									220);
							int itemIndex = menu.selectedItemIndex;
							// Nine rows 18 px apart, with icons rotating from selectedItemIndex,
							// so the selected topic is always in row 0. For example, 7 gives 7, 8,
							// 0, 1 and onward. Row 0 never shifts; rows 1–8 move down by
							// detailReveal.
							for (int row = 0; row < 9; row++) {

								if (row % 9 > 0) {
									g.setColor(0xF8C864);
									g.fillRect(
											86,
											100 + row * 18 - 2 + menu.detailReveal,
											188,
											17);
									g.setColor(0xE39539);
									g.fillRect(
											126,
											100 + row * 18 - 2 + menu.detailReveal,
											108,
											17);
									g.drawImage(
											menu.itemIcons[itemIndex % 9],
											180,
											100 + row % 9 * 18 + menu.detailReveal,
											Graphics.HCENTER | Graphics.TOP);
								} else {
									g.setColor(0xF8C864);
									g.fillRect(
											86,
											100 + row * 18 - 2,
											188,
											17);
									g.setColor(0xE39539);
									Hud.drawAnimatedBar(
											g,
											126,
											100 + row * 18 - 2,
											108,
											17);
									g.drawImage(
											menu.itemIcons[itemIndex % 9],
											180,
											100 + row % 9 * 18,
											Graphics.HCENTER | Graphics.TOP);
								}

								itemIndex++;
							}

							// Opening grows the gap 20 px per frame: 20 through 180, then 200 is
							// clamped to 180 on the tenth frame, and page text is drawn from then
							// on.
							if (menu.detailOpen) {
								// 展开完成后显示当前页文字
								menu.detailReveal += 20;
								if (menu.detailReveal > 180) {
									menu.detailReveal = 180;
									g.setColor(0x824f10);
									g.setFont(UiRegions.font);
									for (int line = 0; line < menu.detailPages[menu.detailPageIndex].length; line++) {
										if (menu.detailPages[menu.detailPageIndex][line] != null) {
											g.drawString(
													menu.detailPages[menu.detailPageIndex][line],
													90,
													118 + line * (UiRegions.fontHeight + 2),
													Graphics.LEFT | Graphics.TOP);
										}
									}
								}
							} else {
								// When closed, the gap shrinks back by 20 per frame, stopping at
								// 0.
								menu.detailReveal -= 20;
								if (menu.detailReveal < 0) {
									menu.detailReveal = 0;
								}
							}
							g.setClip(0,
									0,
									360,
									360);
						}

						// 更新主界面动画
						menu.updateTransition();
						// 绘制左右两侧按钮
						Hud.drawLeftButton(g, menu.offsetLeft);
						Hud.drawRightButton(g, menu.offsetRight);
						break;
					case 5:
						// =====================================
						// 关于界面
						// =====================================
						panelY = 70;
						panelX = 83;
						if (menu.phase == 1) {
							g.setClip(
									panelX + 3,
									panelY + 5,
									188,
									210);
							g.setColor(0x824f10);
							g.setFont(UiRegions.font);
							// Credits move up 1 px per frame inside a 188×210 clip. Once all lines
							// have passed, they restart at offset 230, slightly lower than the 220
							// used at load.
							for (int i = 0; i < menu.creditLines.length; i++) {
								g.drawString(
										menu.creditLines[i],
										88,
										panelY + 5 + menu.scrollOffset
												+ i
												* (UiRegions.fontHeight + menu.lineGap),
										Graphics.LEFT | Graphics.TOP);
							}

							menu.scrollOffset--;
							if (menu.scrollOffset < -menu.scrollRange) {
								menu.scrollOffset = 230;
							}
							g.setClip(
									0,
									0,
									360,
									360);
						}

						// 更新主界面动画
						menu.updateTransition();
						// 绘制左右两侧按钮
						Hud.drawLeftButton(g, menu.offsetLeft);
						Hud.drawRightButton(g, menu.offsetRight);
						break;
					case 6:
						// =====================================
						// 更多游戏
						// =====================================
						break;
					case 7:
						// =====================================
						// 绘制游戏退出提示界面
						// =====================================

						if (menu.phase == 1) {
							// The exit confirmation is centred on (180,180) once the box is open.
							g.drawImage(menu.exitImage,
									180,
									180,
									Graphics.HCENTER | Graphics.VCENTER);
						}
						// 更新主界面动画
						menu.updateTransition();
						// 绘制左右两侧按钮
						Hud.drawLeftButton(g, menu.offsetLeft);
						Hud.drawRightButton(g, menu.offsetRight);
						break;
				}
				break;
		}
		// The screen transition effect is drawn last, over everything else in both states.
		ScreenEffect.drawTransition(g);
	}

	/**
	 * Slot info layout as used here: [0] -1 for empty, otherwise a save icon index (0 or 1);
	 * [1]–[3] numbers for drawNumbers; [4] slot image index; [5] money; [6] number of attack faces
	 * to draw.
	 */
	public static void drawSaveSlot(
			Graphics g,
			int[] slotInfo,
			int x,
			int y) {
		g.setColor(0xF8C864);
		g.fillRect(x, y, 188, 60);

		if (slotInfo[0] == -1) {
			g.setColor(0x824f10);
			g.setFont(UiRegions.font);
			// The empty label is centred at x 180, the middle of the screen, rather than relative
			// to x.
			g.drawString(
					"空",
					180,
					y + 16,
					Graphics.HCENTER | Graphics.TOP);
			return;
		}

		g.drawImage(saveIcons[slotInfo[0]], x + 3, y + 2, Graphics.LEFT | Graphics.TOP);
		Rand.drawNumbers(g,
				Hud.mNumImages,
				x + 3,
				y + 16
				+ 2,
				slotInfo[1],
				slotInfo[2],
				slotInfo[3],
				-1);
		if (slotImages[slotInfo[4]] == null) {
			slotImages[slotInfo[4]] = ImageLoader.load("/gameMenu/ms_" + slotInfo[4] + ".png");
		}
		g.drawImage(
				slotImages[slotInfo[4]],
				x + 3,
				y + 32,
				Graphics.LEFT | Graphics.TOP);
		drawMoney(g, slotInfo[5], x + 3, y + 48);

		// Faces are drawn left to right starting at x + 93, 30 px apart, loading any that are
		// missing.
		for (int faceIndex = 0; faceIndex < slotInfo[6]; faceIndex++) {
			if (attackFaces[faceIndex] == null) {
				attackFaces[faceIndex] = ImageLoader.load("/attack/aface_" + faceIndex + ".png");
			}
			g.drawImage(
					attackFaces[faceIndex],
					x + 75 + 15 + 3 + faceIndex * 30,
					y,
					Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Does nothing if the phase is unchanged. Otherwise the box animation starts from its
	 * beginning: opening (3) from 0, closing (2) from 110.
	 */
	private void setPhase(int newPhase) {
		if (this.phase == newPhase) {
			return;
		}

		this.phase = newPhase;
		switch (newPhase) {
			case 0:
				transitionOffset = 0;
				break;
			case 1:
				transitionOffset = 110;
				break;
			case 2:
				transitionOffset = 110;
				break;
			case 3:
				transitionOffset = 0;
				break;
		}
	}

	public static void drawMoney(
			Graphics g,
			int amount,
			int x,
			int y) {
		// The amount is capped at six digits. It is drawn as icon 0 with three digits, icon 1 with
		// one digit, and icon 2 with two digits, so 123456 reads 1 2 3, 4, 5 6.
		if (amount > 999999) {
			amount = 999999;
		}
		drawX = 0;
		digitValue = 0;
		g.drawImage(currencyImages[0], x + drawX, y, Graphics.LEFT | Graphics.TOP);
		digitValue = amount / 100000;
		drawX += currencyImages[0].getWidth() + 1;
		g.drawImage(Hud.mNumImages[digitValue], x + drawX, y, Graphics.LEFT | Graphics.TOP);
		digitValue = amount % 100000 / 10000;
		drawX += 6 + 1;
		g.drawImage(Hud.mNumImages[digitValue], x + drawX, y, Graphics.LEFT | Graphics.TOP);
		digitValue = amount % 10000 / 1000;
		drawX += 6 + 1;
		g.drawImage(Hud.mNumImages[digitValue], x + drawX, y, Graphics.LEFT | Graphics.TOP);
		drawX += 7 + 1;
		g.drawImage(currencyImages[1], x + drawX, y, Graphics.LEFT | Graphics.TOP);
		digitValue = amount % 1000 / 100;
		drawX += currencyImages[1].getWidth() + 1;
		g.drawImage(Hud.mNumImages[digitValue], x + drawX, y, Graphics.LEFT | Graphics.TOP);
		drawX += 7 + 1;
		g.drawImage(currencyImages[2], x + drawX, y, Graphics.LEFT | Graphics.TOP);
		digitValue = amount % 100 / 10;
		drawX += currencyImages[2].getWidth() + 1;
		g.drawImage(Hud.mNumImages[digitValue], x + drawX, y, Graphics.LEFT | Graphics.TOP);
		digitValue = amount % 10;
		drawX += 6 + 1;
		g.drawImage(Hud.mNumImages[digitValue], x + drawX, y, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Mode 1, used when a sub-panel opens, fades the backdrop in. Mode 0, used on every exit,
	 * fades it out. Both limit its opacity to 190.
	 */
	private static void fadeBackdrop(int setting) {
		switch (setting) {
			case 0:
				Hud.startFade(false);
				Hud.setMaxAlpha(190);
				break;
			case 1:
				Hud.startFade(true);
				Hud.setMaxAlpha(190);
				break;
		}
	}

	/**
	 * Returns -1 for any index outside the five catalogue tabs.
	 */
	private int getItemCount(int category) {
		switch (category) {
			case 0:
				return itemCount;
			case 1:
				return skillCount;
			case 2:
				return weaponCount;
			case 3:
				return armorCount;
			case 4:
				return accessoryCount;// 饰品
			default:
				return -1;
		}
	}

	/**
	 * Also answers for category 5 from extraUnlocked; any other category counts as locked.
	 */
	private static boolean isUnlocked(int category, int index) {
		switch (category) {
			case 0:
				return GameData2.itemUnlocked[index];
			case 1:
				return GameData2.skillUnlocked[index];
			case 2:
				return GameData2.weaponUnlocked[index];
			case 3:
				return GameData2.armorUnlocked[index];
			case 4:
				return GameData2.accessoryUnlocked[index];// 饰品
			case 5:
				return GameData2.extraUnlocked[index];
			default:
				return false;
		}
	}

	/**
	 * Setting the current state again does nothing. Only state 3 resets panelOffset, so each
	 * slide-in starts from an empty reveal.
	 */
	private void setPanelState(int newState) {
		if (newState == this.panelState) {
			return;
		}
		this.panelState = newState;
		switch (this.panelState) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				panelOffset = 0;
				break;
		}
	}

	/**
	 * On the title, any tap acts as confirm. In the menu, regions are tested in a fixed order
	 * (arrows, softkeys, centre), and the first match is sent as the corresponding key.
	 */
	public final void onPointerPressed(int pointerX, int pointerY) {
		switch (screenState) {
			case 0:
				onKeyPressed(-5);
				break;
			case 1:
				// 将触摸区域转换为对应按键
				if (UiRegions.isUpRegion(pointerX, pointerY)) {
					onKeyPressed(-1);
				} else if (UiRegions.isDownRegion(pointerX, pointerY)) {
					onKeyPressed(-2);
				} else if (UiRegions.isLeftRegion(pointerX, pointerY)) {
					onKeyPressed(-3);
				} else if (UiRegions.isRightRegion(pointerX, pointerY)) {
					onKeyPressed(-4);
				} else if (UiRegions.isLeftSoftKey(pointerX, pointerY)) {
					onKeyPressed(-6);
				} else if (UiRegions.isRightSoftKey(pointerX, pointerY)) {
					onKeyPressed(-7);
				} else if (UiRegions.isCenterRegion(pointerX, pointerY)) {
					onKeyPressed(-5);
				}
				break;
		}
	}

	/**
	 * Only the volume panel handles releases, and only for the left and right regions.
	 */
	public final void onPointerReleased(int pointerX, int pointerY) {
		switch (menuState) {
			case 3:
				if (UiRegions.isLeftRegion(pointerX, pointerY)) {
					onKeyReleased(-3);
				} else if (UiRegions.isRightRegion(pointerX, pointerY)) {
					onKeyReleased(-4);
				}
				break;
		}
	}

	private void updateTransition() {
		// Returns to the bottom panel once the box has closed (phase 0), or once the fade state is
		// -2 while the buttons are fully hidden. It then slides the buttons and panel back in.
		boolean isRight = (Hud.getFadeState() == -2 && this.animState == 0) || this.phase == 0;

		if (isRight) {
			setAnimState(3);
			setPanelState(3);
			this.menuState = -1;

		}
	}

	/**
	 * Selects the description array for the tab and wraps the entry at listIndex to 182 px.
	 * panelHeight is only set while the catalogue is drawn, so scrollPos takes the value from the
	 * last frame drawn.
	 */
	private void loadDetailText(int category) {

		Font font = UiRegions.font;
		String[] descriptions;
		switch (category) {
			case 0:
				descriptions = itemDescriptions;
				break;
			case 1:
				descriptions = skillDescriptions;
				break;
			case 2:
				descriptions = weaponDescriptions;
				break;
			case 3:
				descriptions = armorDescriptions;
				break;
			case 4:
				descriptions = accessoryDescriptions;
				break;
			default:
				descriptions = null;
				break;
		}
		scrollLines = Rand.wrapText(font, descriptions[listIndex], '&', 182);
		scrollHeight = scrollLines.length * (UiRegions.fontHeight + 1);
		scrollPos = panelHeight;
	}

	/**
	 * Mode 0 is hidden and mode 1 shown. Mode 2 starts hiding from the shown position at speed 0;
	 * mode 3 starts showing from the hidden position at speed 10.
	 */
	private void setAnimState(int newAnimState) {
		this.animState = newAnimState;
		switch (this.animState) {
			case 0:
				offsetLeft = -35;
				offsetRight = 35;
				break;
			case 1:
				offsetRight = 0;
				offsetLeft = 0;
				break;
			case 2:
				offsetRight = 0;
				offsetLeft = 0;
				slideSpeed = 0;
				break;
			case 3:
				offsetLeft = -35;
				offsetRight = 35;
				slideSpeed = 10;
				break;
		}
	}

	public final void updateAnimation() {
		switch (animState) {
			case 0:
				// 静止状态，不移动
				return;
			case 1:
				// 完成状态，不移动
				return;
			// Hiding accelerates: offsetLeft goes 0, -1, -3, -6, -10, -15, -21, -28, then -36 is
			// clamped to -35 on the ninth call, which sets state 0.
			case 2:
				offsetLeft -= slideSpeed;
				offsetRight += slideSpeed;
				slideSpeed++;
				if (slideSpeed > 10) {
					slideSpeed = 10;
				}
				if (offsetLeft < -35) {
					offsetLeft = -35;
					offsetRight = 35;
					animState = 0;
				}
				break;
			// Showing decelerates: offsetLeft goes -25, -16, -8, -1, then 5 is clamped to 0 on the
			// fifth call, which sets state 1.
			case 3:
				offsetLeft += slideSpeed;
				offsetRight -= slideSpeed;
				slideSpeed--;
				if (slideSpeed < 1) {
					slideSpeed = 1;
				}
				if (offsetLeft > 0) {
					offsetLeft = 0;
					offsetRight = 0;
					animState = 1;
				}
				break;
		}
	}
}
