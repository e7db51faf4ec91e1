/*
 * Plays short one-shot visual effects from a fixed pool of 20 slots. loadSprites loads eight
 * sprites and marks every slot free. addItemEvent claims the lowest free slot with a type code and
 * a position. drawEffects, called once per frame, draws every active slot, advances its frame by
 * one and frees the slot after its last frame. Types 2 and 3 draw no sprite: they paint a stripe
 * across a 360-pixel span, with layer heights taken from one bandHeights row per frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EffectPlayer {

    /** 内置的几种游戏里用的特效精灵 */
    private EffectSprite dgjy0Sprite;
    /**
     * drawEffects maps type codes to sprites as 0 to dgjy0Sprite, 1 to dgjy1Sprite, 10 to
     * dgjy2Sprite, 5 to magic0Sprite, 6 to attack5Sprite, 7 to attack11Sprite, 8 to attack12Sprite
     * and 11 to attack2Sprite; all are null until loadSprites runs.
     */
    private EffectSprite dgjy1Sprite;
    private EffectSprite dgjy2Sprite;
    private EffectSprite magic0Sprite;
    private EffectSprite attack5Sprite;
    private EffectSprite attack11Sprite;
    private EffectSprite attack12Sprite;
    private EffectSprite attack2Sprite;

    /** 特效槽：每个槽保存 [类型, 当前帧, x, y, 随机值] */
    private int[][] effectSlots = new int[20][5];

    /** 条纹特效每帧的三段宽度 */
    private int[][] bandHeights = {
        {0, 0, 1}, {0, 1, 2}, {1, 2, 3}, {1, 2, 3}, {0, 1, 2}, {0, 0, 1}
    };

    /** 加载选定的精灵和图片 */
    public final void loadSprites() {
        // Every call builds fresh sprites, and the loop below resets all slots, so calling
        // loadSprites again also cancels every effect in progress.
        dgjy0Sprite = new EffectSprite("/magic/dgjy0.sprite", "/magic/dgjy0.png");
        dgjy1Sprite = new EffectSprite("/magic/dgjy1.sprite", "/magic/dgjy1.png");
        dgjy2Sprite = new EffectSprite("/magic/dgjy2.sprite", "/magic/dgjy2.png");
        magic0Sprite = new EffectSprite("/magic/magic0.sprite", "/magic/magic0.png");
        attack5Sprite = new EffectSprite("/attack/aSk_5.sprite", "/attack/aSk_5.png");
        attack11Sprite = new EffectSprite("/attack/aSk_11.sprite", "/attack/aSk_11.png");
        attack12Sprite = new EffectSprite("/attack/aSk_12.sprite", "/attack/aSk_12.png");
        attack2Sprite = new EffectSprite("/attack/aSk_2.sprite", "/attack/aSk_2.png");

        // Slot field 0 equal to -1 marks a free slot. Until this loop runs the slots hold 0, so
        // loadSprites must run before addItemEvent and drawEffects.
        for (int n = 0; n < effectSlots.length; n++) {
            for (int m = 0; m < 5; m++) {
                // All five fields are set, but only field 0 decides whether a slot is free.
                effectSlots[n][m] = -1;
            }
        }
    }

    /** 加入一个新的特效 */
    public final void addItemEvent(int type, int x, int y) {
        // The scan starts at slot 0, so a new effect takes the lowest free index. Since
        // drawEffects paints in that order, it may appear under effects in higher slots.
        for (int n = 0; n < effectSlots.length; n++) {
            if (effectSlots[n][0] == -1) {
                effectSlots[n][0] = type;
                // Frame 0 means the first drawEffects call shows the sprite's first frame, or row
                // 0 of bandHeights for the stripe types.
                effectSlots[n][1] = 0;
                effectSlots[n][2] = x;
                effectSlots[n][3] = y;
                effectSlots[n][4] = Rand.nextInt(2);
                return;
            }
        }
        // When all 20 slots are busy the request is only logged; nothing is stored and the caller
        // is not told.
        System.out.println("列表已排满");
    }

    /** 特效显示 */
    public final void drawEffects(Graphics g) {
        for (int n = 0; n < effectSlots.length; n++) {
            // Each active slot advances exactly one frame per call, so effect speed follows how
            // often drawEffects is called.
            if (effectSlots[n][0] != -1) {
                switch (effectSlots[n][0]) {
                    case 0:
                        // The sprite object is shared by every slot of this type; setting the
                        // frame right before each draw lets two effects of the same type play at
                        // different frames in one pass.
                        dgjy0Sprite.setFrame(effectSlots[n][1]);
                        dgjy0Sprite.draw(g, effectSlots[n][2], effectSlots[n][3]);
                        // For a sprite with 4 frames, frames 0 to 3 are drawn on four calls; after
                        // the fourth the counter is 4, which exceeds 3, and the slot is freed.
                        effectSlots[n][1]++;
                        // After the last frame the slot type goes back to -1 so addItemEvent can
                        // reuse it. Every sprite case below follows this pattern.
                        if (effectSlots[n][1] > dgjy0Sprite.getFrameCount() - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                    case 1:
                        dgjy1Sprite.setFrame(effectSlots[n][1]);
                        dgjy1Sprite.draw(g, effectSlots[n][2], effectSlots[n][3]);
                        effectSlots[n][1]++;
                        if (effectSlots[n][1] > dgjy1Sprite.getFrameCount() - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                    case 10:
                        dgjy2Sprite.setFrame(effectSlots[n][1]);
                        dgjy2Sprite.draw(g, effectSlots[n][2], effectSlots[n][3]);
                        effectSlots[n][1]++;
                        if (effectSlots[n][1] > dgjy2Sprite.getFrameCount() - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                    case 2:
                        // Type 2 draws a horizontal stripe centered on the slot's y and 360 pixels
                        // wide: three layers above y (outer, middle and inner, from the current
                        // bandHeights row) and the same three mirrored below. With row {1, 2, 3}
                        // the rectangles start at y-6, y-5, y-3, y, y+3 and y+5 with heights 1, 2,
                        // 3, 3, 2 and 1, covering y-6 to y+5.
                        g.setColor(9211);
                        g.fillRect(0, effectSlots[n][3] - bandHeights[effectSlots[n][1]][2] - bandHeights[effectSlots[n][1]][1] - bandHeights[effectSlots[n][1]][0], 360, bandHeights[effectSlots[n][1]][0]);
                        g.setColor(8228862);
                        g.fillRect(0, effectSlots[n][3] - bandHeights[effectSlots[n][1]][2] - bandHeights[effectSlots[n][1]][1], 360, bandHeights[effectSlots[n][1]][1]);
                        g.setColor(-1);
                        // A zero height draws nothing, so the first and last rows, {0, 0, 1}, show
                        // only the inner layer.
                        g.fillRect(0, effectSlots[n][3] - bandHeights[effectSlots[n][1]][2], 360, bandHeights[effectSlots[n][1]][2]);
                        g.setColor(-1);
                        g.fillRect(0, effectSlots[n][3], 360, bandHeights[effectSlots[n][1]][2]);
                        g.setColor(8228862);
                        g.fillRect(0, effectSlots[n][3] + bandHeights[effectSlots[n][1]][2], 360, bandHeights[effectSlots[n][1]][1]);
                        g.setColor(9211);
                        g.fillRect(0, effectSlots[n][3] + bandHeights[effectSlots[n][1]][2] + bandHeights[effectSlots[n][1]][1], 360, bandHeights[effectSlots[n][1]][0]);
                        effectSlots[n][1]++;
                        // The stripe lasts one frame per bandHeights row, six with the table as
                        // written, independent of any sprite.
                        if (effectSlots[n][1] > bandHeights.length - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                    case 3:
                        g.setColor(9211);
                        // Type 3 is the same stripe turned vertical: centered on the slot's x and
                        // 360 pixels tall, with the same layer order and heights.
                        g.fillRect(effectSlots[n][2] - bandHeights[effectSlots[n][1]][2] - bandHeights[effectSlots[n][1]][1] - bandHeights[effectSlots[n][1]][0], 0, bandHeights[effectSlots[n][1]][0], 360);
                        g.setColor(8228862);
                        g.fillRect(effectSlots[n][2] - bandHeights[effectSlots[n][1]][2] - bandHeights[effectSlots[n][1]][1], 0, bandHeights[effectSlots[n][1]][1], 360);
                        g.setColor(-1);
                        g.fillRect(effectSlots[n][2] - bandHeights[effectSlots[n][1]][2], 0, bandHeights[effectSlots[n][1]][2], 360);
                        g.setColor(-1);
                        g.fillRect(effectSlots[n][2], 0, bandHeights[effectSlots[n][1]][2], 360);
                        g.setColor(8228862);
                        g.fillRect(effectSlots[n][2] + bandHeights[effectSlots[n][1]][2], 0, bandHeights[effectSlots[n][1]][1], 360);
                        g.setColor(9211);
                        g.fillRect(effectSlots[n][2] + bandHeights[effectSlots[n][1]][2] + bandHeights[effectSlots[n][1]][1], 0, bandHeights[effectSlots[n][1]][0], 360);
                        effectSlots[n][1]++;
                        if (effectSlots[n][1] > bandHeights.length - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                    case 5:
                        magic0Sprite.setFrame(effectSlots[n][1]);
                        magic0Sprite.draw(g, effectSlots[n][2], effectSlots[n][3]);
                        effectSlots[n][1]++;
                        if (effectSlots[n][1] > magic0Sprite.getFrameCount() - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                    case 6:
                        attack5Sprite.setFrame(effectSlots[n][1]);
                        attack5Sprite.draw(g, effectSlots[n][2], effectSlots[n][3]);
                        effectSlots[n][1]++;
                        if (effectSlots[n][1] > attack5Sprite.getFrameCount() - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                    case 7:
                        attack11Sprite.setFrame(effectSlots[n][1]);
                        attack11Sprite.draw(g, effectSlots[n][2], effectSlots[n][3]);
                        effectSlots[n][1]++;
                        if (effectSlots[n][1] > attack11Sprite.getFrameCount() - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                    case 8:
                        attack12Sprite.setFrame(effectSlots[n][1]);
                        attack12Sprite.draw(g, effectSlots[n][2], effectSlots[n][3]);
                        effectSlots[n][1]++;
                        if (effectSlots[n][1] > attack12Sprite.getFrameCount() - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                    case 11:
                        attack2Sprite.setFrame(effectSlots[n][1]);
                        attack2Sprite.draw(g, effectSlots[n][2], effectSlots[n][3]);
                        effectSlots[n][1]++;
                        if (effectSlots[n][1] > attack2Sprite.getFrameCount() - 1) {
                            effectSlots[n][1] = 0;
                            effectSlots[n][0] = -1;
                        }
                        break;
                }
            }
        }
    }
}
