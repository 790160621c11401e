package unnamed;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Test helper: brings up the emulator's device with no window and runs game frames as GameScreen does. */
final class Game {
	private static boolean started;
	static final Image screen;

	static {
		// Set before the emulator starts, so no AWT window is opened.
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[0]);
		// 320 by 240, the screen size that the tests' halves 160 and 120 come from.
		screen = Image.createImage(320, 240);
	}

	/** Starts the game's level as the program does, with no save, and runs until the play screen. */
	static void newGame() {
		TileMap.applySettings(new Settings());
		LoadingScreen.startNewGame(SaveData.stageStart[0][0]);
		untilPlay();
	}

	static void untilPlay() {
		// Sleeping gives the loading its time; after 2000 tries this returns even if play never
		// came.
		for (int i = 0; i < 2000 && !(SceneManager.getInstance().screen instanceof PlayScreen); i++) {
			frames(1);
			sleep();
		}
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			SceneManager.getInstance().update();
			Input.reset();
			SceneManager.getInstance().render(new Painter(screen.getGraphics()));
		}
	}

	static void press(int mask) {
		Input.keyPressed(mask);
		frames(1);
		Input.keyReleased(mask);
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is masked off so colours compare as 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}

	static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException ex) {
		}
	}
}
