/*
 * Opens the quest menu with key 16 and moves its highlight with keys 2 and 1, reading dialog 6's
 * highlighted row and single screen pixels to check the list, the detail panel and the hint bar.
 * Key 65536 confirms and 131072 goes back. Each test zeroes twelve switches from QuestLog.SWITCH,
 * the main quest's first and the side quests' from SWITCH + 2, before the new game, which gives
 * the main quest again. A side quest's switch at 1 gives it; row 4 is the main quest's row and
 * side quests start at row 5.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

public class QuestMenuTest {
	/**
	 * The list panel's background, looked for at (20, 200) while the menu is open.
	 */
	private static final int PANEL = 0x18284A;
	/** Panel 34's left border, inside panel 6. */
	private static boolean detailShown() {
		return Game.pixel(Game.screen, 20, 120) == 0x43A0CB;
	}

	@Before
	public void newGame() {
		for (int i = 0; i < 12; i++) {
			Switches.set(QuestLog.SWITCH + i, (short) 0);
		}
		Game.newGame();
		AnimationQueue.getInstance().clear();
	}

	private static void giveSideQuests(int count) {
		for (int i = 0; i < count; i++) {
			Switches.set(QuestLog.SWITCH + 2 + i, (short) 1);
		}
	}

	private static boolean lit(int row) {
		return Dialogs.getInstance().isHighlighted(6, row);
	}

	@Test
	public void openListOpenAndCloseASideQuestDetailThenLeave() {
		giveSideQuests(1);
		Game.press(16);
		assertEquals(PANEL, Game.pixel(Game.screen, 20, 200));
		Game.press(2);
		assertTrue(lit(4));
		Game.press(2);
		assertTrue(lit(5));
		Game.press(65536);
		// The detail lies over the list, and the hint bar is gone.
		assertTrue(detailShown());
		// While the list shows, (20, 230) is black; under the detail it isn't.
		assertFalse(0 == Game.pixel(Game.screen, 20, 230));
		Game.press(131072);
		// Closing the detail puts the highlight on row 4, not on the side quest it came from.
		assertTrue(lit(4));
		assertFalse(detailShown());
		assertEquals(0, Game.pixel(Game.screen, 20, 230));
		// Two more backs leave the menu, and the panel colour is gone.
		Game.press(131072);
		Game.press(131072);
		assertFalse(PANEL == Game.pixel(Game.screen, 20, 200));
	}

	@Test
	public void downFromTheMainRowOnlyWithSideQuestsAndEmptyRowConfirmsNothing() {
		// The new game gave the main quest; zeroing its switch again leaves the list with no quest
		// at all.
		Switches.set(QuestLog.SWITCH, (short) 0);
		Game.press(16);
		Game.press(2);
		Game.press(2);
		assertTrue(lit(4));
		assertFalse(lit(5));
		// No quest given: confirming the main row opens nothing.
		Game.press(65536);
		assertFalse(detailShown());
	}

	@Test
	public void listScrollsPastTheEighthRowAndBack() {
		// Ten side quests fill rows 5 to 12, the list's eight side rows, with two to spare.
		giveSideQuests(10);
		Game.press(16);
		for (int i = 0; i < 12; i++) {
			Game.press(2);
		}
		// Twelve downs end on row 12; past it the list scrolls while the highlight stays.
		assertTrue(lit(12));
		for (int i = 0; i < 7; i++) {
			Game.press(1);
		}
		assertTrue(lit(5));
		Game.press(1);
		Game.press(1);
		// Two ups stay on row 5 while the list scrolls back; the third reaches the main row.
		assertTrue(lit(5));
		Game.press(1);
		assertTrue(lit(4));
	}

	@Test
	public void handedInQuestsAreGreyedAndTaggedAndOnesToHandInTagged() {
		// Value 3 marks side quest 0 handed in, value 2 side quest 1 ready to hand in.
		Switches.set(QuestLog.SWITCH + 2, (short) 3);
		Switches.set(QuestLog.SWITCH + 3, (short) 2);
		Game.press(16);
		Quest[] side = QuestLog.getInstance().getSideQuests();
		Font font = Font.getDefaultFont();
		// The text's width must match the name with its tag within 3 pixels, and its red
		// Colors.disabled's within 8.
		assertEquals(font.stringWidth(side[0].name + "(已提交)"), text(5)[0], 3);
		assertEquals(Colors.disabled >> 16, text(5)[1], 8);
		assertEquals(font.stringWidth(side[1].name + "(可提交)"), text(6)[0], 3);
		assertEquals(0xFF, text(6)[1], 8);
	}

	/** The width of the text on a side quest row, from its left edge, and its brightest red. */
	private static int[] text(int row) {
		// Side rows are 20 pixels apart from y 40: row 5 spans 40 to 57, row 6 60 to 77.
		int top = 8 + 32 + (row - 5) * 20;
		int[] found = { 0, 0 };
		for (int y = top; y < top + 18; y++) {
			for (int x = 24; x < 300; x++) {
				int red = Game.pixel(Game.screen, x, y) >> 16;
				// A pixel is text when its red exceeds the panel's 0x18 by more than 0x30, that is
				// above 0x48.
				if (red > (PANEL >> 16) + 0x30) {
					found[0] = Math.max(found[0], x - 24 + 1);
				}
				found[1] = Math.max(found[1], red);
			}
		}
		return found;
	}
}
