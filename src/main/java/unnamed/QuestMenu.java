/*
 * Drives a quest panel with three states: a top state that waits to be entered, a list state with
 * a cursor over one main-quest row and up to eight scrolling side-quest rows, and a detail state
 * for one quest. update() reads input each frame. Whenever the cursor changes it switches off
 * panel 4+cursor first, then switches on the new panel and hint, so highlight and cursor stay in
 * step. Cursor 0 is the main quest; cursors 1 to 8 are side rows whose list index is scroll +
 * cursor - 1. render() draws the main quest name, the visible side quests with status tags, and
 * the detail view on top.
 */
package unnamed;

public final class QuestMenu extends MenuPanel {
    private static final int QUEST_NAME = 0;
    private static final int QUEST_LIST = 1;
    private static final int QUEST_INFO = 2;

    private int state;
    private Quest[] mainQuests;
    private Quest[] sideQuests;
    private int cursor;
    private int scroll;
    private QuestDetail detailView;

    public QuestMenu() {
        super(6);
    }

    public void load() {
        state = QUEST_NAME;
        // State and scroll are reset here but cursor is not, so the old cursor is used to switch
        // off its panel on the next entry.
        HintBar.show(0, getMenuId());
        scroll = 0;
        mainQuests = QuestLog.getInstance().getMainQuests();
        sideQuests = QuestLog.getInstance().getSideQuests();
    }

    public void unload() {
    }

    public void update() {
        switch(state) {
            case QUEST_NAME:
                // Entering the list always starts on the main quest row: the old cursor's panel is
                // switched off before cursor is reset.
                if (Input.isPressed(327682)) {
                    state = QUEST_LIST;
                    Dialogs.getInstance().showPanel(6, 4 + cursor, false);
                    cursor = 0;
                    Dialogs.getInstance().showPanel(6, 4 + cursor, true);
                    HintBar.show(6, 4 + cursor);
                    return;
                }
                break;

            case QUEST_LIST:
                if (Input.isPressed(2)) {
                	// Moving down from the main quest goes to the first side quest with scroll
                	// reset, but only when side quests exist.
                	if (cursor == 0 && sideQuests != null && sideQuests.length > 0) {
	                	scroll = 0;
	                	Dialogs.getInstance().showPanel(6, 4 + cursor, false);
	                    cursor = 1;
	                    Dialogs.getInstance().showPanel(6, 4 + cursor, true);
	                    HintBar.show(6, 4 + cursor);
	                    return;
                	}
                	
                    // The current side quest has index scroll + cursor - 1, so this test means
                    // another one lies below. On row 8 the list scrolls instead, keeping cursor at
                    // most 8: with 10 side quests, cursor 8 and scroll 0 give 8 < 10, so scroll
                    // becomes 1; at scroll 2 the test 10 < 10 fails.
                    if (cursor + scroll < sideQuests.length) {
                    	if (cursor == 8) {
                    		scroll++;
                    		return;
                    	}
                    	Dialogs.getInstance().showPanel(6, 4 + cursor, false);
                        cursor++;
                        Dialogs.getInstance().showPanel(6, 4 + cursor, true);
                        HintBar.show(6, 4 + cursor);
                        return;
                    }
                } else if (Input.isPressed(1)) {
                    // Moving up from the main quest row leaves the list and returns to the top
                    // state.
                    if (cursor == 0) {
                        state = QUEST_NAME;
                        Dialogs.getInstance().showPanel(6, 4 + cursor, false);
                        HintBar.show(0, getMenuId());
                        return;
                    }

                    // Rows 2 to 8 just move up. On row 1 the list first scrolls back to 0, and
                    // only then does the cursor go to the main quest row.
                    if (cursor != 1) {
                        Dialogs.getInstance().showPanel(6, 4 + cursor, false);
                        cursor--;
                        Dialogs.getInstance().showPanel(6, 4 + cursor, true);
                        HintBar.show(6, 4 + cursor);
                        return;
                    }

                    if (scroll > 0) {
                        scroll--;
                        return;
                    }

                    Dialogs.getInstance().showPanel(6, 4 + cursor, false);
                    cursor--;
                    Dialogs.getInstance().showPanel(6, 4 + cursor, true);
                    HintBar.show(6, 4 + cursor);
                    return;
                } else if (Input.isPressed(327680)) {
                    Quest quest = null;
                    // The main row opens the first main quest, and side rows open index scroll +
                    // cursor - 1; nothing opens if that index is out of range.
                    if (cursor == 0) {
                    	if (mainQuests.length > 0) {
                    		quest = mainQuests[0];
                    	}
                    } else if (sideQuests.length > scroll + cursor - 1) {
                        quest = sideQuests[scroll + cursor - 1];
                    }

                    if (quest != null) {
                        detailView = new QuestDetail(quest);
                        detailView.open();
                        HintBar.hide();
                        state = QUEST_INFO;
                        return;
                    }

                    return;
                } else if (Input.isPressed(131072)) {
                    Input.reset();
                    state = QUEST_NAME;
                    Dialogs.getInstance().showPanel(6, 4 + cursor, false);
                    HintBar.show(0, getMenuId());
                    return;
                }
                break;

            case QUEST_INFO:
                // update(false) returns true once the detail view is done; the lists are then read
                // again from QuestLog and the cursor goes back to the main quest row.
                if (detailView.update(false)) {
                    Input.reset();
                    detailView = null;
                    state = QUEST_LIST;
                    mainQuests = QuestLog.getInstance().getMainQuests();
                    sideQuests = QuestLog.getInstance().getSideQuests();
                    Dialogs.getInstance().showPanel(6, 4 + cursor, false);
                    cursor = 0;
                    Dialogs.getInstance().showPanel(6, 4 + cursor, true);
                    HintBar.show(6, 4 + cursor);
                    return;
                }
        }
    }

    public boolean isIdle() {
        // Only the top state counts as idle.
        if (state == QUEST_NAME) {
            return true;
        }
        return false;
    }

    public int getMenuId() {
        return 5;
    }

    public void render(Painter painter) {
        if (mainQuests != null && mainQuests.length > 0) {
            Dialogs.getInstance().drawText(painter, mainQuests[0].name, Painter.DEFAULT_COLOR, 6, 4, 6);
        }
        
        for(int row = 0; row < 8; ++row) {
            int index = scroll + row;
            if (sideQuests.length > index) {
                int color = Painter.DEFAULT_COLOR;
                StringBuffer text = new StringBuffer();
                text.append(sideQuests[index].name);
                // Status 3 adds a submitted tag and greys the row; status 2 adds a can-submit tag.
                if (sideQuests[index].status == 3) {
                	text.append("(已提交)");
                    color = Colors.disabled;
                } else if (sideQuests[index].status == 2) {
                    text.append("(可提交)");
                }

                Dialogs.getInstance().drawText(painter, text.toString(), color, 6, 5 + row, 6);
            }
        }

        if (detailView != null) {
            detailView.render(painter);
        }
    }
}
