package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An animated sprite: a .sprite file cut into animations of frames from one sheet image. The file
 * is text, one line per animation; each frame is "x,y,w,h", its rectangle in the sheet, and the
 * frames of a line are separated by spaces. A frame is drawn centred on the given point.
 */
public final class EffectSprite {

    /** [animation][frame][x, y, w, h] */
    private int[][][] animations;
    private Image sheet;
    private int animation;
    private int frame;
    private boolean visible = true;
    private boolean flipped;

    public EffectSprite(String spritePath, String imagePath) {
        this(spritePath, ImageLoader.load(imagePath));
    }

    public EffectSprite(String spritePath, Image sheet) {
        this.sheet = sheet;
        // The text is trimmed first, so a line end at the end of the file adds no empty animation.
        String[] lines = Rand.split(ResourceLoader.instance.readText(spritePath).trim(), "\r\n");
        this.animations = new int[lines.length][][];
        for (int a = 0; a < lines.length; a++) {
            String[] frames = Rand.split(lines[a].trim(), " ");
            this.animations[a] = new int[frames.length][4];
            for (int f = 0; f < frames.length; f++) {
                // Each frame needs four numbers: fewer throw, more are ignored, and a number that
                // does not parse throws NumberFormatException.
                String[] rect = Rand.split(frames[f], ",");
                for (int i = 0; i < 4; i++) {
                    this.animations[a][f][i] = Integer.parseInt(rect[i].trim());
                }
            }
        }
    }

    /** Picks an animation and starts it at its first frame. */
    public final void setAnimation(int animation) {
        this.animation = animation;
        // The frame goes back to 0 because the old one may lie past the end of the new animation.
        this.frame = 0;
    }

    public final void setFrame(int frame) {
        // Not checked against the frame count; draw throws on a frame the animation does not have.
        this.frame = frame;
    }

    public final int getFrame() {
        return this.frame;
    }

    public final int getFrameCount() {
        return this.animations[this.animation].length;
    }

    /** Steps one frame, back to the first after the last. */
    public final void nextFrame() {
        // With 4 frames, frame 3 steps to 0.
        this.frame = (this.frame + 1) % getFrameCount();
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Mirrors the sprite left to right while set. */
    public final void setBodyFlipState(boolean flipped) {
        this.flipped = flipped;
    }

    public final void draw(Graphics g, int x, int y) {
        // A null sheet draws nothing rather than failing.
        if (!this.visible || this.sheet == null) {
            return;
        }
        int[] r = this.animations[this.animation][this.frame];
        // The mirror works about the frame's centre, so flipping does not move the sprite.
        g.drawRegion(this.sheet, r[0], r[1], r[2], r[3], this.flipped ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
