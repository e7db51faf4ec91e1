package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The text box of a chat. show opens it on one line of text, update types the text in, and a key
 * first shows the rest of the line and then closes the box. State: 0 hidden, 1 typing, 2 whole
 * line shown, 5 closed.
 */
public final class DialogView {
    /** Text and border colour of the box. */
    public static int defaultStyle = 8539920;
    private int state = 0;
    private String[] lines;
    private int shownChars;
    private int totalChars;
    private int color;
    private int x;
    private int y;
    private int width;
    private int height;

    /** flag and face are taken as ChatController passes them and are not drawn. */
    public final void show(int style, String text, byte flag, Image face, int x, int y, int width, int height) {
        this.color = style;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // width - 16 leaves room for the 8-pixel margin that paint puts on each side of the text.
        this.lines = Rand.wrapText(UiRegions.font, text, '&', width - 16);
        this.totalChars = 0;
        for (int i = 0; i < this.lines.length; ++i) {
            this.totalChars += this.lines[i].length();
        }
        this.shownChars = 0;
        this.state = 1;
    }

    /** Shows speed more characters while typing. */
    public final void update(int speed) {
        if (this.state == 1) {
            this.shownChars += speed;
            // A speed larger than what is left jumps straight to the whole line; the count never
            // passes totalChars.
            if (this.shownChars >= this.totalChars) {
                this.shownChars = this.totalChars;
                this.state = 2;
            }
        }
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Any key counts. The first press finishes the typing and the second closes the box; states 0
     * and 5 ignore keys.
     */
    public final void keyPressed(int key) {
        switch (this.state) {
            case 1:
                this.shownChars = this.totalChars;
                this.state = 2;
                break;
            case 2:
                this.state = 5;
                break;
        }
    }

    public final void paint(Graphics g) {
        if (this.state != 1 && this.state != 2) {
            return;
        }
        // The clip keeps long text inside the box.
        g.setClip(this.x, this.y, this.width, this.height);
        g.setColor(16640189);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(this.color);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        g.setFont(UiRegions.font);
        int left = this.shownChars;
        for (int i = 0; i < this.lines.length && left > 0; ++i) {
            String line = this.lines[i].length() > left ? this.lines[i].substring(0, left) : this.lines[i];
            // 20 is TOP | LEFT. Lines are fontHeight + 2 pixels apart.
            g.drawString(line, this.x + 8, this.y + 4 + i * (UiRegions.fontHeight + 2), 20);
            left -= this.lines[i].length();
        }
        // The clip goes back to the whole 360 by 360 screen for whatever is drawn next.
        g.setClip(0, 0, 360, 360);
    }
}
