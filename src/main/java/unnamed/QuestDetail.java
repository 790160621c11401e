package unnamed;

/** One quest's name and description over the quest menu, on panel 34, until back closes it. */
public final class QuestDetail {
	private final Quest quest;
	private boolean closed;

	public QuestDetail(Quest quest) {
		this.quest = quest;
	}

	public void open() {
		// Reopening starts fresh, with the description row highlighted.
		closed = false;
		Dialogs.getInstance().setPanel(34, 5);
	}

	/** Answers true once closed, with back or at once when close is true. */
	public boolean update(boolean close) {
		// Once closed, it stays closed until open() is called again.
		if (close || Input.isPressed(131072)) {
			closed = true;
		}
		return closed;
	}

	public void render(Painter painter) {
		Dialogs.getInstance().drawPanel(painter, 34);
		// Anchor 3 centres the name across row 4.
		Dialogs.getInstance().drawText(painter, quest.name, ItemMenu.TEXT_ON, 34, 4, 3);
		Dialogs.getInstance().drawWrapped(painter, quest.description, Painter.DEFAULT_COLOR, 34, 5);
	}
}
