package unnamed;

/** The shop's item 5 archives the game: a paid one is saved at once. */
public final class Archive {
	/**
	 * An unpaid call saves nothing.
	 */
	public static void archive(boolean paid) {
		if (paid) {
			SaveManager.save();
		}
	}
}
