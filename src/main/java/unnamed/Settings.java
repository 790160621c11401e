package unnamed;

/** The game's options, one bit each; none is on unless set. */
public final class Settings {
	public int options;

	public boolean isEnabled(int option) {
		// Options count from 0: option 0 is bit 1, option 3 is bit 8.
		return (options & 1 << option) != 0;
	}
}
