package unnamed;

/**
 * Key state by mask: 1 up, 2 down, 4 left, 8 right, 16 quest menu, 32 shop, 65536 confirm soft
 * key, 131072 back soft key, 262144 fire.
 */
public final class Input {
	/** While off, no key answers as pressed or held. */
	public static boolean enabled = true;
	/**
	 * pressed lasts until reset, so a tap between frames is still seen; held follows the key.
	 */
	private static int pressed;
	private static int held;

	/**
	 * Synchronized because key events come on another thread than the game loop.
	 */
	public static synchronized void keyPressed(int mask) {
		pressed |= mask;
		held |= mask;
	}

	public static synchronized void keyReleased(int mask) {
		held &= ~mask;
	}

	/** Pressed since the last reset; the game loop resets after each frame. */
	public static boolean isPressed(int mask) {
		// A mask of -1 has every bit set and matches any key.
		return enabled && (pressed & mask) != 0;
	}

	public static boolean isHeld(int mask) {
		return enabled && (held & mask) != 0;
	}

	public static synchronized void reset() {
		pressed = 0;
	}
}
