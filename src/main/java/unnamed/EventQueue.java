/*
 * A first-in, first-out queue of events with one shared instance made on first use; add appends,
 * poll removes the oldest, and clear drops all of them.
 */
package unnamed;

import java.util.Vector;

/** Events waiting for the play screen to dispatch them, oldest first. */
public final class EventQueue {
	private static EventQueue instance;
	private final Vector events = new Vector();

	public static EventQueue getInstance() {
		if (instance == null) {
			instance = new EventQueue();
		}
		return instance;
	}

	public void add(Event event) {
		events.addElement(event);
	}

	/**
	 * Answers null when the queue is empty.
	 */
	public Event poll() {
		if (events.isEmpty()) {
			return null;
		}
		Event event = (Event) events.elementAt(0);
		events.removeElementAt(0);
		return event;
	}

	public void clear() {
		events.removeAllElements();
	}
}
