package unnamed;

/** The shop items bought, one bit each, saved by SaveManager. */
public final class Shop {
	private static Shop instance;
	int bought;

	public static Shop getInstance() {
		if (instance == null) {
			instance = new Shop();
		}
		return instance;
	}

	public boolean isBought(int item) {
		return (bought & 1 << item) != 0;
	}

	public void buy(int item, int price) {
		// The item must be 0 to 31; buying twice changes nothing.
		bought |= 1 << item;
	}
}
