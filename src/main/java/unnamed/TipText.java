package unnamed;

import java.io.IOException;

/** The loading screen's tips, from /res/tips.bin (a count, then each tip), in turn. */
public final class TipText {
	private static String[] tips;
	private static int index;

	public static String next() {
		if (tips == null) {
			try {
				DataStream stream = new DataStream("/res/tips.bin");
				tips = new String[stream.readShort()];
				for (int i = 0; i < tips.length; i++) {
					tips[i] = stream.readString();
				}
				stream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				// A failed read leaves tips null, so the next call reads the file again.
				return "";
			}
		}
		// The index moves before the read, so the first call gives tips[1]; with one tip, always
		// tips[0].
		index = (index + 1) % tips.length;
		return tips[index];
	}
}
