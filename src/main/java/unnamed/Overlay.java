package unnamed;

/** What is drawn over the current screen: the message of Animation.showMessage. */
public final class Overlay {
	private static Overlay instance;
	public String message;

	public static Overlay getInstance() {
		if (instance == null) {
			instance = new Overlay();
		}
		return instance;
	}

	public void clear() {
		message = null;
	}

	/** Answers true while a message is shown; any key closes it. */
	public boolean update() {
		// -1 matches any key; the frame that closes the message still holds the screen.
		if (message != null && Input.isPressed(-1)) {
			message = null;
			Input.reset();
			return true;
		}
		return message != null;
	}

	public void render(Painter painter) {
		if (message != null) {
			painter.graphics.setClip(0, 0, 320, 240);
			painter.setColor(0x202040);
			painter.graphics.fillRect(30, 90, 260, 60);
			painter.setColor(Painter.DEFAULT_COLOR);
			painter.graphics.drawRect(30, 90, 259, 59);
			painter.drawLines(new String[] { message }, 160, 112, 240, 17);
		}
	}
}
