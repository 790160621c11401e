package unnamed;

/** The player's state that goes with the game rather than with a level: saved by SaveManager. */
public final class Session {
	/** The switch of the event that the shop's item 3 starts: it gives quest 2, a side quest. */
	public static final int SHOP_EVENT = QuestLog.SWITCH + 2;
	public static int money;
	public static int energy;
	public static Inventory items = new Inventory();

	public static void reset() {
		// Starting over gives a fresh Inventory; purchases and switches are left as they are.
		money = 0;
		energy = 0;
		items = new Inventory();
	}

	/** Animations queued on the last level don't run on the next. */
	public static void enterLevel() {
		AnimationQueue.getInstance().clear();
	}

	public static void unlockPet() {
		Player player = GameScreen.level.player;
		player.companion = new Entity();
		// The pet appears on the player and falls behind at the first step.
		player.companion.position = new Point(player.position.x, player.position.y);
	}

	public static void addEnergy(int amount) {
		energy += amount;
	}

	public static void addMoney(int amount) {
		money += amount;
	}

	public static void startEvent() {
		// The event's switch is 102 (SWITCH 100 + 2); PlayScreen dispatches it on a later frame.
		EventQueue.getInstance().add(new Event(SHOP_EVENT));
	}
}
