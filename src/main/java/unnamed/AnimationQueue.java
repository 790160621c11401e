package unnamed;

import java.util.Vector;

/** Runs queued animations one at a time, each started at its turn. */
public final class AnimationQueue {
	private static AnimationQueue instance;
	private final Vector queue = new Vector();
	private Animation current;

	public static AnimationQueue getInstance() {
		if (instance == null) {
			instance = new AnimationQueue();
		}
		return instance;
	}

	/**
	 * A queued animation waits until the current one leaves through next().
	 */
	public void add(Animation animation) {
		queue.addElement(animation);
	}

	/**
	 * The current animation is dropped without its pause hook.
	 */
	public void clear() {
		queue.removeAllElements();
		current = null;
	}

	/** Updates the current animation, starting the first queued one if none runs; answers whether one runs. */
	public boolean update() {
		if (current == null && !queue.isEmpty()) {
			next();
		}
		if (current != null) {
			current.update();
		}
		return current != null;
	}

	/** Leaves the current animation and starts the next one, if any. */
	public void next() {
		// The leaving animation is paused before the next one starts, so their hooks never
		// overlap.
		if (current != null) {
			current.pause();
		}
		current = null;
		if (!queue.isEmpty()) {
			// Oldest first.
			current = (Animation) queue.elementAt(0);
			queue.removeElementAt(0);
			current.start();
		}
	}

	/** An event goes to the running animation, else straight to the level. */
	public void dispatch(Event event) {
		if (current != null) {
			current.dispatch(event);
		} else {
			GameScreen.level.handleEvent(event);
		}
	}
}
