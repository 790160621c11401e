/*
 * An int of bit flags, where has needs every given bit set.
 */
package unnamed;

public final class Flags {
	public int value;

	public void set(int value) {
		this.value = value;
	}

	public boolean has(int bits) {
		return (value & bits) == bits;
	}
}
