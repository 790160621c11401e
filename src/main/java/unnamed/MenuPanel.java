package unnamed;

/** A panel of the game menu, drawn on its panel of Dialogs. */
public abstract class MenuPanel extends Animation {
	public final int panel;

	/**
	 * PlayScreen draws Dialogs panel 6 under any open menu, whatever panel holds.
	 */
	public MenuPanel(int panel) {
		this.panel = panel;
	}

	public abstract int getMenuId();

	/** True on the panel's title row, where back leaves the menu. */
	public abstract boolean isIdle();
}
