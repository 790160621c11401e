/*
 * Loads an image resource, returning null after printing the error if it can't be read, and splits
 * text at a separator.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Resources {
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static String[] split(String text, char separator) {
		Vector parts = new Vector();
		int start = 0;
		for (int end = text.indexOf(separator); end >= 0; end = text.indexOf(separator, start)) {
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		// The text after the last separator is always added, so n separators give n+1 parts and
		// empty parts are kept: "a,,b" splits to a, an empty string, and b.
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
