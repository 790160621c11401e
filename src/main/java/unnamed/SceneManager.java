package unnamed;

public final class SceneManager {
	private static SceneManager instance;
	Animation screen;

	public static SceneManager getInstance() {
		if (instance == null) {
			instance = new SceneManager();
		}
		return instance;
	}

	public void setScreen(Animation next) {
		if (screen != null) {
			// The old screen unloads before the new one loads.
			screen.unload();
		}
		// The screen being left becomes previous, for Animation.back.
		Animation.previous = screen;
		Animation.hasPrevious = screen != null;
		screen = next;
		// next is already current when its load runs.
		next.load();
	}

	/** Back to the play screen of the loaded level. */
	public void showScene() {
		setScreen(new PlayScreen());
	}

	public void update() {
		// A message shown over the screen holds it until a key closes the message.
		if (!Overlay.getInstance().update() && screen != null) {
			screen.update();
		}
	}

	public void render(Painter painter) {
		if (screen != null) {
			screen.render(painter);
		}
		// The overlay draws last, over the screen.
		Overlay.getInstance().render(painter);
	}
}
