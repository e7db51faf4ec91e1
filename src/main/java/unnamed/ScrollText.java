/*
 * Lays out and draws text on a J2ME Graphics in two ways: as fixed pages or as an
 * upward-scrolling, fading list of lines. layoutPages cuts the text into pages of a grid whose
 * cell size comes from one CJK glyph, with '&' as a line break. drawPage paints currentPage cell
 * by cell, and nextPage moves through the pages. initScroll wraps the text into lines for a fixed
 * 296-pixel box, and each drawScroll call paints them and moves them up. The two modes share font,
 * charWidth and rowCount, so whichever init ran last sets rowCount.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollText {

	private int color = -1;
	private Vector pages = new Vector();
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * One full-width glyph sets the square cell used for columns, and rows are charWidth+2 pixels
	 * tall.
	 */
	private int charWidth = this.font.charWidth('国');
	private String text;
	private String currentPage;
	private char lineBreak = '&';
	public int pageIndex;
	public int lastPage;
	private int rowCount;
	private int columnCount;
	private int offsetX;
	private int offsetY;
	private int originX;
	private int originY;
	private int position = 0;
	private int lineStart = 0;
	private int lineEnd = 0;
	public static ScrollText instance = new ScrollText();
	private String[] scrollLines;
	private int firstLine = 0;
	private int scrollOffset = 0;
	private int initialDelay = 0;
	private int[] alphas;
	private boolean finished = false;
	private int clipX, clipY, clipWidth, clipHeight;

	public ScrollText() {
	}

	private void setFont(Font fnt) {
		this.font = fnt;
		this.charWidth = this.font.charWidth('国');
	}

	public final void layoutPages(Font fnt, String str, int x, int y, int width, int height) {
		originX = x;
		originY = y;
		setFont(fnt);
		pages.removeAllElements();
		pageIndex = 0;
		lastPage = 0;
		text = str;
		position = 0;
		lineStart = 0;
		lineEnd = 0;
		// With width 100, height 100 and charWidth 12: columnCount is 8, offsetX is (100-96)/2=2,
		// rowCount is 100/14=7 and offsetY is (100-98)/2=1, which centres the grid.
		columnCount = width / charWidth;
		offsetX = (width - columnCount * charWidth) / 2;
		rowCount = height / (charWidth + 2);
		offsetY = (height - (charWidth + 2) * rowCount) / 2;
		// Split the text into pages of rowCount rows by columnCount characters
		while (true) {
			lineStart = position;
			for (int row = 0; row < rowCount; row++) {
				for (int col = 0; col < columnCount && position < text.length(); col++) {
					// A '&' ends its row early, stays in the page substring, and drawPage skips it
					// the same way.
					if (text.charAt(position) == lineBreak) {
						position++;
						break;
					}
					position++;
				}
			}
			lineEnd = position;
			if (lineEnd > text.length()) {
				pages.addElement(new String(text.substring(lineStart, lineEnd - 1)));
				break;
			} else if (lineEnd == text.length()) {
				pages.addElement(new String(text.substring(lineStart, lineEnd)));
				break;
			} else {
				pages.addElement(new String(text.substring(lineStart, lineEnd)));
			}
			lastPage++;
		}
		// Display always restarts at page 0.
		currentPage = (String) pages.elementAt(0);
		System.out.println("原str长度=" + str.length());
		System.out.println(currentPage.length());
		System.out.println(pageIndex + "    " + lastPage);
	}

	public final void setColor(int value) {
		this.color = value;
	}

	public final void drawPage(Graphics g) {
		int baseX = originX;
		int baseY = originY;
		g.setColor(this.color);
		g.setFont(this.font);
		int textIndex = 0;
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < columnCount; col++) {
				// Cells after the end of the page are left blank.
				if (textIndex < currentPage.length()) {
					if (currentPage.charAt(textIndex) == lineBreak) {
						textIndex++;
						break;
					}
					g.drawChar(currentPage.charAt(textIndex), baseX + offsetX + col * charWidth, baseY + offsetY + row * (charWidth + 2), Graphics.TOP | Graphics.LEFT);
					textIndex++;
				}
			}
		}
	}

	public final void initScroll(Font fnt, String str, int x, int y, int width, int height) {
		setFont(fnt);
		finished = false;
		clipX = 32;
		clipY = 32;
		clipWidth = 296;
		clipHeight = 296;
		scrollLines = Rand.wrapText(fnt, str, lineBreak, clipWidth);
		// The extra row draws a line that is only partly inside the box while it scrolls.
		rowCount = clipHeight / (charWidth + 2) + 1;
		firstLine = 0;
		scrollOffset = 0;
		// A delay equal to clipHeight puts the first line at the bottom of the box, and it rises
		// one pixel per drawScroll call.
		initialDelay = 296;
		alphas = new int[scrollLines.length];
		for (int i = 0; i < alphas.length; i++) {
			alphas[i] = 150;
		}
	}

	public final void drawScroll(Graphics g) {
		int baseX = clipX;
		int baseY = clipY;
		if (scrollLines == null) {
			return;
		}
		g.setFont(font);
		g.setClip(baseX, baseY, clipWidth, clipHeight);
		for (int row = 0; row < rowCount; row++) {
			if (row + firstLine < scrollLines.length) {
				// Each line's alpha is used as an equal RGB value, so lines start mid-grey (150).
				g.setColor(alphas[row + firstLine], alphas[row + firstLine], alphas[row + firstLine]);
				g.drawString(scrollLines[row + firstLine], baseX, baseY + (charWidth + 2) * row + scrollOffset + initialDelay, Graphics.TOP | Graphics.LEFT);
				// Fade out near the top, fade in elsewhere above the bottom margin
				if (baseY + (charWidth + 2) * row + scrollOffset + initialDelay < baseY + (charWidth + 2) * 3) {
					alphas[row + firstLine] -= 5;
					if (alphas[row + firstLine] < 0) {
						alphas[row + firstLine] = 0;
					}
				} else if (baseY + (charWidth + 2) * row + scrollOffset + initialDelay < baseY + clipHeight - ((charWidth + 2) << 1)) {
					alphas[row + firstLine] += 25;
					if (alphas[row + firstLine] > 250) {
						alphas[row + firstLine] = 250;
					}
				}
			}
		}
		if (initialDelay > 0) {
			initialDelay--;
		} else {
			scrollOffset--;
			if (firstLine < scrollLines.length) {
				// Once a full row has scrolled, the offset is reset and firstLine advances, so the
				// drawn positions stay the same.
				if (scrollOffset <= -(charWidth + 2)) {
					scrollOffset += charWidth + 2;
					firstLine++;
				}
			} else {
				finished = true;
			}
		}
		// Resets the clip to a 360x360 area from the origin.
		g.setClip(0, 0, 360, 360);
	}

	public final void nextPage() {
		// On the last page, nextPage does nothing.
		if (pageIndex < lastPage) {
			pageIndex++;
			currentPage = (String) pages.elementAt(pageIndex);
		}
	}

	public final boolean isFinished() {
		return finished;
	}
}
