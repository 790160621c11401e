package unnamed;

public interface PurchaseListener {
	/**
	 * ItemMenu passes item indices from 0 in the shop's list order.
	 */
	void onHover(int itemId);

	void onSelect(int itemId);

	void onCancel();

	/** Draws the item's entry on the panel's row. */
	void drawItem(Painter painter, int panel, int row, int itemId);
}
