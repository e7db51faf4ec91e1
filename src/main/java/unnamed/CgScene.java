/*
 * Plays one of two scripted picture sequences, chosen by enterScene. In mode -1, a row of images
 * laid out right to left is uncovered from the right, and a final full-screen image follows. In
 * mode -2, pairs of images are unrolled downward under an image drawn at the top. update advances
 * the timed steps, the right soft key skips a step through onKeyPressed, and render both draws
 * each phase and moves the fade-driven phases forward. Fades rewrite the alpha byte of buffers of
 * black pixels on each render, and both sequences end by calling SceneSwitcher.changeScene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.Screen;

public final class CgScene implements Screen {
    /**
     * Static, so every instance shares it; enterScene writes it, and update, render and
     * onKeyPressed branch on it. Only -1 and -2 load images. -10 and -11 draw a centered string,
     * and any other value draws only particles.
     */
    private static int cgMode = -1;
    /**
     * Holds six images in mode -2 and eight in mode -1; render picks them by phase.
     */
    private Image[] frames;
    /**
     * Drawn in two halves: the image with its right edge at x 180 and a mirrored copy with its
     * left edge there.
     */
    private Image background;
    private Image nextIcon;
    /**
     * 7200 ints is one 360x20 strip. fadeAndDraw stamps it 18 times down the screen to cover it
     * with a full-screen translucent layer.
     */
    private int[] pixelBuffer;
    /**
     * Alpha now written into every pixel of pixelBuffer, kept in 0..255 and moved by 5 per render
     * during a fade.
     */
    private int bufferAlpha;
    
    /**
     * Same rectangle where frames[5] is drawn: its own size, centered horizontally, top at y 4.
     */
    private int regionX, regionY, regionWidth, regionHeight;
    /**
     * One black ARGB pixel per pixel of frames[5], laid over it. Only mode -2 allocates it.
     */
    private int[] regionPixels;
    private int regionAlpha;
    
    private int phase;
    /**
     * Counts from 360 down to 0, one step per update. The reveal clip starts at scrollX - 60 and
     * is 360 - scrollX wide.
     */
    private int scrollX;
    /**
     * Height of the top-anchored reveal clip in mode -2, growing from 100 to 360.
     */
    private int clipHeight;
    /**
     * Counts frames held on a finished step. It stays 0 while a scroll runs, which advance uses to
     * tell a scroll from a hold.
     */
    private int frameCounter;
    private ScreenEffect overlay;
    /**
     * -1 fades toward clear, -2 is clear and draws nothing, 1 fades toward black, and 2 is fully
     * black and drawn as a solid fill. regionFadeState uses the same codes.
     */
    private int pixelFadeState;
    private int regionFadeState;

    public CgScene() {
        regionX = 0;
        regionY = 0;
        regionWidth = 0;
        regionHeight = 0;
        phase = 0;
        scrollX = 0;
        clipHeight = 0;
        frameCounter = 0;
        regionFadeState = 0;
        pixelFadeState = 0;
        // Starts fully opaque; regionAlpha stays 0 until fadeRegion sets it.
        bufferAlpha = 255;
    }


    public final void enterScene(int scene) {
        cgMode = scene;
        // The icon and the overlay survive between calls, so they are only created the first time.
        if (nextIcon == null) {
            nextIcon = ImageLoader.load("/cg/next.png");
        }
        if (overlay == null) {
            overlay = new ScreenEffect();
        }
        ScreenEffect.reset();
        
        switch (scene) {
            case -2:
                phase = 0;
                clipHeight = 100;
                frameCounter = 0;
                background = ImageLoader.load("/cg/cg_bg.png");
                // A new int array is all zeros, so every pixel is black; fadePixels(false) below
                // gives them alpha 255.
                pixelBuffer = new int[7200];
                frames = new Image[6];
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = ImageLoader.load("/cg/cg1_" + i + ".png");
                }
                // Sized from frames[5], so the frames must be loaded first.
                regionPixels = new int[frames[5].getWidth() * frames[5].getHeight()];
                regionX = (360 - frames[5].getWidth()) / 2;
                regionY = 4;
                regionWidth = frames[5].getWidth();
                regionHeight = frames[5].getHeight();
                // Both overlays start opaque and fade out together from the first render. The
                // scene comes up from black while frames[5] is uncovered by its own layer.
                fadeRegion(false);
                fadePixels(false);
                break;
            case -1:
                phase = 0;
                // Starting at 360 gives phase 1 a zero-width clip, so nothing shows until
                // scrolling begins.
                scrollX = 360;
                frameCounter = 0;
                background = ImageLoader.load("/cg/cg_bg.png");
                pixelBuffer = new int[7200];
                frames = new Image[8];
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = ImageLoader.load("/cg/cg0_" + i + ".png");
                }
                fadePixels(false);
                break;
        }
        // Applied to both modes after loading; update does nothing while
        // ScreenEffect.isTransitionActive reports true.
        ScreenEffect.setTransitionType(-4);
        ScreenEffect.setEffectState(0);
    }


    /**
     * render in mode -1 or -2 draws these images, so enterScene has to run again before the next
     * render of those modes.
     */
    public final void release() {
        nextIcon = null;
        background = null;
        frames = null;
        regionPixels = null;
    }


    /**
     * Only key -7 acts. The -6 sent for the left soft key matches no case.
     */
    public final void onKeyPressed(int key) {
        switch (key) {
            case -7:
                switch (cgMode) {
                    case -2:
                        nextReveal();
                        break;
                    case -1:
                        advance();
                        break;
                    // The ending mode resets ItemManager and switches to screen 1 with argument
                    // -1.
                    case -11:
                        ItemManager.getInstance().reset();
                        SceneSwitcher.changeScene(1, -1);
                        break;
                }
                break;
        }
    }

    public final void onKeyReleased(int key) {
    }

    /**
     * Maps touches onto soft-key codes, so touch input and keys share one path.
     */
    public final void onPointerPressed(int x, int y) {
        if (UiRegions.isLeftSoftKey(x, y)) {
            onKeyPressed(-6);
        } else if (UiRegions.isRightSoftKey(x, y)) {
            onKeyPressed(-7);
        }
    }

    public final void update() {
        switch (cgMode) {
            case -10:
                return;
            case -1:
                if (ScreenEffect.isTransitionActive()) {
                    return;
                }
                // Phase 0 and phases from 4 on are not handled here, because render drives them.
                switch (phase) {
                    case 1:
                        scrollX--;
                        if (scrollX <= 0) {
                            scrollX = 0;
                            // The post-increment compares the old value. The hold therefore ends
                            // on the 302nd update, counted from the one where scrollX reached 0
                            // (old values 0 through 301).
                            if (frameCounter++ > 300) {
                                phase = 2;
                                scrollX = 360;
                                frameCounter = 0;
                            }
                        }
                        break;
                    case 2:
                        scrollX--;
                        if (scrollX <= 0) {
                            scrollX = 0;
                            // Same rule with 100: the second row holds for 102 updates at scrollX
                            // 0.
                            if (frameCounter++ > 100) {
                                phase = 3;
                                scrollX = 360;
                                frameCounter = 0;
                            }
                        }
                        break;
                    case 3:
                        // render leaves phase 3 on its first frame, so this branch only runs if an
                        // update comes before that render.
                        if (frameCounter++ > 100) {
                            frameCounter = 0;
                            advance();
                        }
                        break;
                }
                return;
            case -2: {
                if (ScreenEffect.isTransitionActive()) {
                    return;
                }
                // Odd phases grow the clip one row per update, taking 260 updates from 100 to 360.
                // Even phases hold for 102 updates and then restart the clip at 100 for the next
                // pair.
                switch (phase) {
                    case 1:
                        clipHeight++;
                        if (clipHeight >= 360) {
                            phase = 2;
                            clipHeight = 360;
                        }
                        return;
                    case 2:
                        if (frameCounter++ > 100) {
                            phase = 3;
                            clipHeight = 100;
                            frameCounter = 0;
                        }
                        return;
                    case 3:
                        clipHeight++;
                        if (clipHeight >= 360) {
                            phase = 4;
                            clipHeight = 360;
                            return;
                        }
                        return;
                    case 4:
                        if (frameCounter++ > 100) {
                            phase = 5;
                            clipHeight = 100;
                            frameCounter = 0;
                        }
                        return;
                    case 5:
                        clipHeight++;
                        if (clipHeight >= 360) {
                            phase = 6;
                            clipHeight = 360;
                            return;
                        }
                        return;
                    case 6:
                        if (frameCounter++ > 100) {
                            phase = 7;
                            clipHeight = 100;
                            frameCounter = 0;
                            // Starts both layers fading to black. render in phase 7 waits for
                            // pixelFadeState 2.
                            fadePixels(true);
                            fadeRegion(true);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            default:
                return;
        }
    }

    /**
     * Skip handler for mode -1, also called from update and render. The first press in phases 1
     * and 2 finishes the scroll, and the next press moves on to the following row.
     */
    private void advance() {
        switch (phase) {
            case 1:
                // frameCounter becomes 1 in the same update where scrollX hits 0. A 0 here means
                // the scroll is still running, so the press jumps it to the end.
                if (frameCounter == 0) {
                    scrollX = 0;
                    return;
                }
                phase++;
                scrollX = 360;
                frameCounter = 0;
                return;
            case 2:
                if (frameCounter == 0) {
                    scrollX = 0;
                    return;
                }
                phase++;
                scrollX = 360;
                frameCounter = 0;
                return;
            // Only starts the fade to black. render in phase 3 then restarts it and sets phase 4.
            case 3:
                fadePixels(true);
                return;
            case 4:
            case 5:
            case 6:
                return;
            // render sets phase 7 once the last fade is fully black, so this ends the sequence on
            // screen 2 with argument 0.
            case 7:
                SceneSwitcher.changeScene(2, 0);
                return;
            default:
                return;
        }
    }

    /**
     * Skip handler for mode -2. In odd phases a press completes the unroll to 360; in even phases
     * it cuts the hold short and starts the next pair at 100. Phase 0 ignores presses.
     */
    private void nextReveal() {
        switch (phase) {
            case 1:
                clipHeight = 360;
                phase = 2;
                frameCounter = 0;
                return;
            case 2:
                clipHeight = 100;
                phase = 3;
                frameCounter = 0;
                return;
            case 3:
                clipHeight = 360;
                phase = 4;
                frameCounter = 0;
                return;
            case 4:
                clipHeight = 100;
                phase = 5;
                frameCounter = 0;
                return;
            case 5:
                clipHeight = 360;
                phase = 6;
                frameCounter = 0;
                return;
            case 6:
                phase = 7;
                fadePixels(true);
                fadeRegion(true);
                return;
            // Reached by a key press or by render once the screen is black.
            case 7:
                SceneSwitcher.changeScene(2, 4);
                return;
            default:
                return;
        }
    }

    /**
     * true starts the layer transparent and heading to opaque (state 1); false starts it opaque
     * and heading to clear (state -1). The 0xFFFFFF mask keeps the RGB and replaces only the alpha
     * byte.
     */
    private void fadeRegion(boolean fadeIn) {
        if (fadeIn) {
            regionFadeState = 1;
            regionAlpha = 0;
            for (int i = 0; i < regionPixels.length; i++) {
                regionPixels[i] = (regionAlpha << 24) | (regionPixels[i] & 16777215);
            }
            return;
        }
        regionFadeState = -1;
        regionAlpha = 255;
        for (int i = 0; i < regionPixels.length; i++) {
            regionPixels[i] = (regionAlpha << 24) | (regionPixels[i] & 16777215);
        }
    }

    /**
     * Same scheme as fadeRegion, applied to the full-screen strip buffer.
     */
    private void fadePixels(boolean fadeIn) {
        if (fadeIn) {
            pixelFadeState = 1;
            bufferAlpha = 0;
            for (int i = 0; i < pixelBuffer.length; i++) {
                pixelBuffer[i] = (bufferAlpha << 24) | (pixelBuffer[i] & 16777215);
            }
            return;
        }
        pixelFadeState = -1;
        bufferAlpha = 255;
        for (int i = 0; i < pixelBuffer.length; i++) {
            pixelBuffer[i] = (bufferAlpha << 24) | (pixelBuffer[i] & 16777215);
        }
    }

    /**
     * Steps one fade per render call. Example: from 255 in state -1, alpha reaches 0 on the 51st
     * call. The 52nd call switches to -2 and draws nothing.
     */
    private void fadeAndDraw(Graphics g) {
        switch (pixelFadeState) {
            case -2:
                return;
            case -1:
                if (bufferAlpha == 0) {
                    pixelFadeState = -2;
                    return;
                }
                bufferAlpha -= 5;
                if (bufferAlpha < 0) {
                    bufferAlpha = 0;
                }
                for (int i = 0; i < pixelBuffer.length; i++) {
                    pixelBuffer[i] = (bufferAlpha << 24) | (pixelBuffer[i] & 16777215);
                }
                break;
            case 1:
                // At 255 it switches to state 2 but still draws the layer this call. From the next
                // call, state 2 fills the screen black.
                if (bufferAlpha == 255) {
                    pixelFadeState = 2;
                    break;
                }
                bufferAlpha += 5;
                // Clamped so the value shifted into the top byte stays within 0..255.
                if (bufferAlpha > 255) {
                    bufferAlpha = 255;
                }
                for (int i = 0; i < pixelBuffer.length; i++) {
                    pixelBuffer[i] = (bufferAlpha << 24) | (pixelBuffer[i] & 16777215);
                }
                break;
            case 2:
                g.setColor(0);
                g.fillRect(0, 0, 360, 360);
                return;
            default:
                break;
        }
        // 18 strips of 20 rows cover y 0 to 359, the whole screen and no row past it.
        for (int i = 0; i < 18; i++) {
            g.drawRGB(pixelBuffer, 0, 360, 0, i * 20, 360, 20, true);
        }
    }

    // Fades the overlay covering the title frame's region and draws it
    private void fadeAndDrawRegion(Graphics g) {
        // Same state machine as fadeAndDraw, but state 2 fills only the region rectangle.
        switch (regionFadeState) {
            case -2:
                return;
            case -1:
                if (regionAlpha == 0) {
                    regionFadeState = -2;
                    return;
                }
                regionAlpha -= 5;
                if (regionAlpha < 0) {
                    regionAlpha = 0;
                }
                for (int i = 0; i < regionPixels.length; i++) {
                    regionPixels[i] = (regionAlpha << 24) | (regionPixels[i] & 16777215);
                }
                break;
            case 1:
                if (regionAlpha == 255) {
                    regionFadeState = 2;
                    break;
                }
                regionAlpha += 5;
                if (regionAlpha > 255) {
                    regionAlpha = 255;
                }
                for (int i = 0; i < regionPixels.length; i++) {
                    regionPixels[i] = (regionAlpha << 24) | (regionPixels[i] & 16777215);
                }
                break;
            case 2:
                g.setColor(0);
                g.fillRect(regionX, regionY, regionWidth, regionHeight);
                return;
            default:
                break;
        }
        // The scan length is regionWidth because the buffer holds exactly the region, row after
        // row.
        g.drawRGB(regionPixels, 0, regionWidth, regionX, regionY, regionWidth, regionHeight, true);
    }

    public final void render(Graphics g) {
        // -1 is 0xFFFFFFFF, so the strings below are drawn white.
        g.setColor(-1);
        switch (cgMode) {
            case -10:
                // Anchor 17 is HCENTER|TOP, so the text hangs centered from (180, 180).
                g.drawString("DEMO", 180, 180, 17);
                break;
            case -11:
                g.drawString("全剧终", 180, 180, 17);
                break;
            case -2: {
                switch (phase) {
                    case 0:
                        // Anchor 10 is VCENTER|RIGHT and 6 is VCENTER|LEFT. With transform 2
                        // (Sprite.TRANS_MIRROR), the background becomes a left-right mirror pair
                        // meeting at x 180.
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        fadeAndDraw(g);
                        // render, not update, leaves phase 0, and only after the opening fade has
                        // cleared.
                        if (pixelFadeState == -2) {
                            phase = 1;
                        }
                        break;
                    case 1:
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        // The clip grows down from the top with clipHeight, unrolling the image.
                        // The full 360x360 clip is restored afterwards so later drawing is not
                        // cut.
                        g.setClip(0, 0, 360, clipHeight);
                        g.drawImage(frames[0], 180, 180, 3);
                        g.setClip(0, 0, 360, 360);
                        break;
                    case 2:
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        g.setClip(0, 0, 360, clipHeight);
                        g.drawImage(frames[0], 180, 180, 3);
                        g.setClip(0, 0, 360, 360);
                        break;
                    case 3: {
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        g.setClip(0, 0, 360, clipHeight);
                        // Two images stacked from y 90, each placed below the previous one's
                        // height plus a 24-pixel gap. Example: if the first is 100 tall, the
                        // second's top is at y 214.
                        int offset = 0;
                        for (int i = 0; i < 2; i++) {
                            g.drawImage(frames[i + 1], 180, offset + 90, 17);
                            offset += frames[i + 1].getHeight() + 24;
                        }
                        g.setClip(0, 0, 360, 360);
                        break;
                    }
                    case 4: {
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        g.setClip(0, 0, 360, clipHeight);
                        int offset = 0;
                        for (int i = 0; i < 2; i++) {
                            g.drawImage(frames[i + 1], 180, offset + 90, 17);
                            offset += frames[i + 1].getHeight() + 24;
                        }
                        g.setClip(0, 0, 360, 360);
                        break;
                    }
                    case 5: {
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        g.setClip(0, 0, 360, clipHeight);
                        int offset = 0;
                        for (int i = 0; i < 2; i++) {
                            g.drawImage(frames[i + 3], 180, offset + 90, 17);
                            offset += frames[i + 3].getHeight() + 24;
                        }
                        g.setClip(0, 0, 360, 360);
                        break;
                    }
                    case 6: {
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        g.setClip(0, 0, 360, clipHeight);
                        int offset = 0;
                        for (int i = 0; i < 2; i++) {
                            g.drawImage(frames[i + 3], 180, offset + 90, 17);
                            offset += frames[i + 3].getHeight() + 24;
                        }
                        g.setClip(0, 0, 360, 360);
                        break;
                    }
                    case 7:
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        fadeAndDraw(g);
                        // Once the screen is fully black, nextReveal in phase 7 changes the scene.
                        if (pixelFadeState == 2) {
                            nextReveal();
                        }
                        break;
                }
                // Drawn after the phase content, then frames[5] and its overlay, so the top image
                // sits above the full-screen layer.
                ScreenEffect.drawTransition(g);
                g.drawImage(frames[5], (360 - frames[5].getWidth()) / 2, 4, 20);
                fadeAndDrawRegion(g);
                break;
            }
            case -1:
                switch (phase) {
                    case 0:
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        fadeAndDraw(g);
                        if (pixelFadeState == -2) {
                            phase = 1;
                            break;
                        }
                        break;
                    case 1: {
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        // Example: at scrollX 360 the width is 0; at 200 the clip covers x 140 to
                        // 299; at 0 it covers -60 to 299. The uncovered area grows leftward from x
                        // 300.
                        g.setClip(scrollX - 60, 0, 360 - scrollX, 360);
                        int offset = 0;
                        for (int i = 0; i < 4; i++) {
                            if (i == 0) {
                                // Image 0 hangs with its right edge at x 282 (anchor TOP|RIGHT).
                                // The others have their right edge at 282 - offset and are
                                // vertically centered. offset grows by each width plus 24, so the
                                // images run right to left.
                                g.drawImage(frames[0], 282, 180 - (frames[1].getHeight() / 2), 24);
                            } else {
                                g.drawImage(frames[i], (342 - offset) - 60, 180, 10);
                            }
                            offset += frames[i].getWidth() + 24;
                        }
                        g.setClip(0, 0, 360, 360);
                        break;
                    }
                    case 2: {
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        g.setClip(scrollX - 60, 0, 360 - scrollX, 360);
                        int offset = 0;
                        for (int i = 0; i < 3; i++) {
                            g.drawImage(frames[i + 4], (342 - offset) - 60, 180, 10);
                            offset += frames[i + 4].getWidth() + 24;
                        }
                        g.setClip(0, 0, 360, 360);
                        break;
                    }
                    case 3:
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        // Lasts one render: starts the fade to black and moves to phase 4.
                        fadePixels(true);
                        phase = 4;
                        break;
                    case 4:
                        g.drawImage(background, 180, 180, 10);
                        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, 180, 180, 6);
                        fadeAndDraw(g);
                        // Once black, the layer switches to fading out over frames[7].
                        if (pixelFadeState == 2) {
                            phase = 5;
                            fadePixels(false);
                            frameCounter = 0;
                            break;
                        }
                        break;
                    case 5:
                        g.drawImage(frames[7], 180, 180, 3);
                        fadeAndDraw(g);
                        if (pixelFadeState == -2) {
                            // Counted per render once the fade-out has finished, so frames[7]
                            // holds clear for 62 renders.
                            if (frameCounter++ > 60) {
                                phase = 6;
                                fadePixels(true);
                                break;
                            }
                        }
                        break;
                    case 6:
                        g.drawImage(frames[7], 180, 180, 3);
                        fadeAndDraw(g);
                        // When black again, phase 7 is set so that advance switches the scene.
                        if (pixelFadeState != 2) {
                            break;
                        } else {
                            phase = 7;
                            advance();
                            break;
                        }
                }
                ScreenEffect.drawTransition(g);
                break;
        }

        // The skip icon blinks at bottom-right (anchor 40 is BOTTOM|RIGHT): on for 20 of every 40
        // UiRegions frames. Particles are drawn in every mode and phase, last of all.
        switch (cgMode) {
            case -11:
                if (UiRegions.frameCounter % 40 < 20) {
                    g.drawImage(nextIcon, 356, 356, 40);
                }
                ScreenEffect.drawParticles(g);
                return;
            case -2:
                switch (phase) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (UiRegions.frameCounter % 40 < 20) {
                            g.drawImage(nextIcon, 356, 356, 40);
                        }
                        ScreenEffect.drawParticles(g);
                        break;
                    default:
                        ScreenEffect.drawParticles(g);
                        break;
                }

                break;
            case -1:
                switch (phase) {
                    case 1:
                    case 2:
                    case 3:
                        if (UiRegions.frameCounter % 40 < 20) {
                            g.drawImage(nextIcon, 356, 356, 40);
                        }
                        ScreenEffect.drawParticles(g);
                        break;
                    default:
                        ScreenEffect.drawParticles(g);
                        break;
                }
                break;
            default:
                ScreenEffect.drawParticles(g);
                break;
        }
    }
}
