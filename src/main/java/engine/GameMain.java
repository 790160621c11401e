/*
 * Shows the game canvas, restores any saved game, applies default settings to the map, then starts
 * the first stage's level, from the save or anew, and only then starts the frame loop.
 */
package engine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.LoadingScreen;
import unnamed.SaveData;
import unnamed.SaveManager;
import unnamed.Settings;
import unnamed.TileMap;

/** The MIDlet: shows the game canvas and sets the game going in the town. */
public final class GameMain extends MIDlet {
	public static GameMain instance;
	private GameScreen screen;

	protected void startApp() {
		// startApp can run again after a pause, so this return keeps a second canvas and loop
		// thread from starting.
		if (screen != null) {
			return;
		}
		instance = this;
		screen = new GameScreen();
		Display.getDisplay(this).setCurrent(screen);
		boolean saved = SaveManager.load();
		TileMap.applySettings(new Settings());
		if (saved) {
			LoadingScreen.startAtPlayer(SaveData.stageStart[0][0]);
		} else {
			LoadingScreen.startNewGame(SaveData.stageStart[0][0]);
		}
		screen.start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
