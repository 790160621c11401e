package unnamed;

import javax.microedition.lcdui.Graphics;

/** The panels of the menus and the shop, each a box with numbered rows, some highlighted. */
public final class Dialogs {
	/** Row height in pixels. */
	private static final int ROW = 18;
	/** Each panel: its number, its box (x, y, width, height), then a row's number and top for each row. */
	private static final short[][] PANELS = {
			{ 6, 16, 8, 288, 210, 4, 8, 5, 32, 6, 52, 7, 72, 8, 92, 9, 112, 10, 132, 11, 152, 12, 172 },
			{ 33, 40, 40, 240, 120, 8, 8, 4, 36, 5, 60, 6, 84 },
			{ 34, 20, 24, 280, 192, 4, 8, 5, 32, 6, 104, 7, 128, 8, 152 } };
	private static Dialogs instance;
	/** The highlighted rows of each panel, a bit a row. */
	private final int[] highlighted = new int[PANELS.length];

	public static Dialogs getInstance() {
		if (instance == null) {
			instance = new Dialogs();
		}
		return instance;
	}

	/**
	 * The panel must be in PANELS; any other number runs past the table's end and throws.
	 */
	private static int find(int panel) {
		int i = 0;
		while (PANELS[i][0] != panel) {
			i++;
		}
		return i;
	}

	/**
	 * Rows may be listed in any order, as the search goes by row number. Panel 33, row 5: 40 + 60
	 * gives a top of 100.
	 */
	private static int rowTop(short[] layout, int row) {
		int i = 5;
		while (layout[i] != row) {
			i += 2;
		}
		return layout[2] + layout[i + 1];
	}

	/** Makes the row the panel's only highlighted one. */
	public void setPanel(int panel, int row) {
		// A row's bit is 1 << row, so rows 0 to 31 fit; row 5 gives 32.
		highlighted[find(panel)] = 1 << row;
	}

	public void showPanel(int panel, int row, boolean on) {
		if (on) {
			highlighted[find(panel)] |= 1 << row;
		} else {
			highlighted[find(panel)] &= ~(1 << row);
		}
	}

	public boolean isHighlighted(int panel, int row) {
		return (highlighted[find(panel)] & 1 << row) != 0;
	}

	public void drawPanel(Painter painter, int panel) {
		int index = find(panel);
		short[] layout = PANELS[index];
		// The whole screen is opened first so the box isn't cut by an earlier clip.
		painter.graphics.setClip(0, 0, 320, 240);
		painter.setColor(0x18284A);
		painter.graphics.fillRect(layout[1], layout[2], layout[3], layout[4]);
		painter.setColor(0x43A0CB);
		// Width and height less one keep the outline inside the filled box.
		painter.graphics.drawRect(layout[1], layout[2], layout[3] - 1, layout[4] - 1);
		for (int i = 5; i < layout.length; i += 2) {
			if ((highlighted[index] & 1 << layout[i]) != 0) {
				painter.setColor(0x305890);
				// A highlight is inset 4 pixels each side and one row high.
				painter.graphics.fillRect(layout[1] + 4, layout[2] + layout[i + 1], layout[3] - 8, ROW);
			}
		}
	}

	/** Draws one line in the row; the anchor's LEFT, HCENTER or RIGHT places it across the row. */
	public void drawText(Painter painter, String text, int color, int panel, int row, int anchor) {
		short[] layout = PANELS[find(panel)];
		// Left-aligned text starts 8 pixels in; right-aligned text ends 8 pixels before the edge.
		int x = layout[1] + 8;
		if ((anchor & Graphics.HCENTER) != 0) {
			x = layout[1] + layout[3] / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x = layout[1] + layout[3] - 8;
		}
		painter.setColor(color);
		// Text is centred down the row: a 14-pixel font sits 2 pixels below the row's top. Only
		// the horizontal bits of the anchor are kept, with TOP added, so QuestDetail's 3 becomes
		// HCENTER | TOP.
		painter.drawString(text, x, rowTop(layout, row) + (ROW - Painter.getFontHeight()) / 2,
				(anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) | Graphics.TOP);
	}

	/** Draws the text from the row down, wrapped to the panel's width. */
	public void drawWrapped(Painter painter, String text, int color, int panel, int row) {
		short[] layout = PANELS[find(panel)];
		painter.setColor(color);
		// Centred on the panel, 8 pixels clear of each side, lines a row apart.
		painter.drawLines(new String[] { text }, layout[1] + layout[3] / 2, rowTop(layout, row),
				layout[3] - 16, ROW);
	}
}
