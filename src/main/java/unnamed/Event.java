package unnamed;

public final class Event {
	/** The switch that the event turns on when the level handles it. */
	public final int id;

	/**
	 * Any int is taken; the level sets that switch to 1.
	 */
	public Event(int id) {
		this.id = id;
	}
}
