package unnamed;

/**
 * Holds constants only; nothing in it plays a sound.
 */
public final class Sounds {
	/** The item that the buy sound stands for: the shop's item 0 grants five of it. */
	public static final int SOUND_BUY = 0;
}
