package unnamed;

/** The hint line at the foot of the screen for the current menu row. */
public final class HintBar {
	private static String text;

	/** Panel 0 is the game menu's title row (by menu id); panel 6 the quest rows, main then side. */
	public static void show(int panel, int row) {
		// Row 4 is the main quests' row; any other row of panel 6 is the side quests'.
		text = panel == 0 ? "任务：按下键进入列表" : row == 4 ? "主线任务：确认键查看详情" : "支线任务：确认键查看详情";
	}

	public static void hide() {
		text = null;
	}

	public static void render(Painter painter) {
		if (text != null) {
			painter.setColor(0x000000);
			// An 18-pixel bar along the bottom edge; the text is centred, anchor 17 being HCENTER
			// | TOP.
			painter.graphics.fillRect(0, 222, 320, 18);
			painter.setColor(Painter.DEFAULT_COLOR);
			painter.drawString(text, 160, 224, 17);
		}
	}
}
