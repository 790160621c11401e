package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * The quests of /res/quests.bin (a count, then for each: 1 if main, its name and description).
 * Quest i's state is switch SWITCH + i.
 */
public final class QuestLog {
	public static final int SWITCH = 100;
	private static QuestLog instance;
	private Quest[] quests;

	private QuestLog() {
		try {
			DataStream stream = new DataStream("/res/quests.bin");
			// The count is a short. A failure is only printed; quests read before it stay.
			quests = new Quest[stream.readShort()];
			for (int i = 0; i < quests.length; i++) {
				quests[i] = new Quest();
				quests[i].main = stream.readByte() == 1;
				quests[i].name = stream.readString();
				quests[i].description = stream.readString();
			}
			stream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static QuestLog getInstance() {
		if (instance == null) {
			instance = new QuestLog();
		}
		return instance;
	}

	/** The main quests given, the current one (not handed in) first. */
	public Quest[] getMainQuests() {
		return given(true);
	}

	public Quest[] getSideQuests() {
		return given(false);
	}

	private Quest[] given(boolean main) {
		Vector list = new Vector();
		for (int i = 0; i < quests.length; i++) {
			Quest quest = quests[i];
			// Status is reread from the switches on each call, so the lists follow the current
			// game.
			quest.status = Switches.get(SWITCH + i);
			if (quest.main == main && quest.status > 0) {
				if (main && quest.status < 3) {
					// Unfinished main quests go to the front, later ones first: active 0 and 3
					// list as 3, 0, then finished ones in file order.
					list.insertElementAt(quest, 0);
				} else {
					list.addElement(quest);
				}
			}
		}
		Quest[] result = new Quest[list.size()];
		list.copyInto(result);
		return result;
	}
}
