package unnamed;

/**
 * status is refreshed from the quest's switch each time QuestLog lists quests.
 */
public final class Quest {
	public boolean main;
	public String name;
	public String description;
	/** 0 not given, 1 given, 2 can hand in, 3 handed in. */
	public int status;
}
