package unnamed;

public final class GameContext {
	private static GameContext instance;
	/** The number of tiles in /res/maps/config.atoms. */
	public short tileCount = 8;

	/**
	 * Built on first use; tileCount is 8 until something sets it.
	 */
	public static GameContext getInstance() {
		if (instance == null) {
			instance = new GameContext();
		}
		return instance;
	}
}
