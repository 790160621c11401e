package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The full-screen 320x240 canvas and the game loop: 20 frames a second. */
public final class GameScreen extends Canvas implements Runnable {
	/** The level being loaded or played. */
	public static Level level;

	public GameScreen() {
		// Full-screen mode gives the game the whole display.
		setFullScreenMode(true);
	}

	public void start() {
		new Thread(this).start();
	}

	public void run() {
		while (true) {
			long frameStart = System.currentTimeMillis();
			SceneManager.getInstance().update();
			// Presses are cleared after the update and before painting, so a press counts in one
			// update only.
			Input.reset();
			repaint();
			serviceRepaints();
			// A frame takes 50 ms: a 20 ms update sleeps 30. An overlong frame still sleeps 1 ms
			// so other threads get a turn.
			long rest = 50 - (System.currentTimeMillis() - frameStart);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException ex) {
				// An interrupt ends the loop.
				return;
			}
		}
	}

	protected void paint(Graphics graphics) {
		SceneManager.getInstance().render(new Painter(graphics));
	}

	protected void keyPressed(int keyCode) {
		Input.keyPressed(toMask(keyCode));
	}

	protected void keyReleased(int keyCode) {
		Input.keyReleased(toMask(keyCode));
	}

	/** Soft keys -6 (confirm) and -7 (back), 1 the quest menu, 3 the shop, arrows and fire. */
	private int toMask(int keyCode) {
		// These codes are checked before getGameAction, so they never answer as a game action.
		switch (keyCode) {
		case -6:
			return 65536;
		case -7:
			return 131072;
		case KEY_NUM1:
			return 16;
		case KEY_NUM3:
			return 32;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return 1;
		case DOWN:
			return 2;
		case LEFT:
			return 4;
		case RIGHT:
			return 8;
		case FIRE:
			return 262144;
		}
		// Other keys give mask 0, which sets no bit.
		return 0;
	}
}
