package unnamed;

public final class Story {
	/** A new game opens with a pan across the town, after the first main quest is given. */
	public static void beginNewGame() {
		// Runs first so the first main quest is given before the pan is queued.
		enterTown();
		// The pan's x is the view's centre, so pixelWidth - 160 ends the view at the map's right
		// edge.
		AnimationQueue.getInstance().add(new CameraPan(GameScreen.level.map.pixelWidth - 160,
				GameScreen.level.player.position.y, 16));
	}

	/** In town the first main quest is given, if it hasn't been. */
	public static void enterTown() {
		if (Switches.get(QuestLog.SWITCH) == 0) {
			Switches.set(QuestLog.SWITCH, (short) 1);
		}
	}
}
