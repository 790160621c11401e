package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Tile {
	public Image image;

	/** A tile's record: the length of its PNG image, then the image. */
	public static Tile read(DataStream stream) throws IOException {
		byte[] png = new byte[stream.readShort()];
		stream.readFully(png);
		Tile tile = new Tile();
		// Bytes that don't decode as an image make createImage throw IllegalArgumentException.
		tile.image = Image.createImage(png, 0, png.length);
		return tile;
	}

	public void unload() {
		// Only the image goes; the Tile stays in place and can be compared by identity.
		image = null;
	}
}
