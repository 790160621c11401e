package unnamed;

/** A screen or a queued animation: SceneManager and AnimationQueue call the hooks it overrides. */
public abstract class Animation {
	/** The screen that the current one replaced, which back() returns to. */
	public static Animation previous;
	/**
	 * True when previous holds a screen; back() with none sets a null screen.
	 */
	public static boolean hasPrevious;

	public static void showMessage(String text) {
		Overlay.getInstance().message = text;
	}

	/**
	 * setScreen makes the screen being left the new previous, so two backs return to the starting
	 * screen.
	 */
	public static void back() {
		SceneManager.getInstance().setScreen(previous);
	}

	public void load() {
	}

	public void unload() {
	}

	public void update() {
	}

	public void render(Painter painter) {
	}

	public void start() {
	}

	public void pause() {
	}

	public void dispatch(Event event) {
	}
}
