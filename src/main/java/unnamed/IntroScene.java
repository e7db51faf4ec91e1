/*
 * Plays numbered story cutscenes as a Screen: setScene(id) records the id in the static
 * currentScene, loads that scene's text or images and sets running, then the host calls paint once
 * per frame until running turns false. Scenes come in several kinds: fading centred captions,
 * verses revealed one character at a time in vertical columns, character profile cards that grow,
 * scroll a biography and shrink, ScrollText narratives that hand over to a verse, paged dialogue
 * over a portrait, and a dot-and-line animation for scene 11. Progress lives in the shared fields
 * timer, subState, fadeLevel, textDone and introPhase, each reset by the loader that setScene
 * calls, so setScene must run before paint for a scene. handleKey drives only the card and
 * dialogue scenes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.Screen;

/**
 * A single instance holds the state of whichever scene is current; starting a new scene overwrites
 * the per-scene fields rather than stacking scenes.
 */
public final class IntroScene implements Screen {
    /**
     * Caption shown by scene 1.
     */
    private String timeCaption = "八个时辰后";
    /**
     * Shown as the second step of scene 2, after verse 1 has fully appeared.
     */
    private String quoteCaption = "“龙湛台救驾来迟，望皇上赎罪。”";
    /**
     * Scenes 18, 19, 20 and 21 show entries 0 to 3 in that order.
     */
    private String[] battleDirections = {"战况已转至东门", "战况已转至南门", "战况已转至西门", "战况已转至北门"};
    /**
     * Scroll text for scene 12; scenes 23, 28, 29, 35 and 36 use the five strings below in the
     * same way, each passed whole to ScrollText.initScroll.
     */
    private String battleIntro = "龙湛台异军突起，仅两百余人竟敢与三千禁卫交锋。&太师与“酒”“池”“肉”“林”四大教头的倒戈，三千训练有素的禁卫虎狼之师，胜败将会如何……";
    private String midBattleText = "南宋几路大军皆已出征，正在向富平一带聚集。一场大战正悄然而来。&&& 而天枢与灵芸寻找“兵法三十六篇”之旅也在加快进行。&&& 三天后……&&&两人终于来到了五丈原，见到了诸葛武侯之墓。&&&距离军令状的时限已经越来越近，他们的使命能否完成呢？&&&在墓中又会有什么等着他们？";
    private String reunionText = "若要拯救灵芸，必要与其交合。这使天枢陷入两难的地步…&&& 而此时的灵芸药力已完全发作，内心开始澎湃……&&& 原本有着原则且做事冷酷无情的天枢。也被灵芸此时此刻的楚楚动人所融化……&&& 两人终于心心相印，情不自禁……";
    private String lovePassage = "误会，永远是沟通的宿敌….&&& 难道爱情真的会让人受尽委屈？&&& 但也许……&&& 只有历练后的爱情才会更加的灿烂吧……&&& 视死如归的天枢拼尽了全力，但还是未能抵挡武曲与破军的联合攻击。&&& 在死亡边缘的天枢，是否真的就这样结束了呢？？？";
    private String finaleText = "大风起兮云飞扬…&&& 威加海内兮归故乡…&&& 安得猛士兮守四方…&&& 太师倒戈事件被平息后，宋高宗赐龙湛台四部龙领为'忠武天将'以表彰救驾功勋。赐天枢'国士无双'之名以表威武。犒赏有功将士。临安城内三日大庆……&&& 但身中亡冥爪的灵芸仍昏迷不醒，生死未卜使天枢忧伤重重。天枢能否从九天玄池拿到解药？灵芸能否苏醒过来？等待天枢的又会是什么？何去何从尽在后事之中……";
    private String climaxText = "三响雷鸣箭后。张浚率六路之师从四面八方杀来。&&& 而金军群龙无首，士气大伤，军心涣散。&&& 而宋军一路势如破竹，两万金兵被不堪一击的斩杀。缴兵器粮草无数，俘虏千人。&&& 但…完颜兀术临终所言是真的吗？？？";
    /**
     * Card animation step: 3 grows the panel, 1 shows the card, 2 shrinks it, 0 ends the scene on
     * the next paint.
     */
    private int introPhase = 0;
    /**
     * Half-width of the growing or shrinking panel, centred on (180,180); it reaches 100 so the
     * full rectangle spans x 80 to 280.
     */
    private int panelWidth = 0;
    /**
     * Half-height to match, capped at 125 so the rectangle spans y 55 to 305, the same box the
     * card is drawn in.
     */
    private int panelHeight = 0;
    /**
     * Gate for paintIntroBox; true only between loadCharacter and the end of the close animation.
     */
    private boolean introActive = false;
    /**
     * Pixel height of the wrapped biography, (fontHeight + 2) per line; once scrollOffset falls
     * below its negative the whole text has left the top of the clip area.
     */
    private int scrollLimit = 0;
    private Image portrait;
    private Image frameImage;
    private Image[] sideIcons;
    private Image[] nameImages;
    /**
     * Vertical shift of the biography, decremented by one each frame so the text scrolls up.
     */
    private int scrollOffset = 0;
    /**
     * Row of characters chosen by loadCharacter; only field 4, the biography, is read.
     */
    private String[] charInfo;
    private String[] wrappedInfo;
    /**
     * Only the length is read: it gives five card rows, four image rows and one heading row for
     * the biography.
     */
    private String[] infoLabels = {"官号", "姓名", "年龄", "隶属", "人物简介"};
    /**
     * Each row holds five fields, and its index also picks the portrait and name images
     * /face/js_N.png and /cg/js*_N.png in loadCharacter.
     */
    private String[][] characters = {
                                     {"天枢", "不详", "二十三岁", "龙湛台-咎字部", "性格冷静，孤僻，少言。孤儿。九岁加入龙湛台，任职咎字部。情报与暗杀成为他主要任务。十四年磨练与实战任务赢得咎字部龙领湛辰安认可，并传授不动明王功以为嘉奖。现为咎字部中猛将之一。其身世详细无察。"},
                                     {"灵芸", "韩梦馨", "十九岁", "龙湛台-悔字部", "性格率真，易冲动。孤儿。十一岁加入龙湛台，任职悔字部。归悔字部龙领颜尸古管辖。精通医毒双术。曾救过湛辰安一命，与咎字部关系甚佳。经常和天枢在一起配合执行任务，关系很是要好，如同兄妹一般。事事总爱与天枢进行比较。其身世详细无察。"},
                                     {"玉衡", "柳湘铭", "二十二岁", "龙湛台-凶字部", "性格孤僻，手段极其硬朗。孤儿。十二岁加入龙湛台，任职凶字部。乃是凶字部武功最为突出的高手之一。深受吕极云的影响。苦练“太乙傲世决”。此人不善言谈，其身世详细无察。"},
                                     {"龙领", "诸葛康", "五十一岁", "龙湛台-吉字部", "龙湛台吉、凶、悔、咎、四大龙领（龙领即首领的意思）之一。聪明，严谨。多计谋，明周易。精通九阳天尊功，懂乙木遁仙之术。现治理吉字部。其身世详细无察。"},
                                     {"龙领", "吕极云", "三十七岁", "龙湛台-凶字部", "龙湛台吉、凶、悔、咎、四大龙领之一。冷酷，多好斗无情，一套太乙傲世决天下无敌。现治理凶字部。"},
                                     {"龙领", "颜尸古", "四十三岁", "龙湛台-悔字部", "龙湛台吉、凶、悔、咎、四大龙领之一。人言性格刁钻古怪行为隐暗，常是医一人杀一人。精通混元心法，现治理悔字部。"},
                                     {"龙领", "湛辰安", "五十九岁", "龙湛台-咎字部", "性格自傲，重义。龙湛台吉、凶、悔、咎、四大龙领（龙领即首领的意思）之首，治理咎字部。精通不动明王功。武功十分了得且对皇帝忠心耿耿。皇帝曾言道“龙湛忠，辰安功！”最为敬仰与崇拜的古人为“关羽。”其身世详细无察。"},
                                     {"武曲", "不详", "三十六岁", "七大护法", "金国七大护法之一，奸诈，好色，且说话阴阳怪气。精通九龙鞭法。其职责专为辅助他人出谋划策。"},
                                     {"破军", "不详", "三十五岁", "七大护法", "金国七大护法之一，勇猛，贪功。精通飘雪穿云掌，其职责专为对外展开秘密侦探与猎杀行动"}
    };
    /**
     * Captions for showReunion, indexed by its id; ids 0 to 4 are used by scenes 26, 27, 30, 32
     * and 31.
     */
    private String[] reunionLines = {"星君正在解开灵芸的衣服。","灵芸轻轻的闭上眼睛,双手摸着天枢的脸，向天枢的嘴亲过去,天枢很吃惊。","激动的满面泪水的灵芸向天枢扑去！仿佛一切不愉快的误会都在一句“平安无恙”之后彻底的消失。停留在这一刻的只有感动!感动!感动…","中了太师“亡冥爪”的灵芸还在昏迷当中","两人再次紧紧的抱在了一起  "};
    /**
     * Cleared when a scene ends; paint draws nothing and the host sees isRunning() false.
     */
    private boolean running = false;
    /**
     * Static and public, so every IntroScene instance and outside code share one current scene id;
     * -1 after reset.
     */
    public static int currentScene = -1;
    /**
     * Step within a multi-stage scene; setScene zeroes it and paint advances it.
     */
    private int subState = 0;
    /**
     * Frame counter, counted down by paint for a hold or a stage; its meaning differs per scene.
     */
    private int timer = 0;
    /**
     * Anchor for scene 11's dots and lines; several other scenes also set it, but only case 11 of
     * paint reads it.
     */
    private int drawX = 0;
    private int drawY = 0;
    /**
     * Verses drawn by paintVerse; each is split into four columns of length / 4 characters, so a
     * 20-character verse gives 5 rows per column.
     */
    private String[] verseLines = {
        "金狼百远遥谎语吓民逃宋伍沧颙帜长史尽远涛",
        "帷幄大宋龙湛勿用千夫莫敌治世举忠",
        "皇城烽火天待破尽时延帝恐无久远龙湛急时现",
        "英姿初锋芒冷语朦清扬环庆府祸生军令威谨长",
        "古墓思旧人欲火盘两身谁人明自了情谊何长存",
        "武墓生桃花落地满春芽强敌两相攻生死在悬涯",
        "谋存心中定六路皆待命斩敌万千首终言乱心境",
        "龙城八方火劲敌攻四面南雁与灵别此缘何时见"
    };
    /**
     * Pixel shifts for the five paintVerse passes: up, down, left and right for the outline, then
     * zero for the glyph itself.
     */
    private int[][] offsets = { {
            0, -1
        }, {
            0, 1
        }, {
            -1, 0
        }, {
            1, 0
        }, {
            0, 0
        }
    };
    /**
     * Per-character outline colour as red and green components, each stepping by 4 up to 80.
     */
    private int[][] outlineColor;
    /**
     * Per-character glyph colour as red, green and blue, stepping by 12 up to 240.
     */
    private int[][] charColor;
    /**
     * Set once the last verse character reaches full brightness; paint then starts the closing
     * countdown.
     */
    private boolean textDone = false;
    private int verseIndex = 0;
    /**
     * Characters per column, length / 4; a verse needs at least four characters since this value
     * is a divisor in paintVerse.
     */
    private int charsPerColumn = 0;
    private String[] pageLines;
    /**
     * Grey level of the caption in paintText, climbing from 60 by 5 per frame to 240; callers
     * treat 240 as fully faded in.
     */
    private int fadeLevel;
    private int textX;
    private int textY;

    /**
     * Package-private, so instances are created only from within this package.
     */
    IntroScene() {
    }

    /**
     * setScene(-1) matches no case, so it only clears currentScene and subState; running must be
     * cleared explicitly here because unmatched ids leave it untouched.
     */
    public final void reset() {
        setScene( -1);
        this.running = false;
    }

    /**
     * Prepares a profile card and starts its grow animation; indexes outside the characters table
     * are ignored and leave the previous card state as it was.
     */
    private void loadCharacter(final int index) {
        System.out.println("设置人物介绍+=====" + index);
        if (index < 0 || index >= this.characters.length) {
            return;
        }
        // Phase 3 with zero sizes makes the first paintIntroBox call start growing from a point.
        this.introPhase = 3;
        this.panelWidth = 0;
        this.panelHeight = 0;
        this.charInfo = this.characters[index];
        // The biography is wrapped to 176 pixels with '&' given as the break character, which fits
        // the 180-pixel-wide clip region drawn from x 92.
        this.wrappedInfo = Rand.wrapText(UiRegions.font, this.charInfo[4], '&', 176);
        this.scrollLimit = this.wrappedInfo.length * (UiRegions.fontHeight + 2);
        this.portrait = ImageLoader.load("/face/js_" + index + ".png");
        this.frameImage = ImageLoader.load("/cg/gcg_k.png");
        this.sideIcons = new Image[5];

        for (int i = 0; i < this.sideIcons.length; ++i) {
            this.sideIcons[i] = ImageLoader.load("/cg/jssx_" + i + ".png");
        }

        this.nameImages = new Image[4];
        this.nameImages[0] = ImageLoader.load("/cg/jsgh_" + index + ".png");
        this.nameImages[1] = ImageLoader.load("/cg/jsname_" + index + ".png");
        this.nameImages[2] = ImageLoader.load("/cg/jsold_" + index + ".png");
        this.nameImages[3] = ImageLoader.load("/cg/jsls_" + index + ".png");
        // The text starts 100 pixels below its resting spot, so it scrolls into the clip area from
        // below.
        this.scrollOffset = 100;
        this.introActive = true;
    }

    /**
     * Loads a dialogue portrait and lays out one reunionLines caption as pages; id 4 reuses the
     * /cg/ch_2.png image instead of its own file.
     */
    private void showReunion(int id) {
        if (id < 0 || id > 5) {
            return;
        }
        if (id == 4) {
            this.portrait = ImageLoader.load("/cg/ch_2.png");
        } else {
            this.portrait = ImageLoader.load("/cg/ch_" + id + ".png");
        }
        // Caption pages are handled by ScrollText; handleKey later pages through them via
        // pageIndex and lastPage.
        ScrollText.instance.layoutPages(UiRegions.font, reunionLines[id], 60, 300, 240, 60);
        ScrollText.instance.setColor(-1);
    }

    /**
     * Every case sets a hold time in timer, sets running and calls one loader; ids with no case,
     * including 16 and 17, only store the id and reset subState, so a scene left running keeps
     * running.
     */
    public final void setScene(int scene) {
        currentScene = scene;
        this.subState = 0;
        switch (scene) {
        // Verse-only opening: verse 0 fades in, then paint holds for the timer and stops.
        case 0:
            drawX = 225;
            drawY = 105;
            System.out.println("m_cg0_drawX: " + drawX);
            System.out.println("m_cg0_drawY: " + drawY);
            this.timer = 10;
            this.running = true;
            this.loadVerse(0);
            return;

        // Two-step scene: verse 1, then quoteCaption as a fading caption once the verse is done.
        case 2:
            this.timer = 10;
            this.drawX = 225;
            this.drawY = 120;
            this.running = true;
            this.loadVerse(1);
            return;

        // Caption scenes use a 30-frame hold, counted only after the caption reaches full
        // brightness.
        case 1:
            this.timer = 30;
            this.running = true;
            this.showText(this.timeCaption);
            return;

        // Card scenes 3 to 10 and 13 to 15 close only through the key in handleKey; their timer
        // value is not read by the card drawing.
        case 3:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(3);
            return;

        case 4:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(0);
            return;

        case 5:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(4);
            return;

        case 6:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(0);
            return;

        case 7:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(0);
            return;

        case 8:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(5);
            return;

        case 9:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(6);
            return;

        case 10:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(0);
            return;

        // Three-stage animation drawn around (180,180); it has no loader, since paint draws its
        // text directly.
        case 11:
            this.timer = 20;
            this.drawX = 180;
            this.drawY = 180;
            this.running = true;
            return;
        case 13:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(0);
            return;

        case 14:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(1);
            return;

        case 15:
            this.timer = 100;
            this.running = true;
            this.loadCharacter(2);
            return;
        // Scenes 18 to 21 pick the four battleDirections entries in order.
        case 18:
            this.timer = 30;
            this.running = true;
            this.showText(this.battleDirections[0]);
            return;
        case 19:
            this.timer = 30;
            this.running = true;
            this.showText(this.battleDirections[1]);
            return;
        case 20:
            this.timer = 30;
            this.running = true;
            this.showText(this.battleDirections[2]);
            return;
        case 21:
            this.timer = 30;
            this.running = true;
            this.showText(this.battleDirections[3]);
            return;
        case 22:
            this.timer = 30;
            this.running = true;
            this.showText("一个月前");
            return;
        case 24:
            this.timer = 30;
            this.running = true;
            this.showText("半个时辰后");
            return;
        case 25:
            this.timer = 30;
            this.running = true;
            this.showText("次日清晨");
            return;
        // Dialogue scenes: the portrait and paged caption stay up until the key handler runs out
        // of pages.
        case 26:
            this.timer = 100;
            this.running = true;
            this.showReunion(0);
            return;
        case 27:
            this.timer = 100;
            this.running = true;
            this.showReunion(1);
            return;
        case 30:
            this.timer = 100;
            this.running = true;
            this.showReunion(2);
            return;
        case 31:
            this.timer = 100;
            this.running = true;
            this.showReunion(4);
            return;
        case 32:
            this.timer = 100;
            this.running = true;
            this.showReunion(3);
            return;
        case 33:
            this.timer = 30;
            this.running = true;
            this.showText("次日...");
            return;
        case 34:
            this.timer = 30;
            this.running = true;
            this.showText("十日后...");
            return;
        case 37:
            this.timer = 10;
            this.drawX = 225;
            this.drawY = 120;
            this.running = true;
            this.loadVerse(7);
            return;
        case 38:
            this.timer = 30;
            this.running = true;
            this.showText("三日前…");
            return;
        case 39:
            this.timer = 30;
            this.running = true;
            this.showText("天枢与两星君决战之时…");
            return;
        case 40:
            this.timer = 30;
            this.running = true;
            this.showText("在另一边…");
            return;
        case 41:
            this.timer = 30;
            this.running = true;
            this.showText("武曲慌忙逃至天回镇…");
            return;
        case 42:
            this.timer = 30;
            this.running = true;
            this.showText("天枢将灵芸昏迷后的整件事情告诉了她…");
            return;
        case 43:
            this.timer = 30;
            this.running = true;
            this.showText("两星君死后三日…");
            return;
        case 44:
            this.timer = 30;
            this.running = true;
            this.showText("太师倒戈杀至临安城前……");
            return;
            
        case 45:
            this.timer = 30;
            this.running = true;
            this.showText(" 剧终 ");
            return;
        // Scroll scenes hold 60 frames after the scroll finishes, then paint switches to a verse;
        // scene 12 leads to verse 2.
        case 12:
            drawX = 225;
            drawY = 105;
            this.timer = 60;
            this.running = true;
            startScroll(this.battleIntro);
            return;

        case 23:
            drawX = 225;
            drawY = 105;
            this.timer = 60;
            this.running = true;
            startScroll(this.midBattleText);
            return;

        case 28:
            drawX = 225;
            drawY = 105;
            this.timer = 60;
            this.running = true;
            startScroll(this.reunionText);
            return;

        case 29:
            drawX = 225;
            drawY = 105;
            this.timer = 60;
            this.running = true;
            startScroll(this.lovePassage);
            return;
        case 35:
            drawX = 225;
            drawY = 105;
            this.timer = 60;
            this.running = true;
            // Scene 35 only scrolls finaleText and has no verse afterwards.
            startScroll(this.finaleText);
            return;
        case 36:
            drawX = 225;
            drawY = 105;
            this.timer = 60;
            this.running = true;
            startScroll(this.climaxText);
            return;
        case 16:
        case 17:
        }
    }

    /**
     * The host keeps calling paint while this is true; it turns false when the scene's last stage
     * ends or a dialogue runs out of pages.
     */
    public final boolean isRunning() {
        return running;
    }

    /**
     * Only card scenes and dialogue scenes react to keys; every other scene ignores input.
     */
    public final void handleKey(int keyCode) {
        switch (currentScene) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 13:
        case 14:
        case 15:
            switch (keyCode) {
            case -7:
                // Closing is allowed only once the card is fully open (phase 1); presses during
                // growth or shrink do nothing.
                if (this.introActive && this.running && this.introPhase == 1) {
                    this.introPhase = 2;
                }
            default:
                return;
            }

        case 26:
        case 27:
        case 30:
        case 31:
        case 32:
            switch (keyCode) {
            // Key codes -7, -5 and 53 all turn the page; on the last page the scene ends and the
            // portrait is released.
            case -7:
            case -5:
            case 53:
                System.out.println("book.bk.pageIndex==" + ScrollText.instance.pageIndex + "    book.bk.pageMax==" + ScrollText.instance.lastPage);
                if (ScrollText.instance.pageIndex < ScrollText.instance.lastPage) {
                    ScrollText.instance.nextPage();
                } else {
                    this.running = false;
                    this.portrait = null;
                }
            default:
                return;
            }

        default:
        }
    }

    public final void onKeyReleased(int keyCode) {
    }

    /**
     * Drives each scene one frame per call; nothing is drawn once running is false.
     */
    public final void paint(final Graphics g) {
        if (!this.running) {
            return;
        }
        g.setFont(UiRegions.font);
        switch (currentScene) {
        case 0:
            this.paintVerse(g);
            // The post-decrement compares the old value, so with timer 10 the scene stops on the
            // 12th frame after textDone, whereas the pre-decrement paths below stop on the 11th.
            if (this.textDone && this.timer-- < 0) {
                this.running = false;
                return;
            }
            return;

        case 2:
            switch (this.subState) {
            case 0:
                this.paintVerse(g);
                if (this.textDone) {
                    --this.timer;
                    if (this.timer < 0) {
                        // Timer is reloaded to 60 so the caption gets its own hold before the
                        // scene ends.
                        this.timer = 60;
                        this.subState++;
                        showText(this.quoteCaption);
                        return;
                    }
                }

                return;

            case 1:
                this.paintText(g);
                // The countdown starts only when paintText has clamped fadeLevel at 240; with
                // timer 30 the caption then stays 31 more frames, the last decrement taking it to
                // -1.
                if (this.fadeLevel == 240) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 0;
                        this.running = false;
                    }
                }

                return;

            default:
                return;
            }

        case 1:
        case 22:
        case 24:
        case 25:
        case 33:
        case 34:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
            paintText(g);
            if (this.fadeLevel == 240) {
                --this.timer;
                if (this.timer < 0) {
                    this.timer = 0;
                    this.running = false;
                }
            }
            return;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 13:
        case 14:
        case 15:
            this.paintIntroBox(g);
            return;
        // Scene 11 first shows a line of text for 21 frames, then falling dots for 51, then random
        // lines for 51 before stopping.
        case 11:
            switch (this.subState) {
            case 0:
                g.setColor(0xFFFFFFFF);
                g.setFont(UiRegions.font);
                g.drawString("雨落初山霁", 180, 180, 17);
                --this.timer;
                if (this.timer < 0) {
                    this.timer = 50;
                    ++this.subState;
                }

                return;

            case 1:
                g.setColor(16711680);
                // Ten 2x2 squares at fixed offsets from (drawX, drawY); adding the falling timer
                // moves each up one pixel per frame.
                g.fillRect(this.drawX, this.drawY + this.timer, 2, 2);
                g.fillRect(this.drawX - 30, this.drawY - 50 + this.timer, 2, 2);
                g.fillRect(this.drawX - 16, this.drawY + 20 + this.timer, 2, 2);
                g.fillRect(this.drawX - 60, this.drawY - 70 + this.timer, 2, 2);
                g.fillRect(this.drawX - 47, this.drawY - 20 + this.timer, 2, 2);
                g.fillRect(this.drawX + 9, this.drawY - 30 + this.timer, 2, 2);
                g.fillRect(this.drawX + 35, this.drawY - 48 + this.timer, 2, 2);
                g.fillRect(this.drawX + 57, this.drawY - 63 + this.timer, 2, 2);
                g.fillRect(this.drawX + 13, this.drawY - 18 + this.timer, 2, 2);
                g.fillRect(this.drawX - 25, this.drawY + 8 + this.timer, 2, 2);
                --this.timer;
                if (this.timer < 0) {
                    this.timer = 50;
                    ++this.subState;
                }

                return;

            case 2:
                g.setColor(16711680);
                // One new random line per frame, placed with Rand around drawX and running from
                // above drawY to below it.
                g.drawLine(this.drawX + Rand.nextInt( -100, 100), this.drawY - Rand.nextInt(200), this.drawX + Rand.nextInt( -100, 100), this.drawY + Rand.nextInt(200) + 100);
                --this.timer;
                if (this.timer < 0) {
                    this.timer = 0;
                    ++this.subState;
                    this.running = false;
                }

                return;

            default:
                return;
            }

        case 12:
            switch (this.subState) {
            case 0:
                // ScrollText owns the scrolling; this scene only waits for isFinished, holds, then
                // hands over to verse 2 with a 10-frame closing hold.
                ScrollText.instance.drawPage(g);
                if (ScrollText.instance.isFinished()) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 10;
                        ++this.subState;
                        this.loadVerse(2);
                    }
                }

                return;

            case 1:
                this.paintVerse(g);
                if (this.textDone) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 0;
                        ++this.subState;
                        this.running = false;
                    }
                }

                return;

            default:
                return;
            }

        // Scenes 18 to 21 repeat the caption logic of the grouped caption case above.
        case 18:
            paintText(g);
            if (this.fadeLevel == 240) {
                --this.timer;
                if (this.timer < 0) {
                    this.timer = 0;
                    this.running = false;
                }
            }
            return;
        case 19:
            paintText(g);
            if (this.fadeLevel == 240) {
                --this.timer;
                if (this.timer < 0) {
                    this.timer = 0;
                    this.running = false;
                }
            }
            return;
        case 20:
            paintText(g);
            if (this.fadeLevel == 240) {
                --this.timer;
                if (this.timer < 0) {
                    this.timer = 0;
                    this.running = false;
                }
            }
            return;
        case 21:
            paintText(g);
            if (this.fadeLevel == 240) {
                --this.timer;
                if (this.timer < 0) {
                    this.timer = 0;
                    this.running = false;
                }
            }
            return;

        // Same scroll-then-verse pattern as scene 12, ending with verse 3; scenes 28, 29 and 36
        // below use verses 4, 5 and 6.
        case 23:
            switch (this.subState) {
            case 0:
                ScrollText.instance.drawPage(g);
                if (ScrollText.instance.isFinished()) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 10;
                        ++this.subState;
                        this.loadVerse(3);
                    }
                }

                return;

            case 1:
                this.paintVerse(g);
                if (this.textDone) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 0;
                        ++this.subState;
                        this.running = false;
                    }
                }

                return;

            default:
                return;
            }

        case 28:
            switch (this.subState) {
            case 0:
                ScrollText.instance.drawPage(g);
                if (ScrollText.instance.isFinished()) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 10;
                        ++this.subState;
                        this.loadVerse(4);
                    }
                }

                return;

            case 1:
                this.paintVerse(g);
                if (this.textDone) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 0;
                        ++this.subState;
                        this.running = false;
                    }
                }

                return;

            default:
                return;
            }

        case 29:
            switch (this.subState) {
            case 0:
                ScrollText.instance.drawPage(g);
                if (ScrollText.instance.isFinished()) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 10;
                        ++this.subState;
                        this.loadVerse(5);
                    }
                }

                return;

            case 1:
                this.paintVerse(g);
                if (this.textDone) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 0;
                        ++this.subState;
                        this.running = false;
                    }
                }

                return;

            default:
                return;
            }

        case 36:
            switch (this.subState) {
            case 0:
                ScrollText.instance.drawPage(g);
                if (ScrollText.instance.isFinished()) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 10;
                        ++this.subState;
                        this.loadVerse(6);
                    }
                }

                return;

            case 1:
                this.paintVerse(g);
                if (this.textDone) {
                    --this.timer;
                    if (this.timer < 0) {
                        this.timer = 0;
                        ++this.subState;
                        this.running = false;
                    }
                }

                return;

            default:
                return;
            }

        case 35:
            switch (this.subState) {
            case 0:
                ScrollText.instance.drawPage(g);
                if (ScrollText.instance.isFinished()) {
                    --this.timer;
                    // Here timer is not reset, so it stays negative once the scene stops.
                    if (this.timer < 0) {
                        ++this.subState;
                        this.running = false;
                    }
                }

                return;

            default:
                return;
            }

        // Verse-only closing scene using verse 7, stopping 11 frames after textDone.
        case 37:
            this.paintVerse(g);
            if (this.textDone) {
                --this.timer;
                if (this.timer < 0) {
                    this.timer = 0;
                    this.running = false;
                }
            }

            return;
        case 26:
        case 27:
        case 30:
        case 31:
        case 32: {
            // The portrait null check stops drawing once handleKey has ended the dialogue.
            if (this.portrait != null) {
                g.drawImage(this.portrait, 180, 180, 3);
                // The mask image is drawn at y 90 anchored top-left, then again rotated 180
                // degrees (transform 3) anchored bottom-left at y 270, bracketing the caption
                // band.
                g.drawImage(ScreenEffect.topMaskImage, 0, 90, 20);
                g.drawRegion(ScreenEffect.topMaskImage, 0, 0, ScreenEffect.topMaskImage.getWidth(), ScreenEffect.topMaskImage.getHeight(), 3, 0, 270, 36);
                ScrollText.instance.drawScroll(g);
            }
        }
        return;
        case 16:
        case 17:
        default:
        }
    }

    /**
     * Runs the card phases, one step per frame: phase 3 grows the panel, 1 draws the card and
     * scrolls the biography, 2 shrinks the panel, and 0 stops the scene.
     */
    private void paintIntroBox(final Graphics g) {
        if (!this.introActive) {
            return;
        }
        switch (this.introPhase) {
        case 1: {
            g.setColor(16640189);
            g.fillRect(80, 55, 200, 250);
            g.setColor(8539920);
            g.drawLine(79, 55, 79, 305);
            g.drawLine(280, 55, 280, 305);
            g.drawLine(80, 54, 280, 54);
            g.drawLine(80, 305, 280, 305);
            g.setColor(16304228);
            g.drawRect(82, 57, 196, 246);
            g.drawRect(83, 58, 194, 244);
            g.drawRect(86, 61, 188, 238);
            g.drawRect(87, 62, 186, 236);
            if (this.portrait != null) {
                g.drawImage(this.portrait, 90, 69, 20);
            }

            g.setFont(UiRegions.font);

            for (int i = 0; i < this.infoLabels.length; ++i) {
                if (i < 4) {
                    // Rows sit 16 pixels apart from y 69 (55 + i*16 + 14), each with a frame, a
                    // side label image and the name image centred at x 219.
                    g.drawImage(this.frameImage, 150, 55 + (i << 4) + 14, 20);
                    g.drawImage(this.sideIcons[i], 151, 55 + (i << 4) + 14 + 1, 20);
                    g.drawImage(this.nameImages[i], 219, 55 + (i << 4) + 14 + 1, 17);
                } else {
                    g.setColor(16304228);
                    g.fillRect(90, 55 + (i << 4) + 14 + 1, 180, 15);
                    g.drawImage(this.sideIcons[i], 91, 55 + (i << 4) + 14 + 1 + 1, 20);
                }
            }

            // The biography is clipped to the 180x145 box below the rows; its lines start at y 152
            // + scrollOffset.
            g.setClip(90, 152, 180, 145);
            g.setColor(16304228);
            g.fillRect(90, 152, 180, 145);
            g.setColor(8539920);

            int line;
            for (line = 0; line < this.wrappedInfo.length; ++line) {
                g.drawString(this.wrappedInfo[line], 92, 55 + line * (UiRegions.fontHeight + 2) + 97 + this.scrollOffset, 20);
            }

            --this.scrollOffset;
            // When the last line has scrolled above the box the text restarts 160 pixels down,
            // lower than the first entry at 100.
            if (this.scrollOffset < -this.scrollLimit) {
                this.scrollOffset = 160;
            }

            // The clip is reset to the whole 360x360 screen so the button and later drawing are
            // not cut off.
            g.setClip(0, 0, 360, 360);
            Hud.drawRightButton(g, 0);
            return;
        }

        case 2:
            // The shrink starts from the full 100x125 half-sizes; width goes 70, 40, 10, 0 and
            // height 95, 65, 35, 5, 0, so phase 0 comes on the fifth frame.
            this.panelWidth -= 30;
            if (this.panelWidth <= 0) {
                this.panelWidth = 0;
            }

            this.panelHeight -= 30;
            if (this.panelHeight <= 0) {
                this.panelHeight = 0;
            }

            g.setColor(16640189);
            g.fillRect(180 - this.panelWidth, 180 - this.panelHeight, this.panelWidth << 1, this.panelHeight << 1);
            if (this.panelWidth == 0 && this.panelHeight == 0) {
                this.introPhase = 0;
                return;
            }
            break;

        case 3:
            // Width goes 30, 60, 90, 100 and height 30, 60, 90, 120, 125, so phase 1 begins on the
            // fifth frame; both caps must be hit before switching.
            this.panelWidth += 30;
            if (this.panelWidth >= 100) {
                this.panelWidth = 100;
            }

            this.panelHeight += 30;
            if (this.panelHeight >= 125) {
                this.panelHeight = 125;
            }

            g.setColor(16640189);
            g.fillRect(180 - this.panelWidth, 180 - this.panelHeight, this.panelWidth << 1, this.panelHeight << 1);
            if (this.panelWidth == 100 && this.panelHeight == 125) {
                this.introPhase = 1;
            }
            break;

        // Ending takes one more paint after the shrink, clearing both flags so the host sees the
        // scene as finished.
        case 0:
            this.introActive = false;
            this.running = false;
        }

    }

    /**
     * Selects a verse and allocates fresh colour arrays with every component 0, so every character
     * starts black on the black background and fades in again.
     */
    private void loadVerse(final int index) {
        this.verseIndex = index;
        this.textDone = false;
        this.outlineColor = null;
        this.charColor = null;
        this.outlineColor = new int[this.verseLines[this.verseIndex].length()][2];
        this.charColor = new int[this.verseLines[this.verseIndex].length()][3];
        this.charsPerColumn = this.verseLines[this.verseIndex].length() / 4;
    }

    /**
     * Redraws the verse over a cleared screen each frame and advances the fade: each character
     * starts once the previous one is bright enough, so the verse appears character by character.
     */
    private void paintVerse(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 360, 360);

        // the first four passes draw the offset outline, the last one the text itself
        for (int layer = 0; layer < 5; ++layer) {
            // Characters are visited in order, so a character's check on ch - 1 sees the value its
            // predecessor got earlier in the same pass.
            for (int ch = 0; ch < this.verseLines[this.verseIndex].length(); ++ch) {
                if (layer < 4) {
                    // The four outline passes draw every character in its outline colour before
                    // the final pass draws the glyphs on top.
                    g.setColor(this.outlineColor[ch][0], this.outlineColor[ch][1], 0);
                } else {
                    g.setColor(this.charColor[ch][0], this.charColor[ch][1], this.charColor[ch][2]);
                    if (ch == 0) {
                        if (this.outlineColor[ch][0] < 80) {
                            this.outlineColor[ch][0] += 4;
                            this.outlineColor[ch][1] += 4;
                        }
                    } else if (this.outlineColor[ch - 1][0] >= 20 && this.outlineColor[ch][0] < 80) {
                        this.outlineColor[ch][0] += 4;
                        this.outlineColor[ch][1] += 4;
                    }

                    if (ch == 0) {
                        if (this.charColor[ch][0] < 240) {
                            this.charColor[ch][0] += 12;
                            this.charColor[ch][1] += 12;
                            this.charColor[ch][2] += 12;
                        }
                    } else if (this.charColor[ch - 1][0] >= 60) {
                        if (this.charColor[ch][0] < 240) {
                            this.charColor[ch][0] += 12;
                            this.charColor[ch][1] += 12;
                            this.charColor[ch][2] += 12;
                        } else if (ch == this.verseLines[this.verseIndex].length() - 1) {
                            this.textDone = true;
                        }
                    }
                }

                // Columns run right to left at x 250, 200, 150, 100 (310 - column*50 - 60), rows
                // go down from y 80 in steps of fontHeight + 10, and the layer offset adds the
                // one-pixel shift.
                g.drawString(this.verseLines[this.verseIndex].substring(ch, ch + 1), 310 - (ch / this.charsPerColumn) * 50 + this.offsets[layer][0] - 60, 80 + (ch % this.charsPerColumn) * (UiRegions.fontHeight + 10) + this.offsets[layer][1], 17);
            }
        }

    }

    /**
     * Prepares a centred caption: lines are wrapped to 324 pixels with '&' as the break character
     * and start dim at grey 60.
     */
    private void showText(final String text) {
        this.pageLines = Rand.wrapText(UiRegions.font, text, '&', 324);
        this.fadeLevel = 60;
        this.textX = 180;
        // The block is centred vertically; one line with a 14-pixel font gives (360 - 15) / 2 =
        // 172.
        this.textY = (360 - this.pageLines.length * (UiRegions.fontHeight + 1)) / 2;
    }

    private void paintText(Graphics g) {
        // fadeLevel is 0 only before any showText call, so nothing is drawn until a caption has
        // been set.
        if (this.fadeLevel == 0) {
            return;
        }
        g.setColor(this.fadeLevel, this.fadeLevel, this.fadeLevel);

        g.setFont(UiRegions.font);

        for (int line = 0; line < this.pageLines.length; ++line) {
            g.drawString(this.pageLines[line], this.textX, this.textY + line * (UiRegions.fontHeight + 1), 17);
        }

        // Brightening by 5 from 60 reaches 240 after 36 frames, where it is clamped so callers can
        // compare with 240 exactly.
        this.fadeLevel += 5;
        if (this.fadeLevel >= 240) {
            this.fadeLevel = 240;
        }
    }

    /**
     * Lays the text into the 296x296 area at (32,32) through the shared ScrollText instance,
     * replacing whatever it held.
     */
    private static void startScroll(final String text) {
        ScrollText.instance.initScroll(UiRegions.font, text, 32, 32, 296, 296);
    }

}
