/*
 * A single grey colour constant in 0xRRGGBB form.
 */
package unnamed;

public final class Colors {
	public static final int disabled = 0x808080;
}
