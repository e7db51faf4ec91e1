/*
 * Holds fourteen visual spell effects, chosen by an integer type, that share one set of sprites,
 * coordinates and counters. setType loads the sprites for a type only when they are still null,
 * raises that type's active flag and sets the shared timer. setPosition then stores coordinates
 * into the fields that type reads, so it must follow setType; type 3 also needs the thorn sprites
 * that setType(3) creates. Each render call draws every active effect, advances its state by one
 * step and sets finished when an effect ends. release, called repeatedly afterwards, counts down
 * lifetime and then drops that type's sprites.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.Screen;

/**
 * 法术效果类 - 管理各种魔法的视觉效果
 */
public final class MagicEffect implements Screen {
    /**
     * Starts at -1 until setType runs; setPosition, the ring drawing and release all switch on it,
     * so with -1 setPosition stores nothing.
     */
    private int magicType = -1;            // 魔法类型
    private EffectSprite magicSprite;      // 魔法主精灵
    private EffectSprite flashSprite;      // 闪光效果精灵
    private EffectSprite flashSprite2;     // 闪光效果精灵2
    private EffectSprite[] thornUpSprites; // 上方荆棘精灵
    private EffectSprite[] thornLeftSprites; // 左侧荆棘精灵
    private EffectSprite[] thornRightSprites; // 右侧荆棘精灵
    private Image[] thornImages;           // 荆棘图像
    private EffectSprite ringSprite;       // 圆环效果精灵
    /**
     * Each row is one ring slot: column 0 is 1 while the ring is drawn and -1 while the slot is
     * free, and columns 1 and 2 hold its position, read differently by types 2, 7 and 8.
     */
    private int[][] ringData;              // 圆环数据[][3] - 存储每个圆环的[激活标志|X坐标|Y坐标]信息
    private EffectSprite slashSprite;      // 斩击效果精灵
    private EffectSprite npcSprite;        // NPC相关精灵
    private EffectSprite slashSprite2;     // 斩击效果精灵2
    /**
     * render tests each of these flags in a fixed order, so several effects can draw in the same
     * call while sharing timer, counter and the coordinates.
     */
    private boolean magicActive;           // 魔法是否激活
    private boolean chainActive;           // 链接是否激活
    private boolean flashActive;           // 闪光是否激活
    private boolean pulseActive;           // 脉冲是否激活
    private boolean sideFlashActive;       // 侧边闪光是否激活
    private boolean thornActive;           // 荆棘效果是否激活
    private boolean ringActive;            // 圆环效果是否激活
    private boolean slashActive;           // 斩击效果是否激活
    private boolean npcActive;             // NPC效果是否激活
    private boolean burstActive;           // 爆发效果是否激活
    private boolean slash2Active;          // 斩击效果2是否激活
    private boolean npcFinishActive;       // NPC结束效果是否激活
    /**
     * render sets this when an effect ends; release reads it and clears it once it has dropped the
     * resources.
     */
    private boolean finished;              // 是否结束
    private int baseX;                     // 基础X坐标
    private int baseY;                     // 基础Y坐标
    private int targetX;                   // 目标X坐标
    private int targetY;                   // 目标Y坐标
    /**
     * At 0, render draws flashSprite; at 1, it draws flashSprite2; it flips at the end of each
     * sprite cycle for types 1 and 12.
     */
    private int flashPhase = 0;            // 闪光阶段

    // 数据变量
    private int[][] thornUpPos = new int[3][2];    // 上方荆棘位置数据[3][2]
    private int[][] thornLeftPos = new int[3][2];  // 左侧荆棘位置数据[3][2]
    private int[][] thornRightPos = new int[3][2]; // 右侧荆棘位置数据[3][2]

    /**
     * Starts with nine rows; setType(4) replaces it with eight rows only on the call that first
     * loads magicSprite, and setPosition for type 4 refills every row it has.
     */
    private int[][] chainSegments = new int[9][5]; // 链接段数据[][5] - 存储每个链接段的[激活标志|X偏移|保留|动画帧|延迟计数]
    
    private int anchorX = 0;     // 锚点X坐标
    private int anchorY = 0;     // 锚点Y坐标
    /**
     * Shared by all types: a countdown for most of them, but a step index for types 10 and 13.
     */
    private int timer = 0;       // 计时器
    /**
     * setType sets it to 20; release lowers it only while finished is true.
     */
    private int lifetime = 0;    // 生命周期
    /**
     * Counts the renders spent in the current step of types 10 and 13; setType resets it to 0.
     */
    private int counter = 0;     // 计数器
    
    private int burstStage = 0;            // 爆发阶段
    /**
     * Each row is a list of x,y offsets from the anchor, drawn all at once for one burst stage;
     * the rows hold 13, 9, 10 and 18 points.
     */
    private int[][][] burstOffsets = {     // 爆发偏移量数组[4][][] - 4个不同的爆发阶段
        {{0, -76}, {0, -48}, {0, -23}, {0, 0}, {0, 23}, {0, 48}, {0, 76},
                {-76, 0}, {-48, 0}, {-23, 0}, {23, 0}, {48, 0}, {76, 0}},
        {{-55, -53}, {55, -53}, {-37, -35}, {37, -35}, {0, 0}, {-36, 36}, {36, 36}, {-55, 53}, {55, 53}},
        {{0, -76}, {-44, -64}, {44, -64}, {-76, 0}, {76, 0}, {-66, 41}, {66, 41}, {-34, 70}, {34, 70}, {0, 76}},
        {{0, -90}, {-19, -59}, {19, -59}, {-32, -34}, {32, -34}, {-95, -22}, {95, -22}, {-72, 2}, {72, 2},
                {-51, 26}, {51, 26}, {-55, 57}, {55, 57}, {0, 62}, {-28, 74}, {28, 74}, {-59, 88}, {59, 88}}
    };

    /**
     * Selects the waveBands row for the current render, from 0 to 5.
     */
    private int waveIndex = 0;             // 波浪索引
    /**
     * 0 draws horizontal bands at waveY across the view; 1 draws vertical bands at waveX.
     */
    private int waveType = 0;              // 波浪类型
    private int waveX = 0;                 // 波浪X坐标
    private int waveY = 0;                 // 波浪Y坐标
    private boolean waveActive;            // 波浪是否激活

    /**
     * One row is used per render, so a wave lasts six renders; the widths grow and then shrink
     * again. For row 2 the band reaches 1+2+3 = 6 px on each side of the centre line, 12 px in
     * all.
     */
    private int[][] waveBands = {          // 波浪颜色带[6][3] - 每帧的[外层宽度|中层宽度|内层宽度]
        {0, 0, 1},
        {0, 1, 2},
        {1, 2, 3},
        {1, 2, 3},
        {0, 1, 2},
        {0, 0, 1}
    };
    /**
     * Lowered by one on each fifth frame of the thorn effect; thorn k of the release order starts
     * moving once this value is below 9 - k.
     */
    private int thornCountdown = 9; // 荆棘倒计时

    /**
     * 重置魔法效果标志
     */
    public final void reset() {
        this.magicActive = false;
        this.flashActive = false;
        this.finished = false;
        this.thornActive = false;
    }

    /**
     * 设置魔法类型并初始化相应资源
     * @param type 魔法类型ID
     */
    public final void setType(int type) {
        // These shared fields are overwritten for the whole object, so starting a type while
        // another effect is running also resets that effect's timer and counter.
        this.magicType = type;
        // release frees resources only when it reads lifetime below 0 with its post-decrement:
        // starting from 20, that happens on the 22nd release call after finished is set.
        this.lifetime = 20;

        this.finished = false;
        this.counter = 0;
        // Each case raises its own flag and loads sprites only when the field is null, so a type
        // used again keeps its loaded sprites along with their current frame.
        switch (type) {
            case 0:
                this.magicActive = true;
                if (this.magicSprite == null) {
                    // Types 0, 4 and 11 all draw with this same magicSprite.
                    this.magicSprite = new EffectSprite("/magic/magic0.sprite", "/magic/magic0.png");
                }
                this.timer = 0;
                break;
            case 1:
                this.flashActive = true;
                if (this.flashSprite == null) {
                    this.flashSprite = new EffectSprite("/magic/dgjy0.sprite", "/magic/dgjy0.png");
                    this.flashSprite2 = new EffectSprite("/magic/dgjy2.sprite", "/magic/dgjy2.png");
                }
                // Types 1 and 12 both start with a timer of 50, which render lowers once per
                // render while phases alternate.
                this.timer = 50;
                this.flashPhase = 0;
                break;
            case 2:
                this.ringActive = true;
                if (this.ringSprite == null) {
                    this.ringSprite = new EffectSprite("/magic/dg.sprite", "/magic/dg.png");
                }
                // Type 2 gets twenty free slots with y parked at -100; render fills them while the
                // timer is above 20.
                this.ringData = new int[20][3];
                for (int i = 0; i < this.ringData.length; ++i) {
                    this.ringData[i][0] = -1;
                    this.ringData[i][1] = -1;
                    this.ringData[i][2] = -100;
                }
                this.timer = 100;
                break;
            case 3:
                this.thornActive = true;
                if (this.thornImages == null) {
                    this.thornImages = new Image[3];
                    for (int i = 0; i < 3; ++i) {
                        // The three images are loaded once; image i is then shared by the up, left
                        // and right sprites of index i, which differ only by their .sprite layout
                        // file.
                        this.thornImages[i] = ImageLoader.load("/magic/ljyhy" + i + ".png");
                    }
                    this.thornUpSprites = new EffectSprite[3];
                    this.thornLeftSprites = new EffectSprite[3];
                    this.thornRightSprites = new EffectSprite[3];
                    for (int i = 0; i < 3; ++i) {
                        this.thornUpSprites[i] = new EffectSprite("/magic/ljyhyU.sprite", this.thornImages[i]);
                        this.thornLeftSprites[i] = new EffectSprite("/magic/ljyhyL.sprite", this.thornImages[i]);
                        this.thornRightSprites[i] = new EffectSprite("/magic/ljyhyR.sprite", this.thornImages[i]);
                    }
                }
                this.timer = 50;
                break;
            case 4:
                this.chainActive = true;
                if (this.magicSprite == null) {
                    this.magicSprite = new EffectSprite("/magic/magic0.sprite", "/magic/magic0.png");
                    // This runs only when magicSprite is loaded here; if types 0 or 11 loaded it
                    // earlier, chainSegments keeps its current size.
                    this.chainSegments = new int[8][5];
                }
                this.timer = 60;
                break;
            case 5:
                this.pulseActive = true;
                if (this.flashSprite == null) {
                    this.flashSprite = new EffectSprite("/magic/dgjy0.sprite", "/magic/dgjy0.png");
                }
                // With timer 0 and one decrement per finished cycle, the pulse ends after its
                // first full sprite cycle, when the timer reaches -1.
                this.timer = 0;
                break;
            case 6:
                this.sideFlashActive = true;
                if (this.flashSprite2 == null) {
                    this.flashSprite2 = new EffectSprite("/magic/dgjy1.sprite", "/magic/dgjy1.png");
                }
                // Like type 5, this ends after one full cycle of flashSprite2.
                this.timer = 0;
                break;
            case 7:
                this.ringActive = true;
                if (this.ringSprite == null) {
                    this.ringSprite = new EffectSprite("/magic/dg.sprite", "/magic/dg.png");
                }
                // The single slot starts free; render's refill then activates it with y 380 while
                // the timer is above 20.
                this.ringData = new int[1][3];
                for (int i = 0; i < this.ringData.length; ++i) {
                    this.ringData[i][0] = -1;
                    this.ringData[i][1] = 0;
                    this.ringData[i][2] = 360;
                }
                this.timer = 30;
                break;
            case 8:
                this.ringActive = true;
                if (this.ringSprite == null) {
                    this.ringSprite = new EffectSprite("/magic/dg.sprite", "/magic/dg.png");
                }
                // The single ring starts active at offset 0,0; the refill in render handles only
                // types 2 and 7, so this ring is never restarted.
                this.ringData = new int[1][3];
                for (int i = 0; i < this.ringData.length; ++i) {
                    this.ringData[i][0] = 1;
                    this.ringData[i][1] = 0;
                    this.ringData[i][2] = 0;
                }
                this.timer = 30;
                break;
            case 9:
                this.slashActive = true;
                if (this.slashSprite == null) {
                    this.slashSprite = new EffectSprite("/attack/aSk_5.sprite", "/attack/aSk_5.png");
                }
                // Drawing stops when the sprite reaches its last frame, but finished waits for
                // this timer: with one drop per render, it is set on the 31st render, when the
                // timer becomes -1.
                this.timer = 30;
                break;
            case 10:
                this.npcActive = true;
                if (this.npcSprite == null) {
                    this.npcSprite = new EffectSprite("/npc/n119.sprite", "/npc/n119.png");
                }
                // For types 10 and 13, timer is the index of the current movement step, so 0
                // starts the first step.
                this.timer = 0;
                break;
            case 11:
                this.burstActive = true;
                this.burstStage = 0;
                if (this.magicSprite == null) {
                    this.magicSprite = new EffectSprite("/magic/magic0.sprite", "/magic/magic0.png");
                }
                this.timer = 0;
                break;
            case 12:
                this.slash2Active = true;
                if (this.slashSprite2 == null) {
                    this.slashSprite2 = new EffectSprite("/attack/aSk_2.sprite", "/attack/aSk_2.png");
                }
                if (this.flashSprite == null) {
                    this.flashSprite = new EffectSprite("/magic/dgjy0.sprite", "/magic/dgjy0.png");
                    this.flashSprite2 = new EffectSprite("/magic/dgjy2.sprite", "/magic/dgjy2.png");
                }
                this.timer = 50;
                this.flashPhase = 0;
                break;
            case 13:
                this.npcFinishActive = true;
                if (this.npcSprite == null) {
                    this.npcSprite = new EffectSprite("/npc/n119.sprite", "/npc/n119.png");
                }
                this.timer = 0;
        }
    }

    /**
     * 设置魔法位置
     * @param x X坐标
     * @param y Y坐标
     */
    public final void setPosition(int x, int y) {
        // The coordinates are stored relative to the offset that render adds later; which fields
        // are written depends on the current magicType, set earlier by setType.
        switch (this.magicType) {
            case 0:
                this.baseX = x;
                this.baseY = y;
                // Type 0 also records the anchor, but render draws it from baseX and baseY.
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 1:
                // The target is the first flash point, and the anchor is the centre around which
                // render picks each later point.
                this.targetX = x;
                this.targetY = y;
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 2:
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 3:
                this.anchorX = x;
                this.anchorY = y;
                // Each call rebuilds the thorn arrays, so all nine thorns restart 360 px above,
                // left and right of the point, shown again and released in turn from the start.
                this.thornCountdown = 9;
                this.thornUpPos = new int[3][2];
                this.thornLeftPos = new int[3][2];
                this.thornRightPos = new int[3][2];
                // thornUpSprites and its siblings come from setType(3), so calling this for type 3
                // requires that call first.
                for (int i = 0; i < 3; ++i) {
                    this.thornUpPos[i][0] = x;
                    this.thornUpPos[i][1] = y - 360;
                    this.thornLeftPos[i][0] = x - 360;
                    this.thornLeftPos[i][1] = y;
                    this.thornRightPos[i][0] = x + 360;
                    this.thornRightPos[i][1] = y;
                    this.thornUpSprites[i].setVisible(true);
                    this.thornLeftSprites[i].setVisible(true);
                    this.thornRightSprites[i].setVisible(true);
                }
                return;
            case 4:
                this.anchorX = x;
                this.anchorY = y;
                if (this.chainSegments == null) {
                    this.chainSegments = new int[8][5];
                }
                for (int i = 0; i < this.chainSegments.length; ++i) {
                    this.chainSegments[i][0] = 0;
                    // Segment i is drawn at plus and minus 15·i px from the anchor; with eight
                    // rows, the outer pair is at ±105.
                    this.chainSegments[i][1] = i * 15;
                    this.chainSegments[i][2] = 0;
                    this.chainSegments[i][3] = 0;
                    this.chainSegments[i][4] = 0;
                }
                // Only the first segment starts active; render switches on each later one from the
                // previous segment's delay count.
                this.chainSegments[0][0] = 1;
                return;
            case 5:
                this.targetX = x;
                this.targetY = y;
                return;
            case 6:
                this.targetX = x;
                this.targetY = y;
                return;
            case 7:
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 8:
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 9:
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 10:
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 11:
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 12:
                this.targetX = x;
                this.targetY = y;
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 13:
                this.anchorX = x;
                this.anchorY = y;
        }
    }

    /**
     * Both Screen hooks are empty; all advancing happens inside render.
     */
    public final void onFrame(int time) {
    }

    public final void onSkip(int value) {
    }

    /**
     * Draws and advances every active effect at once, so each call is one animation step; x and y
     * are added to the stored coordinates for most types.
     */
    public final void render(Graphics g, int x, int y) {
        if (this.magicActive && this.magicSprite != null) {
            this.magicSprite.draw(g, this.baseX + x, this.baseY + y);
            // Five copies 20 px apart, from base - 40 to base + 40.
            this.magicSprite.draw(g, this.baseX + x - 20, this.baseY + y);
            this.magicSprite.draw(g, this.baseX + x + 20, this.baseY + y);
            this.magicSprite.draw(g, this.baseX + x - 40, this.baseY + y);
            this.magicSprite.draw(g, this.baseX + x + 40, this.baseY + y);
            this.magicSprite.nextFrame();
            // The post-decrement compares the old timer value: from 0, the first render reads 0
            // and the second reads -1, so the effect ends on the first last-frame render from the
            // second render on.
            if (this.timer-- < 0 && this.magicSprite.getFrame() >= this.magicSprite.getFrameCount() - 1) {
                this.magicActive = false;
                this.finished = true;
            }
        }
        if (this.flashActive && this.flashSprite != null) {
            if (this.flashPhase == 0) {
                // Frame 0 marks the start of a cycle, so each sprite cycle launches one wave at
                // the current target.
                if (this.flashSprite.getFrame() == 0) {
                    this.startWave(this.targetX, this.targetY);
                    System.out.println("打开一个横线效果1");
                }
                this.flashSprite.draw(g, this.targetX + x, this.targetY + y);
                this.flashSprite.nextFrame();
                // At the end of each sprite's cycle the phase flips and the next point is picked
                // around the anchor by Rand.nextInt(-50, 50). The effect can end only at such a
                // cycle end, once timer has gone below 0. From 50, with one drop per render, that
                // is render 52 at the earliest.
                if (this.flashSprite.getFrame() >= this.flashSprite.getFrameCount() - 1) {
                    this.flashPhase = 1;
                    this.targetX = this.anchorX + Rand.nextInt(-50, 50);
                    this.targetY = this.anchorY + Rand.nextInt(-50, 50);
                    if (this.timer < 0) {
                        this.flashActive = false;
                        this.finished = true;
                    }
                }
                --this.timer;
            } else if (this.flashSprite2 == null) {
                System.out.println("结束return1");
            } else {
                // Phase 1 repeats phase 0 with the second sprite, then switches back to phase 0
                // and picks a new point.
                if (this.flashSprite2.getFrame() == 0) {
                    this.startWave(this.targetX, this.targetY);
                    System.out.println("打开一个横线效果2");
                }

                this.flashSprite2.draw(g, this.targetX + x, this.targetY + y);
                this.flashSprite2.nextFrame();
                if (this.flashSprite2.getFrame() >= this.flashSprite2.getFrameCount() - 1) {
                    this.flashPhase = 0;
                    this.targetX = this.anchorX + Rand.nextInt(-50, 50);
                    this.targetY = this.anchorY + Rand.nextInt(-50, 50);
                    if (this.timer < 0) {
                        this.flashActive = false;
                        this.finished = true;
                    }
                }
                --this.timer;
            }
        }
        // Unlike type 1, the timer here drops once per full sprite cycle, not once per render.
        if (this.pulseActive && this.flashSprite != null) {
            if (this.flashSprite.getFrame() == 0) {
                this.startWave(this.targetX, this.targetY);
            }
            this.flashSprite.draw(g, this.targetX + x, this.targetY + y);
            this.flashSprite.nextFrame();
            if (this.flashSprite.getFrame() >= this.flashSprite.getFrameCount() - 1) {
                --this.timer;
                if (this.timer < 0) {
                    this.pulseActive = false;
                    this.finished = true;
                }
            }
        }
        // Type 6, which the thorn effect also starts each time certain thorns land.
        if (this.sideFlashActive && this.flashSprite2 != null) {
            if (this.flashSprite2.getFrame() == 0) {
                this.startWave(this.targetX, this.targetY);
            }
            this.flashSprite2.draw(g, this.targetX + x, this.targetY + y);
            this.flashSprite2.nextFrame();
            if (this.flashSprite2.getFrame() >= this.flashSprite2.getFrameCount() - 1) {
                --this.timer;
                if (this.timer < 0) {
                    this.sideFlashActive = false;
                    this.finished = true;
                }
            }
        }
        if (this.thornActive && this.thornUpSprites != null && this.thornLeftSprites != null && this.thornRightSprites != null) {
            // Every thorn is drawn on each render, including those not yet released, which wait at
            // their starting position 360 px out.
            for (int i = 0; i < 3; ++i) {
                if (this.thornUpSprites[i] != null) {
                    this.thornUpSprites[i].draw(g, this.thornUpPos[i][0] + x, this.thornUpPos[i][1] + y);
                }
                if (this.thornLeftSprites[i] != null) {
                    this.thornLeftSprites[i].draw(g, this.thornLeftPos[i][0] + x, this.thornLeftPos[i][1] + y);
                }
                if (this.thornRightSprites[i] != null) {
                    this.thornRightSprites[i].draw(g, this.thornRightPos[i][0] + x, this.thornRightPos[i][1] + y);
                }
            }
            // UiRegions.frameCounter is read but not changed here; clamping at 0 keeps every stage
            // of the nested checks below released.
            if (UiRegions.frameCounter % 5 == 0) {
                --this.thornCountdown;
                if (this.thornCountdown < 0) {
                    this.thornCountdown = 0;
                }
            }
            // Each deeper check releases one more thorn, in the order up 0, left 0, right 0, up 1,
            // and so on to right 2, and every released thorn moves 30 px per render. An up thorn
            // starts at anchorY - 360 and first passes anchorY + 30 on its 14th move, at anchorY +
            // 60.
            if (this.thornCountdown < 9) {
                this.thornUpPos[0][1] += 30;
                if (this.thornUpPos[0][1] > this.anchorY + 30) {
                    this.thornUpSprites[0].setVisible(false);
                    // setType changes magicType, timer, counter, lifetime and finished for the
                    // whole object while thornActive stays true. After the first landing,
                    // setPosition follows type 5 or 6 and moves the flash target, not the thorn
                    // anchor. Only this first up-thorn lands its flash at an offset from
                    // Rand.nextInt(-50, 50).
                    this.setType(6);
                    this.setPosition(this.anchorX + Rand.nextInt(-50, 50), this.anchorY + Rand.nextInt(-50, 50));
                }
                if (this.thornCountdown < 8) {
                    // Left thorns start 360 px left of the anchor and move right; the landing test
                    // mirrors the up thorn's test on the x axis.
                    this.thornLeftPos[0][0] += 30;
                    if (this.thornLeftPos[0][0] > this.anchorX + 30) {
                        this.thornLeftSprites[0].setVisible(false);
                        this.setType(5);
                        this.setPosition(this.anchorX, this.anchorY);
                    }
                    if (this.thornCountdown < 7) {
                        // Right thorns move left, so the test is reversed and compares with
                        // anchorX - 30.
                        this.thornRightPos[0][0] -= 30;
                        if (this.thornRightPos[0][0] < this.anchorX - 30) {
                            this.thornRightSprites[0].setVisible(false);
                            this.setType(6);
                            this.setPosition(this.anchorX, this.anchorY);
                        }
                        if (this.thornCountdown < 6) {
                            this.thornUpPos[1][1] += 30;
                            if (this.thornUpPos[1][1] > this.anchorY + 30) {
                                this.thornUpSprites[1].setVisible(false);
                                this.setType(5);
                                this.setPosition(this.anchorX, this.anchorY);
                            }
                            if (this.thornCountdown < 5) {
                                this.thornLeftPos[1][0] += 30;
                                if (this.thornLeftPos[1][0] > this.anchorX + 30) {
                                    this.thornLeftSprites[1].setVisible(false);
                                    this.setType(6);
                                    this.setPosition(this.anchorX, this.anchorY);
                                }
                                if (this.thornCountdown < 4) {
                                    this.thornRightPos[1][0] -= 30;
                                    if (this.thornRightPos[1][0] < this.anchorX - 30) {
                                        this.thornRightSprites[1].setVisible(false);
                                        this.setType(5);
                                        this.setPosition(this.anchorX, this.anchorY);
                                    }
                                    if (this.thornCountdown < 3) {
                                        this.thornUpPos[2][1] += 30;
                                        if (this.thornUpPos[2][1] > this.anchorY + 30) {
                                            this.thornUpSprites[2].setVisible(false);
                                            this.setType(6);
                                            this.setPosition(this.anchorX, this.anchorY);
                                        }
                                        if (this.thornCountdown < 2) {
                                            this.thornLeftPos[2][0] += 30;
                                            if (this.thornLeftPos[2][0] > this.anchorX + 30) {
                                                this.thornLeftSprites[2].setVisible(false);
                                                this.setType(5);
                                                this.setPosition(this.anchorX, this.anchorY);
                                            }
                                            if (this.thornCountdown < 1) {
                                                this.thornRightPos[2][0] -= 30;
                                                if (this.thornRightPos[2][0] < this.anchorX - 30) {
                                                    this.thornRightSprites[2].setVisible(false);
                                                    this.setType(6);
                                                    this.setPosition(this.anchorX, this.anchorY);
                                                    // Only the landing of the last right thorn ends the
                                                    // thorn effect as a whole.
                                                    this.thornActive = false;
                                                    this.finished = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (this.ringActive && this.ringSprite != null) {
            // Only slots with column 0 equal to 1 are drawn; the switch uses the type most
            // recently set by setType.
            for (int i = 0; i < this.ringData.length; ++i) {
                if (this.ringData[i][0] == 1) {
                    switch (this.magicType) {
                        case 2:
                            // Type 2 draws at the stored position without adding the render
                            // offset; y steps 0, 30, … 360, so each ring is drawn 13 times before
                            // its slot is freed.
                            this.ringSprite.draw(g, this.ringData[i][1], this.ringData[i][2]);
                            this.ringData[i][2] = this.ringData[i][2] + 30;
                            if (this.ringData[i][2] > 360) {
                                this.ringData[i][0] = -1;
                            }
                            break;
                        case 7:
                            // Type 7 adds the offset to x only; y falls from 380 by 30 to 20, also
                            // 13 draws, and the slot is freed when it reaches -10.
                            this.ringSprite.draw(g, this.anchorX + this.ringData[i][1] + x, this.ringData[i][2]);
                            this.ringData[i][2] = this.ringData[i][2] - 30;
                            if (this.ringData[i][2] < 0) {
                                this.ringData[i][0] = -1;
                            }
                            break;
                        case 8:
                            // Type 8 moves down from the anchor and is freed once its offset
                            // passes GameConfig.screenHeight + 360.
                            this.ringSprite.draw(g, this.anchorX + this.ringData[i][1] + x, this.anchorY + this.ringData[i][2] + y);
                            this.ringData[i][2] = this.ringData[i][2] + 30;
                            if (this.ringData[i][2] > GameConfig.screenHeight + 360) {
                                this.ringData[i][0] = -1;
                            }
                    }
                }
            }
            // New rings appear only while the timer, after this drop, is above 20, and only on
            // even frames. For type 7, starting at 30, that is the nine renders that leave 29 down
            // to 21.
            --this.timer;
            if (this.timer > 20) {
                if (UiRegions.frameCounter % 2 == 0) {
                    for (int i = 0; i < this.ringData.length; ++i) {
                        if (this.ringData[i][0] == -1) {
                            switch (this.magicType) {
                                case 2:
                                    this.ringData[i][0] = 1;
                                    this.ringData[i][1] = Rand.nextInt(360);
                                    this.ringData[i][2] = 0;
                                    break;
                                case 7:
                                    this.ringData[i][0] = 1;
                                    this.ringData[i][1] = 0;
                                    this.ringData[i][2] = 380;
                            }
                            // Stopping at the first free slot adds at most one ring per render.
                            break;
                        }
                    }
                }
            } else if (this.timer <= 0) {
                // The loop acts only at the last index, so the effect ends once the timer is 0 or
                // below and the last slot is free, whatever the other slots hold.
                for (int i = 0; i < this.ringData.length; ++i) {
                    if (i == this.ringData.length - 1 && this.ringData[i][0] == -1) {
                        this.ringActive = false;
                        this.finished = true;
                    }
                }
            }
        }
        if (this.chainActive && this.magicSprite != null) {
            for (int i = 0; i < this.chainSegments.length; ++i) {
                if (this.chainSegments[i][0] == 1) {
                    // All segments share one sprite, so each segment's own frame from column 3 is
                    // set before it is drawn.
                    this.magicSprite.setFrame(this.chainSegments[i][3]);
                    this.magicSprite.draw(g, this.anchorX + this.chainSegments[i][1] + x, this.anchorY + y);
                    this.magicSprite.draw(g, this.anchorX - this.chainSegments[i][1] + x, this.anchorY + y);
                    this.chainSegments[i][3]++;
                    // After a full cycle the segment is marked -1, which also stops the check
                    // below from switching it on again.
                    if (this.chainSegments[i][3] > this.magicSprite.getFrameCount() - 1) {
                        this.chainSegments[i][3] = 0;
                        this.chainSegments[i][0] = -1;
                        if (i == this.chainSegments.length - 1) {
                            this.chainActive = false;
                        }
                    }
                    // Column 4 is post-incremented, so the test first passes on this segment's
                    // sixth render; from then on the next segment is switched on unless it has
                    // already finished.
                    if (this.chainSegments[i][4]++ > 4 && i + 1 <= this.chainSegments.length - 1 && this.chainSegments[i + 1][0] != -1) {
                        this.chainSegments[i + 1][0] = 1;
                    }
                }
            }
            // With timer 60 and the post-decrement, finished cannot be set before the 62nd render,
            // and it also waits for the last segment to finish.
            if (this.timer-- < 0 && !this.chainActive) {
                this.finished = true;
            }
        }
        if (this.waveActive) {
            switch (this.waveType) {
                case 0:
                    g.setColor(9211);
                    // The six fills lay out outer, middle and inner bands above the centre line
                    // and mirror them below. With row 2 and waveY 100, before the y offset: outer
                    // 94, middle 95–96, inner 97–99, then inner 100–102, middle 103–104, outer
                    // 105.
                    g.fillRect(0, y + this.waveY - this.waveBands[this.waveIndex][2] - this.waveBands[this.waveIndex][1] - this.waveBands[this.waveIndex][0], 360, this.waveBands[this.waveIndex][0]);
                    g.setColor(8228862);
                    g.fillRect(0, y + this.waveY - this.waveBands[this.waveIndex][2] - this.waveBands[this.waveIndex][1], 360, this.waveBands[this.waveIndex][1]);
                    g.setColor(-1);
                    g.fillRect(0, y + this.waveY - this.waveBands[this.waveIndex][2], 360, this.waveBands[this.waveIndex][2]);
                    g.setColor(-1);
                    g.fillRect(0, y + this.waveY, 360, this.waveBands[this.waveIndex][2]);
                    g.setColor(8228862);
                    g.fillRect(0, y + this.waveY + this.waveBands[this.waveIndex][2], 360, this.waveBands[this.waveIndex][1]);
                    g.setColor(9211);
                    g.fillRect(0, y + this.waveY + this.waveBands[this.waveIndex][2] + this.waveBands[this.waveIndex][1], 360, this.waveBands[this.waveIndex][0]);
                    // Advancing one row per render turns the wave off after six renders; startWave
                    // sets the row back to 0 for the next wave.
                    ++this.waveIndex;
                    if (this.waveIndex > this.waveBands.length - 1) {
                        this.waveIndex = 0;
                        this.waveActive = false;
                    }
                    break;
                case 1:
                    g.setColor(9211);
                    // The same band layout as type 0, turned to run along x from waveX, with each
                    // band 360 px tall.
                    g.fillRect(x + this.waveX - this.waveBands[this.waveIndex][2] - this.waveBands[this.waveIndex][1] - this.waveBands[this.waveIndex][0], 0, this.waveBands[this.waveIndex][0], 360);
                    g.setColor(8228862);
                    g.fillRect(x + this.waveX - this.waveBands[this.waveIndex][2] - this.waveBands[this.waveIndex][1], 0, this.waveBands[this.waveIndex][1], 360);
                    g.setColor(-1);
                    g.fillRect(x + this.waveX - this.waveBands[this.waveIndex][2], 0, this.waveBands[this.waveIndex][2], 360);
                    g.setColor(-1);
                    g.fillRect(x + this.waveX, 0, this.waveBands[this.waveIndex][2], 360);
                    g.setColor(8228862);
                    g.fillRect(x + this.waveX + this.waveBands[this.waveIndex][2], 0, this.waveBands[this.waveIndex][1], 360);
                    g.setColor(9211);
                    g.fillRect(x + this.waveX + this.waveBands[this.waveIndex][2] + this.waveBands[this.waveIndex][1], 0, this.waveBands[this.waveIndex][0], 360);
                    ++this.waveIndex;
                    if (this.waveIndex > this.waveBands.length - 1) {
                        this.waveIndex = 0;
                        this.waveActive = false;
                    }
            }
        }
        if (this.slashActive && this.slashSprite != null) {
            // Once the sprite reaches its last frame it is no longer drawn, but the timer below
            // still decides when finished is set.
            this.slashSprite.draw(g, this.anchorX + x, this.anchorY + y);
            this.slashSprite.nextFrame();
            if (this.slashSprite.getFrame() >= this.slashSprite.getFrameCount() - 1) {
                this.slashActive = false;
            }
            --this.timer;
            if (this.timer < 0) {
                this.finished = true;
            }
        }
        if (this.npcActive && this.npcSprite != null) {
            this.npcSprite.draw(g, this.anchorX + x, this.anchorY + y);
            this.npcSprite.nextFrame();
            // Here timer is the step index: up 65 px, wait 10 renders, right 17 px, wait 10, down
            // 21 px, then wait 51 renders and stop. Each step ends when counter first exceeds its
            // limit, for example 65 renders for the rise.
            switch (this.timer) {
                case 0:
                    --this.anchorY;
                    ++this.counter;
                    if (this.counter > 64) {
                        this.counter = 0;
                        this.timer = 1;
                    }
                    break;
                case 1:
                    ++this.counter;
                    if (this.counter > 9) {
                        this.counter = 0;
                        this.timer = 2;
                    }
                    break;
                case 2:
                    ++this.anchorX;
                    ++this.counter;
                    if (this.counter > 16) {
                        this.counter = 0;
                        this.timer = 3;
                    }
                    break;
                case 3:
                    ++this.counter;
                    if (this.counter > 9) {
                        this.counter = 0;
                        this.timer = 4;
                    }
                    break;
                case 4:
                    ++this.anchorY;
                    ++this.counter;
                    if (this.counter > 20) {
                        this.counter = 0;
                        this.timer = 5;
                    }
                    break;
                case 5:
                    ++this.counter;
                    if (this.counter > 50) {
                        this.counter = 0;
                        this.timer = 6;
                        this.npcActive = false;
                    }
            }
        }
        // burstStage <= 3 keeps the index inside the four rows of burstOffsets; stage 4 draws
        // nothing and ends the burst.
        if (this.burstActive && this.magicSprite != null) {
            // Every point of the current row is drawn at the sprite's current frame; the stage
            // advances when the sprite is on its last frame before nextFrame, so each stage lasts
            // one full sprite cycle.
            for (int i = 0; this.burstStage <= 3 && i < this.burstOffsets[this.burstStage].length; ++i) {
                this.magicSprite.draw(g, this.anchorX + x + this.burstOffsets[this.burstStage][i][0], this.anchorY + y + this.burstOffsets[this.burstStage][i][1]);
            }
            switch (this.burstStage) {
                case 0:
                case 1:
                case 2:
                case 3:
                    if (this.magicSprite.getFrame() == this.magicSprite.getFrameCount() - 1) {
                        ++this.burstStage;
                    }
                    break;
                case 4:
                    this.burstActive = false;
                    this.finished = true;
            }
            this.magicSprite.nextFrame();
        }
        // Follows the same two-phase flash cycle as type 1, and also draws slashSprite2 each
        // render at the current target, so the slash jumps with each new random point.
        if (this.slash2Active && this.slashSprite2 != null && this.flashSprite != null) {
            this.slashSprite2.draw(g, this.targetX + x, this.targetY + y);
            this.slashSprite2.nextFrame();
            if (this.flashPhase == 0) {
                if (this.flashSprite.getFrame() == 0) {
                    this.startWave(this.targetX, this.targetY);
                    System.out.println("打开一个横线效果1");
                }
                this.flashSprite.draw(g, this.targetX + x, this.targetY + y);
                this.flashSprite.nextFrame();
                if (this.flashSprite.getFrame() >= this.flashSprite.getFrameCount() - 1) {
                    this.flashPhase = 1;
                    this.targetX = this.anchorX + Rand.nextInt(-50, 50);
                    this.targetY = this.anchorY + Rand.nextInt(-50, 50);
                    if (this.timer < 0) {
                        this.slash2Active = false;
                        this.finished = true;
                    }
                }
                --this.timer;
            } else if (this.flashSprite2 == null) {
                System.out.println("结束return1");
            } else {
                if (this.flashSprite2.getFrame() == 0) {
                    this.startWave(this.targetX, this.targetY);
                    System.out.println("打开一个横线效果2");
                }
                this.flashSprite2.draw(g, this.targetX + x, this.targetY + y);
                this.flashSprite2.nextFrame();
                if (this.flashSprite2.getFrame() >= this.flashSprite2.getFrameCount() - 1) {
                    this.flashPhase = 0;
                    this.targetX = this.anchorX + Rand.nextInt(-50, 50);
                    this.targetY = this.anchorY + Rand.nextInt(-50, 50);
                    if (this.timer < 0) {
                        this.slash2Active = false;
                        this.finished = true;
                    }
                }
                --this.timer;
            }
        }
        if (this.npcFinishActive && this.npcSprite != null) {
            this.npcSprite.draw(g, this.anchorX + x, this.anchorY + y);
            this.npcSprite.nextFrame();
            // Step index again: wait 61 renders, descend 41 px, wait 61 more, then clear the flag.
            switch (this.timer) {
                case 0:
                    ++this.counter;
                    if (this.counter > 60) {
                        this.counter = 0;
                        this.timer = 1;
                        return;
                    }
                    break;
                case 1:
                    ++this.anchorY;
                    ++this.counter;
                    if (this.counter > 40) {
                        this.counter = 0;
                        this.timer = 2;
                        return;
                    }
                    break;
                case 2:
                    ++this.counter;
                    if (this.counter > 60) {
                        this.counter = 0;
                        this.timer = 3;
                        this.npcFinishActive = false;
                    }
            }
        }
    }

    /**
     * Restarts the band at row 0, replacing any wave still running; Rand.nextInt(2) picks
     * waveType, which render treats as horizontal for 0 and vertical for 1.
     */
    private void startWave(int x, int y) {
        this.waveIndex = 0;
        this.waveType = Rand.nextInt(2);
        this.waveX = x;
        this.waveY = y;
        this.waveActive = true;
    }

    /**
     * Meant to be called repeatedly after an effect ends; it drops only the current type's
     * sprites, and types 8 to 13 are not freed here.
     */
    public final void release() {
        if (this.finished && this.lifetime-- < 0) {
            switch (this.magicType) {
                case 0:
                    // magicSprite is also used by types 4 and 11; the next setType for any of them
                    // reloads it because of its null check.
                    this.magicSprite = null;
                    break;
                case 1:
                    this.flashSprite = null;
                    this.flashSprite2 = null;
                    System.out.println("isRemoveRes--------------");
                    break;
                case 2:
                    this.ringSprite = null;
                    break;
                case 3:
                    // Dropping the thorn arrays also means setPosition for type 3 needs a new
                    // setType(3) before it can run.
                    this.thornImages = null;
                    this.thornLeftSprites = null;
                    this.thornRightSprites = null;
                    this.thornUpSprites = null;
                    break;
                case 4:
                    this.magicSprite = null;
                    break;
                case 5:
                    this.flashSprite = null;
                    this.flashSprite2 = null;
                    break;
                case 6:
                    this.flashSprite = null;
                    this.flashSprite2 = null;
                    break;
                case 7:
                    this.ringSprite = null;
            }
            // Clearing finished makes this block run once per finished effect; lifetime stays
            // negative until the next setType resets it.
            this.finished = false;
            System.gc();
        }
    }
}
