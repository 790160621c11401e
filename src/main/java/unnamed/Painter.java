/*
 * Wraps the Graphics of one paint call on a 320x240 screen. Clear fills the whole screen, most
 * other methods pass straight through, and drawLines breaks text into centred lines that fit a
 * width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter {
	public static final int DEFAULT_COLOR = 0xFFFFFF;
	public Graphics graphics;

	public Painter(Graphics graphics) {
		this.graphics = graphics;
	}

	public static int getFontHeight() {
		return Font.getDefaultFont().getHeight();
	}

	public void clear(int color) {
		graphics.setClip(0, 0, 320, 240);
		graphics.setColor(color);
		graphics.fillRect(0, 0, 320, 240);
	}

	public void setColor(int color) {
		graphics.setColor(color);
	}

	public void drawString(String text, int x, int y, int anchor) {
		graphics.drawString(text, x, y, anchor);
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		graphics.drawImage(image, x, y, anchor);
	}

	/** Draws the lines centred on x from y down, each wrapped to the width. */
	public void drawLines(String[] lines, int x, int y, int width, int lineHeight) {
		Font font = graphics.getFont();
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			while (line.length() > 0) {
				// Each line takes at least one character, so a character wider than the width
				// still draws and the loop always moves on.
				int fit = 1;
				// Grows the cut while the next, longer prefix still fits: with 8-pixel characters
				// and width 20, a prefix of 16 pixels fits and one of 24 doesn't, so fit stops at
				// 2.
				while (fit < line.length() && font.substringWidth(line, 0, fit + 1) <= width) {
					fit++;
				}
				graphics.drawString(line.substring(0, fit), x, y, Graphics.HCENTER | Graphics.TOP);
				line = line.substring(fit);
				y += lineHeight;
			}
		}
	}
}
