package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers shared by every screen: random draws, rectangle tests, string splitting and
 * wrapping, and numbers drawn from digit images (index 0..9 are the digits).
 */
public final class Rand {

    private static final Random random = new Random();

    /** A draw from 0 to n-1; n must be positive. */
    public static int nextInt(int n) {
        // >>> 1 clears the sign bit so the remainder is never negative; n of 0 throws
        // ArithmeticException.
        return (random.nextInt() >>> 1) % n;
    }

    /** A draw from lo to hi, both included. */
    public static int nextInt(int lo, int hi) {
        // With lo 3 and hi 5 it draws 0 to 2 and adds 3; hi must not be below lo.
        return lo + nextInt(hi - lo + 1);
    }

    public static boolean inRect(int px, int py, int x, int y, int w, int h) {
        // The left and top edges are inside; the right and bottom edges are outside.
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    /** Splits on every occurrence of sep; empty fields are kept. */
    public static String[] split(String s, String sep) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        // sep must not be empty, or indexOf keeps finding the same position and the loop never
        // advances.
        while ((at = s.indexOf(sep, start)) >= 0) {
            parts.addElement(s.substring(start, at));
            start = at + sep.length();
        }
        // The tail after the last separator is always added, so "a|" gives two fields and "" gives
        // one.
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Cuts text into lines no wider than width pixels; the break character ends a line early and
     * is not drawn.
     */
    public static String[] wrapText(Font font, String text, char brk, int width) {
        Vector lines = new Vector();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == brk) {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lineWidth = 0;
                continue;
            }
            int w = font.charWidth(c);
            // i > start keeps at least one character per line, so a character wider than width
            // still gets a line of its own.
            if (lineWidth + w > width && i > start) {
                lines.addElement(text.substring(start, i));
                start = i;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        // A trailing break adds no empty last line, and empty text gives no lines at all.
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Groups lines into pages of pageHeight pixels at one font height plus gap per line; the last
     * page is padded with null rows.
     */
    public static String[][] splitPages(Font font, String[] lines, int pageHeight, int gap) {
        int rows = pageHeight / (font.getHeight() + gap);
        // Ceiling division: 7 lines at 3 rows make 3 pages, the last holding one line and two
        // nulls. rows must come out at least 1.
        String[][] pages = new String[(lines.length + rows - 1) / rows][rows];
        for (int i = 0; i < lines.length; i++) {
            pages[i / rows][i % rows] = lines[i];
        }
        return pages;
    }

    /** Draws value's digits left to right from x; returns the x after the last digit. */
    private static int drawDigits(Graphics g, Image[] digits, int value, int x, int y) {
        String s = String.valueOf(value);
        for (int i = 0; i < s.length(); i++) {
            // value must not be negative, because digits holds only the images for 0 to 9.
            Image d = digits[s.charAt(i) - '0'];
            g.drawImage(d, x, y, Graphics.LEFT | Graphics.TOP);
            x += d.getWidth();
        }
        return x;
    }

    private static int digitsWidth(Image[] digits, int value) {
        String s = String.valueOf(value);
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += digits[s.charAt(i) - '0'].getWidth();
        }
        return w;
    }

    /** A sign image (or null) and the number, centred on x. */
    public static void drawNumber(Graphics g, Image[] digits, Image sign, int value, int x, int y) {
        int w = digitsWidth(digits, value) + (sign == null ? 0 : sign.getWidth());
        // The number is centred on the combined width of the sign and the digits.
        x -= w / 2;
        if (sign != null) {
            g.drawImage(sign, x, y, Graphics.LEFT | Graphics.TOP);
            x += sign.getWidth();
        }
        drawDigits(g, digits, value, x, y);
    }

    /** The number with its left edge at x, or its right edge at x when rightAlign is set. */
    public static void drawNumber(Graphics g, Image[] digits, int value, int x, int y, boolean rightAlign) {
        drawDigits(g, digits, value, rightAlign ? x - digitsWidth(digits, value) : x, y);
    }

    /** "cur/max" from x, with the slash image between. */
    public static void drawRatio(Graphics g, Image[] digits, Image slash, int cur, int max, int x, int y) {
        x = drawDigits(g, digits, cur, x, y);
        g.drawImage(slash, x, y, Graphics.LEFT | Graphics.TOP);
        drawDigits(g, digits, max, x + slash.getWidth(), y);
    }

    public static void drawNumberPair(Graphics g, Image[] digits, Image sep, int a, int b, int x, int y) {
        drawRatio(g, digits, sep, a, b, x, y);
    }

    /** The label image, then the number. */
    public static void drawLabeledNumber(Graphics g, Image[] digits, Image label, int value, int x, int y) {
        g.drawImage(label, x, y, Graphics.LEFT | Graphics.TOP);
        drawDigits(g, digits, value, x + label.getWidth(), y);
    }

    /**
     * The number followed by the icon (or the icon first when iconFirst is set), from x, or ending
     * at x when rightAlign is 1.
     */
    public static void drawNumberWithIcon(Graphics g, Image[] digits, Image icon, int value, int x, int y,
            int rightAlign, boolean iconFirst) {
        if (rightAlign == 1) {
            x -= digitsWidth(digits, value) + icon.getWidth();
        }
        if (iconFirst) {
            g.drawImage(icon, x, y, Graphics.LEFT | Graphics.TOP);
            drawDigits(g, digits, value, x + icon.getWidth(), y);
        } else {
            x = drawDigits(g, digits, value, x, y);
            g.drawImage(icon, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /** Up to four numbers one digit-width apart; a negative value is not drawn. */
    public static void drawNumbers(Graphics g, Image[] digits, int x, int y, int a, int b, int c, int d) {
        int[] values = {a, b, c, d};
        for (int i = 0; i < values.length; i++) {
            if (values[i] >= 0) {
                // The gap after each drawn number is the width of the 0 digit.
                x = drawDigits(g, digits, values[i], x, y) + digits[0].getWidth();
            }
        }
    }
}
