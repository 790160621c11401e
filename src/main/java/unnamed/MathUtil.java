package unnamed;

public final class MathUtil {
	public static int clamp(int value, int min, int max) {
		// Expects min <= max; below min gives min, above max gives max.
		return value < min ? min : value > max ? max : value;
	}

	/** The flag bits of both, as SaveData.addFlags adds new bits to a slot. */
	public static int combine(byte flags, byte added) {
		// Bytes sign-extend: a negative flag byte sets every high bit of the result.
		return flags | added;
	}
}
