package unnamed;

/** A list of the shop's items on some rows of a panel, scrolling when they don't all fit. */
public final class ItemMenu {
	public static final int TEXT_ON = 0xFFE060;
	public static final int TEXT_OFF = 0xFFFFFF;
	/** The selected item. */
	public int selected;
	/** The item on the first row. */
	private int top;
	private final short panel;
	private final short row;
	private final int rows;
	private final PurchaseListener listener;
	/** Up from the first item goes to the last, and down from the last to the first. */
	private final boolean wrap;

	public ItemMenu(short panel, short row, int rows, PurchaseListener listener, boolean wrap) {
		this.panel = panel;
		this.row = row;
		this.rows = rows;
		this.listener = listener;
		this.wrap = wrap;
	}

	public void init() {
		selected = 0;
		top = 0;
		Dialogs.getInstance().setPanel(panel, row);
	}

	/** The panel row of the selected item. */
	public int getSelected() {
		return row + selected - top;
	}

	public void update() {
		if (Input.isPressed(1)) {
			move(-1);
		} else if (Input.isPressed(2)) {
			move(1);
		} else if (Input.isPressed(327680)) {
			listener.onSelect(selected);
		} else if (Input.isPressed(131072)) {
			listener.onCancel();
		}
	}

	private void move(int by) {
		// The count comes from the shop's item names, so the menu always lists those.
		int count = SmsPurchaseScreen.getItemNames().length;
		int next = selected + by;
		if (next < 0 || next >= count) {
			if (!wrap) {
				return;
			}
			// Wrapping: with 6 items, -1 becomes (-1 + 6) % 6 = 5.
			next = (next + count) % count;
		}
		// The old row is cleared before selected and top change, as getSelected depends on both.
		Dialogs.getInstance().showPanel(panel, getSelected(), false);
		selected = next;
		if (selected < top) {
			top = selected;
		} else if (selected >= top + rows) {
			// Scrolls just enough: with 4 rows, top 0 and selected 4, top becomes 1.
			top = selected - rows + 1;
		}
		Dialogs.getInstance().showPanel(panel, getSelected(), true);
		listener.onHover(selected);
	}

	public void paint(Painter painter) {
		int count = SmsPurchaseScreen.getItemNames().length;
		// Stops at the last item when fewer than rows remain.
		for (int i = 0; i < rows && top + i < count; i++) {
			listener.drawItem(painter, panel, row + i, top + i);
		}
	}
}
