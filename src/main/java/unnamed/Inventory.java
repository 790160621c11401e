/*
 * Counts for item numbers 0 to 7, and add changes one of them.
 */
package unnamed;

public final class Inventory {
	public final short[] counts = new short[8];

	public void add(int item, int count) {
		counts[item] += count;
	}
}
