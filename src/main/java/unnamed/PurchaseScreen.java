/*
 * Runs an in-game purchase screen. It lists the enabled items, shows a chosen item's description
 * and its SMS cost, and completes payment through PayCodec, then grants the item. The byte state
 * chooses what drawScreen paints and how handleKey reacts: 1 is the list or detail page, 0 is
 * shown while paying, 2, 27 and 29 are message pages that only accept back, and 30 follows a
 * successful payment. GameData2.paymentData holds the amount paid for each item in entries 0 to 3
 * and each price four entries later. processPayment adds to the paid amount on success and grants
 * the item once that amount reaches the price. Detail data is fetched lazily on the first detail
 * draw, guarded by loaded, and every exit path clears loaded so the fetch runs again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import mian.GameCanvas;
import mian.MyMid;

public final class PurchaseScreen implements mian.Screen {
    private PayCodec payCodec = new PayCodec();

    public SmsService smsService;

    /**
     * Starts at 1 so the first draw shows the list; drawScreen and handleKey each handle the
     * values 0, 1, 2, 27, 29 and 30.
     */
    private byte state = 1;

    private int screenWidth;

    private int screenHeight;

    /**
     * Wrapped description and cost lines for the detail page; null means they must be rebuilt on
     * the next detail draw.
     */
    private String[] descLines;

    private String[] costLines;

    /**
     * A 1 marks an item as listed. Its length, 4, is also the offset from an item's paid entry to
     * its price entry in GameData2.paymentData.
     */
    private static int[] itemEnabled = new int[]{1, 1, 1, 1};


    private static final String[] itemTitles = new String[]
            /*  title  0 */{"\u6fc0\u6d3b\u6b63\u7248",
            /*  title  1 */ "\u91d1\u94b120000\u8d2f",
            /*  title  2 */ "888\u7ecf\u9a8c\u503c",
            /*  title  3 */ "\u795e\u7ea7\u5957\u88c5",
    };

    private static final String[] itemDescriptions = new String[]
            /*  description  0 */{"\u6fc0\u6d3b\u6b63\u7248\u6e38\u620f~\u4eab\u53d7\u66f4\u591a\u4e50\u8da3",
            /*  description  1 */ "\u83b7\u5f97\u91d1\u94b120000\u8d2f~\u4f7f\u60a8\u8d2d\u4e70\u66f4\u52a0\u968f\u5fc3\u6240\u6b32",
            /*  description  2 */ "\u83b7\u5f97888\u70b9\u7ecf\u9a8c\u503c~\u4f7f\u60a8\u53ef\u4ee5\u66f4\u5feb\u7684\u5f00\u542f\u5fc3\u6cd5",
            /*  description  3 */ "\u83b7\u5f97\u795e\u7ea7\u88c5\u59073\u5957~\u4f7f\u60a8\u6218\u6597\u65f6\u6240\u5411\u62ab\u9761",
    };

    /**
     * Index into the visible arrays. It starts at 1, and the up key stops at 1, so from the list
     * entry 0 is reached only through selectFirstItem. It also indexes paymentData, productCodes
     * and itemDescriptions-derived text directly, so it equals the real item index only while all
     * four items are enabled.
     */
    public int selectedIndex = 1;

    /**
     * 0 is the item list; any other value is the detail page, since drawScreen's default branch
     * handles it.
     */
    public int viewMode = 0;

    /**
     * Maps each visible row to its index in itemTitles; handleKey and processPayment use it to
     * decide the real item's caps, exits and rewards.
     */
    private static int[] itemIndexes;

    private static String[] visibleTitles;

    private static String[] visibleDescriptions;

    /**
     * Highlighted row within the current page; list navigation keeps it equal to selectedIndex
     * minus firstVisible.
     */
    public int cursorRow = 0;

    /**
     * First entry drawn in the list; it starts at 1, matching selectedIndex.
     */
    private int firstVisible = 1;

    /**
     * Maximum rows per page; buildVisibleItems lowers it to the number of enabled items.
     */
    private int pageSize = 5;
    /**
     * Static amount added to the paid total on each successful payment. It is 2 by default and is
     * replaced by the full price when the detail page loads on a nonzero channel; being static,
     * the replacement outlives this instance.
     */
    private static int increment = 2;
    private boolean loaded = false;
    /**
     * Read once from SmsService in the constructor; 0 selects per-message pricing and the long
     * parameter string in processPayment.
     */
    private int channelType;
    private int unitPrice;
    private int messageCount;
    private int channelCode = 0xe4;

    private String serviceCode = "200";
    private String imsi;
    private String imei;
    private String channelId;
    private String spCode;

    private String operatorId;
    /**
     * Both code tables are indexed by selectedIndex and used only in the channel 0 parameter
     * string.
     */
    private String[] productCodes = new String[]{"01", "06", "15", "03"};
    private String[] subProductCodes = new String[]{"01", "02", "03", "04"};

    /**
     * Order data from SmsService: element 1 is the first argument to PayCodec.pay, and element 0
     * is either its second argument or the head of the channel 0 parameter string.
     */
    private String[] orderInfo;
    /**
     * Vertical offset of the detail text, 0 or negative. tickCount counts frames before a scroll
     * pass starts, and scrollDown gives the current direction.
     */
    private int textScroll = 0;
    private boolean scrollDown;
    private int tickCount;

    // True while the amount paid for the item (first half of the array) is below its price (second half).
    private static boolean canAfford(int index) {
        // For example, index 1 compares paymentData[1] with paymentData[5]: paid 2 against price 4
        // returns true; paid 4 returns false.
        if (GameData2.paymentData[index] < GameData2.paymentData[index + 4]) {
            return true;

        }
        return false;
    }

    /**
     * Counts the enabled items first, so the arrays can be sized exactly, then fills them in a
     * second pass. For example, with itemEnabled {1,0,1,1} the count is 3, itemIndexes becomes
     * {0,2,3}, and pageSize drops from 5 to 3. If every item is disabled, the arrays are empty and
     * pageSize becomes 0.
     */
    private void buildVisibleItems() {
        int count = 0;
        for (int k = 0; k < itemEnabled.length; k++) {
            if (itemEnabled[k] == 1) {
                count++;
            }
        }
        if (pageSize > count) {
            pageSize = count;
        }
        itemIndexes = new int[count];
        visibleTitles = new String[count];
        visibleDescriptions = new String[count];
        int filled = 0;
        for (int idx = 0; idx < itemEnabled.length; idx++) {
            if (itemEnabled[idx] == 1) {
                itemIndexes[filled] = idx;
                visibleTitles[filled] = itemTitles[idx];
                visibleDescriptions[filled] = itemDescriptions[idx];
                filled++;
            }
        }
    }

    /**
     * Both raw key callbacks do nothing; all key handling in this class is in handleKey.
     */
    public final void onKeyPressed(int key) {
    }

    public final void onKeyReleased(int key) {

    }

    /**
     * Opens the detail page for a given entry directly and sets GameCanvas.currentScreen to 5.
     * cursorRow is set so that it would match the list row relative to firstVisible 1: entry 1 is
     * row 0 and entry 2 is row 1.
     */
    public final void selectFirstItem() {
        GameCanvas.currentScreen = 5;
        selectedIndex = 0;
        viewMode = 1;
        cursorRow = 0;
    }

    public final void selectSecondItem() {
        GameCanvas.currentScreen = 5;
        selectedIndex = 1;
        viewMode = 1;
        cursorRow = 0;
    }

    public final void selectThirdItem() {
        GameCanvas.currentScreen = 5;
        selectedIndex = 2;
        viewMode = 1;
        cursorRow = 1;
    }

    /**
     * Uses a fixed 360 by 360 area. The visible arrays must be built before the first draw,
     * because the list branch reads visibleTitles.
     */
    public PurchaseScreen() {
        screenWidth = 360;

        screenHeight = 360;

        buildVisibleItems();
        smsService = new SmsService(MyMid.mymid);
        channelType = SmsService.getChannelType();
    }

    /**
     * Clears to black on every call, then paints by state. Anchors come from Graphics: 17 is
     * TOP|HCENTER, 36 is BOTTOM|LEFT, 40 is BOTTOM|RIGHT and 33 is BOTTOM|HCENTER. Colours
     * 16777215 and -1 are white, 16711680 is red and 16776960 is yellow.
     */
    public final void drawScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        graphics.setFont(UiRegions.font);
        switch (this.state) {
            case 0:
                graphics.setColor(16777215);
                graphics.drawString("\u652f\u4ed8\u4e2d", screenWidth / 2, screenHeight / 2 - UiRegions.fontHeight, 17);
                break;
            case 1:

                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);


                // Two 15-pixel bars form the soft-key area at the bottom. The confirm label is
                // drawn left and the back label right, matching keys -6 and -7 in handleKey.
                graphics.setColor(68, 69, 71);
                graphics.fillRect(0, screenHeight - 30, screenWidth, 15);
                graphics.setColor(24, 25, 27);
                graphics.fillRect(0, screenHeight - 15, screenWidth, 15);



                graphics.setColor(255, 255, 255);
                graphics.drawString("\u786e\u5b9a", 5, screenHeight - 5, 36);

                graphics.drawString("\u8fd4\u56de", screenWidth - 5, screenHeight - 5, 40);

                switch (this.viewMode) {
                    case 0:

                        // Draws at most pageSize rows, starting at firstVisible. Row r sits at y =
                        // 30 + r*(fontHeight+5); with fontHeight 20 the rows are at 30, 55 and 80.
                        // Only the cursor row is red.
                        for (int i = this.firstVisible; i < visibleTitles.length; i++) {
                            if (i - this.firstVisible < this.pageSize) {
                                if (this.cursorRow == i - this.firstVisible) {
                                    graphics.setColor(16711680);
                                    graphics.drawString(visibleTitles[i], screenWidth / 2, 30 + (i - this.firstVisible) * (UiRegions.fontHeight + 5), 17);
                                } else {
                                    graphics.setColor(-1);
                                    graphics.drawString(visibleTitles[i], screenWidth / 2, 30 + (i - this.firstVisible) * (UiRegions.fontHeight + 5), 17);
                                }
                            }
                        }
                        // Clearing the wrapped text here makes the next detail page rebuild it for
                        // whatever entry is then selected.
                        this.descLines = null;
                        break;
                    default:

                        if (!this.loaded) {
                            if (this.channelType == 0) {
                                // Channel 0 charges 2 per message, so messageCount = price / 2: a
                                // price of 4 needs 2 messages. Integer division drops any odd
                                // remainder. The device and network identifiers read here are only
                                // used in processPayment's parameter string.
                                this.unitPrice = 2;
                                this.messageCount = GameData2.paymentData[this.selectedIndex + itemEnabled.length] / this.unitPrice;
                                this.orderInfo = SmsService.getOrderInfo(2);
                                this.imsi = SmsService.getImsi();
                                this.imei = SmsService.getImei();
                                this.channelId = SmsService.getChannelId();
                                this.spCode = SmsService.getSpCode();
                                this.operatorId = SmsService.getOperatorId();
                            } else {
                                // Other channels send one message for the whole price, and
                                // increment is set to that price so one success fills it. For
                                // example, a price of 6 gives 0 + 6 = 6, which is not below 6, so
                                // the item is granted.
                                this.unitPrice = GameData2.paymentData[this.selectedIndex + itemEnabled.length];
                                increment = this.unitPrice;
                                this.messageCount = 1;
                                // createOrder receives selectedIndex + 1; any index outside 0 to 3
                                // leaves orderInfo unchanged.
                                if (this.selectedIndex == 0) {
                                    this.orderInfo = this.smsService.createOrder(1, this.channelCode);
                                } else if (this.selectedIndex == 1) {
                                    this.orderInfo = this.smsService.createOrder(2, this.channelCode);
                                } else if (this.selectedIndex == 2) {
                                    this.orderInfo = this.smsService.createOrder(3, this.channelCode);
                                } else if (this.selectedIndex == 3) {
                                    this.orderInfo = this.smsService.createOrder(4, this.channelCode);
                                }
                            }
                            this.loaded = true;
                        }
                        if (this.descLines == null) {
                            String str;
                            // For channel 0 and entry 0, the cost text also reports messages
                            // already sent as paid / unitPrice; for example, paid 4 gives 2.
                            if ((this.channelType == 0) && (this.selectedIndex == 0)) {
                                str = "\u53ea\u9700\u4fe1\u606f\u8d39" + GameData2.paymentData[this.selectedIndex + itemEnabled.length] + "\u5143~\u9700\u53d1\u9001" + this.messageCount + "\u6761\u77ed\u4fe1~" + this.unitPrice + "\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39)~\u5df2\u53d1\u9001" + (GameData2.paymentData[this.selectedIndex] / this.unitPrice) + "\u6761";
                            } else {
                                str = "\u53ea\u9700\u4fe1\u606f\u8d39" + GameData2.paymentData[this.selectedIndex + itemEnabled.length] + "\u5143~\u9700\u53d1\u9001" + this.messageCount + "\u6761\u77ed\u4fe1~" + this.unitPrice + "\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39)";
                            }


                            // '~' is passed as the break character, matching the '~' embedded in
                            // both strings. Lines wrap to the screen width minus a 5-pixel margin
                            // on each side.
                            String costInfo = str.substring(0);
                            this.descLines = Rand.wrapText(UiRegions.font, visibleDescriptions[this.selectedIndex], '~', this.screenWidth - 10);
                            this.costLines = Rand.wrapText(UiRegions.font, costInfo, '~', this.screenWidth - 10);
                        }

                        // The clip stops 40 pixels above the bottom, so scrolled text cannot cover
                        // the soft-key labels.
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight - 40);


                        graphics.setColor(16776960);
                        // Description line i sits at y = 25 + i*(fontHeight+1) + textScroll. The
                        // cost lines continue after them with an extra 20 pixels of gap.
                        for (int i = 0; i < this.descLines.length; i++) {
                            graphics.drawString(this.descLines[i], this.screenWidth / 2,
                                    20 + i * (UiRegions.fontHeight + 1) + 5 + this.textScroll, 17);
                        }
                        graphics.setColor(16711680);

                        for (int i = 0; i < this.costLines.length; i++) {
                            graphics.drawString(this.costLines[i], this.screenWidth / 2,
                                    40 + (this.descLines.length + i) * (UiRegions.fontHeight + 1) + 5 + this.textScroll, 17);
                        }

                        // After 150 frames, the text moves up one pixel per frame while its
                        // bottom, (lines)*(fontHeight+1) + 45 + textScroll, is below screenHeight
                        // - 40. When the text fits, the direction flips and the tick count resets;
                        // the text then returns to 0 and pauses again. With fontHeight 20 and 14
                        // lines, 339 exceeds 320, so the text scrolls to -19.
                        this.tickCount++;
                        if (this.tickCount > 150) {
                            if (this.scrollDown) {
                                if (this.textScroll < 0) {
                                    this.textScroll++;
                                } else {

                                    this.scrollDown = false;
                                    this.tickCount = 0;
                                }
                            } else if ((this.descLines.length + this.costLines.length) * (UiRegions.fontHeight + 1) + 45 + this.textScroll > this.screenHeight - 40) {
                                this.textScroll--;
                            } else {
                                this.scrollDown = true;
                                this.tickCount = 0;
                            }
                        }
                        break;
                }
                // The page counter appears only in the list. The slash is left-anchored at the
                // centre, the current index is right-anchored against it, and the last index
                // follows the slash; with four items it shows, for example, "1/3".
                if (this.viewMode < 1) {
                    graphics.setColor(255, 255, 255);
                    graphics.drawString(this.selectedIndex + "", this.screenWidth / 2, this.screenHeight - 5, 40);
                    graphics.drawString("/", this.screenWidth / 2, this.screenHeight - 5, 36);
                    graphics.drawString((visibleTitles.length - 1) + "", this.screenWidth / 2 + UiRegions.font.stringWidth("/"), this.screenHeight - 5, 36);
                }
                break;
            case 2:
                graphics.setColor(16777215);
                graphics.drawString("\u83b7\u53d6\u4fe1\u606f\u9519\u8bef\uff01", this.screenWidth / 2, this.screenHeight / 2, 17);

                graphics.drawString("\u786e\u5b9a", this.screenWidth - 5, this.screenHeight - 5, 40);
                break;
            case 27:
                graphics.setColor(16777215);
                graphics.drawString("\u652f\u4ed8\u5931\u8d25", this.screenWidth / 2, this.screenHeight / 2, 17);

                graphics.drawString("\u786e\u5b9a", this.screenWidth - 5, this.screenHeight - 5, 40);
                break;
            case 29:
                graphics.setColor(16777215);
                graphics.drawString("\u652f\u4ed8\u53d6\u6d88", this.screenWidth / 2, this.screenHeight / 2, 17);

                graphics.drawString("\u786e\u5b9a", this.screenWidth - 5, this.screenHeight - 5, 40);
                break;
            // The page after a successful payment. The confirm label shows only while the paid
            // amount is still below the price, because only then does confirm start another
            // payment.
            case 30:

                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);


                graphics.setColor(68, 69, 71);
                graphics.fillRect(0, screenHeight - 30, screenWidth, 15);
                graphics.setColor(24, 25, 27);
                graphics.fillRect(0, screenHeight - 15, screenWidth, 15);


                graphics.setColor(255, 255, 255);

                if (canAfford(this.selectedIndex)) {
                    graphics.drawString("\u786e\u5b9a", 5, screenHeight - 5, 36);
                }
                graphics.drawString("\u8fd4\u56de", screenWidth - 5, screenHeight - 5, 40);


                graphics.setClip(0, 0, screenWidth, screenHeight - 40);

                graphics.setColor(16776960);
                graphics.drawString("\u8d2d\u4e70\u6210\u529f!", this.screenWidth / 2, this.screenHeight / 2, 33);
                graphics.setColor(16711680);
                graphics.drawString("\u8bf7\u73a9\u5bb6\u53ca\u65f6\u4fdd\u5b58", this.screenWidth / 2, this.screenHeight / 2, 17);
        }
    }

    /**
     * Input while in state 0 is ignored until processPayment changes the state. Keys -6 and -7
     * match the confirm and back labels. 50 and 56 are the Canvas codes for keys 2 and 8, used
     * here as up and down alongside -1 and -2.
     */
    public final void handleKey(int key) {
        switch (this.state) {
            case 0:
                break;
            case 1:
                switch (key) {
                    case -6:
                        // In the list, confirm only opens the detail page, and is refused when the
                        // real item's cap is already reached. Money at 999999 blocks item 1. Any
                        // of the three members at 99999 coins blocks item 2. Only confirm on the
                        // detail page switches to state 0 and starts a PayThread with this screen.
                        if (this.viewMode == 0) {
                            switch (itemIndexes[this.selectedIndex]) {
                                case 0:
                                    break;
                                case 1:
                                    if (ItemManager.money >= 999999) {
                                        return;
                                    }
                                    break;
                                case 2:
                                    boolean buy888 = true;
                                    if (Session.member1.getCoins() >= 99999) {
                                        buy888 = false;
                                    }

                                    if (Session.member2.getCoins() >= 99999) {
                                        buy888 = false;
                                    }
                                    if (Session.member3.getCoins() >= 99999) {
                                        buy888 = false;
                                    }
                                    if (!buy888) {
                                        return;
                                    }
                                    break;
                                case 3:
                                    viewMode = 1;
                                    return;
                            }
                            viewMode = 1;
                            break;
                        }
                        this.state = 0;
                        new PayThread(this).start();
                        return;
                    case -7:
                        // Back from entry 0 without the full version leaves to scene 1 from either
                        // view and resets GameMain.mode and ItemManager. Otherwise, back goes from
                        // the detail page to the list, or from the list to screen 2.
                        this.descLines = null;
                        this.state = 1;
                        if (itemIndexes[this.selectedIndex] == 0 && !GameData2.fullVersion) {
                            SceneSwitcher.changeScene(1, -1);
                            GameMain.mode = 0;
                            ItemManager.getInstance().reset();
                            this.viewMode = 0;
                        } else if (this.viewMode == 1) {
                            this.viewMode = 0;
                        } else {
                            GameCanvas.currentScreen = 2;
                        }
                        this.loaded = false;
                        break;
                    case -1:
                    case 50:
                        // Up stops at entry 1. It moves the highlight if it is not on the top row,
                        // otherwise it scrolls the page: selected 2, cursorRow 0 and firstVisible
                        // 2 become selected 1 and firstVisible 1.
                        if (this.viewMode == 0 && this.selectedIndex > 1) {

                            this.selectedIndex--;
                            if (this.cursorRow > 0) {
                                this.cursorRow--;
                                break;

                            }

                            this.firstVisible--;

                            break;
                        }
                        break;
                    case -2:
                    case 56:
                        // Down mirrors up: the highlight moves until row pageSize - 1, after which
                        // firstVisible advances, so cursorRow stays within the page.
                        if (this.viewMode == 0 && this.selectedIndex < visibleTitles.length - 1) {
                            this.selectedIndex++;

                            if (this.cursorRow < this.pageSize - 1) {
                                this.cursorRow++;
                                break;

                            }

                            this.firstVisible++;
                        }
                        break;
                }
                break;

            case 2:
                // States 2, 27 and 29 react only to back and share the same exit: entry 0 returns
                // to scene 1 with mode and ItemManager reset, and other entries go to screen 2.
                // Each also returns to the list and forces a reload.
                if (key == -7) {
                    this.state = 1;
                    if (itemIndexes[this.selectedIndex] == 0) {

                        SceneSwitcher.changeScene(1, -1);
                        GameMain.mode = 0;
                        ItemManager.getInstance().reset();
                    } else {
                        GameCanvas.currentScreen = 2;
                    }
                    this.viewMode = 0;
                    this.loaded = false;
                }

                break;
            case 27:
                if (key == -7) {
                    this.state = 1;
                    if (itemIndexes[this.selectedIndex] == 0) {

                        SceneSwitcher.changeScene(1, -1);
                        GameMain.mode = 0;
                        ItemManager.getInstance().reset();
                    } else {
                        GameCanvas.currentScreen = 2;
                    }
                    this.viewMode = 0;
                    this.loaded = false;
                }
                break;
            case 29:
                if (key == -7) {
                    this.state = 1;
                    if (itemIndexes[this.selectedIndex] == 0) {

                        SceneSwitcher.changeScene(1, -1);
                        GameMain.mode = 0;
                        ItemManager.getInstance().reset();
                    } else {
                        GameCanvas.currentScreen = 2;
                    }
                    this.viewMode = 0;
                    this.loaded = false;
                }
                break;
            case 30:

                // Confirm is honoured only while paid is below price, as with channel 0's
                // multi-message items; it pays again from the success page. Clearing descLines and
                // loaded makes the detail data refresh afterwards.
                if (key == -6 && canAfford(this.selectedIndex)) {
                    this.state = 0;
                    new PayThread(this).start();
                    this.descLines = null;
                    this.loaded = false;
                }

                // Back while paid is still below the price returns like the message pages. Once
                // fully paid, back always goes to screen 2, and entry 0 additionally enters scene
                // 2 with argument 0.
                if (key == -7) {
                    this.descLines = null;
                    if (canAfford(this.selectedIndex)) {
                        this.state = 1;
                        if (itemIndexes[this.selectedIndex] == 0) {

                            SceneSwitcher.changeScene(1, -1);
                            GameMain.mode = 0;
                            ItemManager.getInstance().reset();
                        } else {
                            GameCanvas.currentScreen = 2;

                            switch (selectedIndex) {
                                case 0:
                                    System.out.println("\u6b63\u7248\u8ba1\u8d390");
                                    break;
                                case 1:
                                    System.out.println("\u6b63\u7248\u8ba1\u8d391");
                                    break;
                                case 2:
                                    System.out.println("\u6b63\u7248\u8ba1\u8d392");
                                    break;
                                case 3:
                                    System.out.println("\u6b63\u7248\u8ba1\u8d393");
                                    break;
                            }

                        }
                        this.viewMode = 0;
                        this.loaded = false;
                    } else {
                        this.state = 1;
                        GameCanvas.currentScreen = 2;
                        this.viewMode = 0;
                        this.loaded = false;
                        switch (selectedIndex) {
                            case 0:
                                System.out.println("2\u6b63\u7248\u8ba1\u8d390");
                                SceneSwitcher.enterScene(2, 0);
                                break;
                            case 1:
                                System.out.println("2\u6b63\u7248\u8ba1\u8d391");
                                break;
                            case 2:
                                System.out.println("2\u6b63\u7248\u8ba1\u8d392");
                                break;
                            case 3:
                                System.out.println("2\u6b63\u7248\u8ba1\u8d393");
                                break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Saves the game records and refreshes the settings after each successful payment, so paid
     * totals and rewards persist even when the item is only partly paid.
     */
    private static void reloadAssets() {
        GameData2.saveRecords();
        MyMid.mymid.canM.settings.refresh();
    }

    /**
     * Static payment step taking the screen whose state it updates. It forces state 0, calls
     * PayCodec.pay, and maps the result: 0 is success, 1 leads to the state 29 page and 2 leads to
     * the state 27 page. Any other result leaves the screen in state 0, where keys are ignored.
     */
    static void processPayment(PurchaseScreen screen) {
        PurchaseScreen self = screen;

        screen.state = 0;
        byte result;
        if (self.channelType == 0) {
            // Channel 0 sends a space-separated string: the order head, the channel and service
            // codes, the device and network identifiers, and the per-item product codes, bracketed
            // by Z600 markers.
            String payParams = self.orderInfo[0] + " " + self.channelCode + " " + self.serviceCode + " Z600" + " " +
                    self.imsi + " " + self.imei + " " + self.channelId + " " + self.spCode + " " + self.operatorId + " " +
                    self.productCodes[self.selectedIndex] + " " + self.subProductCodes[self.selectedIndex] + " Z600";
            result = PayCodec.pay(self.orderInfo[1], payParams);
        } else {
            result = PayCodec.pay(self.orderInfo[1], self.orderInfo[0]);
        }
        switch (result) {
            case 0:
                // Partial payments accumulate here. For example, with channel 0 and a price of 4,
                // the first success makes paid 2, which is still below the price, so the code goes
                // to the partial branch. The second success makes paid 4, and the item is granted.
                GameData2.paymentData[self.selectedIndex] += increment;

                // Fully paid: grant the item and show the success page.
                if (!canAfford(self.selectedIndex)) {
                    screen.state = 30;
                    System.out.println("\u652f\u4ed8\u7ed3\u679c=================");

                    if (!canAfford(self.selectedIndex)) {
                        // Rewards follow the real item index: 0 sets the full-version flag, 1 adds
                        // 20000 money, and 2 adds 888 coins to each of the three members. 3 adds
                        // three pieces of equipment and three of item 11.
                        switch (itemIndexes[self.selectedIndex]) {
                            case 0:
                                System.out.println("\u8ba1\u8d39\u70b90 OK----------------------");
                                GameData2.fullVersion = true;
                                break;
                            case 1:
                                ItemManager.getInstance();
                                ItemManager.addMoney(20000);
                                System.out.println("\u8ba1\u8d39\u70b91 OK----------------------");
                                break;
                            case 2:
                                Session.member1.addCoins(888);

                                Session.member2.addCoins(888);
                                Session.member3.addCoins(888);
                                System.out.println("\u8ba1\u8d39\u70b92 OK----------------------");
                                break;
                            case 3:
                                ItemManager.getInstance().addEquipment(4, 1, 0);
                                ItemManager.getInstance().addEquipment(9, 1, 0);
                                ItemManager.getInstance().addEquipment(14, 1, 0);
                                ItemManager.getInstance().addItem(11, 1);
                                ItemManager.getInstance().addItem(11, 1);
                                ItemManager.getInstance().addItem(11, 1);
                                System.out.println("\u8ba1\u8d39\u70b93 OK----------------------");
                                break;
                        }
                    }
                    reloadAssets();

                    // Returning here skips the partial-payment branch below. Clearing descLines
                    // makes the detail page rebuild its text the next time it opens.
                    screen.descLines = null;
                    return;
                }

                // Partly paid: the code saves, then returns to the detail page with loaded
                // cleared, so the next draw fetches fresh order data for the next message.
                reloadAssets();
                screen.state = 1;
                screen.loaded = false;
                screen.descLines = null;
                System.out.println("\u8fd4\u56de\u754c\u9762=================");
                break;
            case 1:
                // Both outcomes clear the wrapped text and move to a page that only accepts back,
                // which restores the list and clears loaded.
                screen.descLines = null;
                screen.state = 29;
                break;
            case 2:
                screen.descLines = null;
                screen.state = 27;

        }
    }

}
