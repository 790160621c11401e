package unnamed;

import java.util.Vector;

/** The visual effects running on a level; nothing in this part of the game starts one yet. */
public final class EffectManager {
	private static EffectManager instance;
	private final Vector effects = new Vector();

	public static EffectManager getInstance() {
		if (instance == null) {
			instance = new EffectManager();
		}
		return instance;
	}

	/**
	 * Empties the list; the one instance stays and is reused.
	 */
	public void clear() {
		effects.removeAllElements();
	}
}
