package unnamed;

/** The game's numbered flags and counters (quest states from QuestLog.SWITCH on), saved by SaveManager. */
public final class Switches {
	/**
	 * 128 slots: an id outside 0 to 127 throws ArrayIndexOutOfBoundsException.
	 */
	static final short[] values = new short[128];

	public static short get(int id) {
		return values[id];
	}

	public static void set(int id, short value) {
		values[id] = value;
	}
}
