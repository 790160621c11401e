package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A resource of the game's data read as a DataInputStream; strings are in UTF form. */
public final class DataStream extends DataInputStream {
	public DataStream(String resource) throws IOException {
		super(open(resource));
	}

	private static InputStream open(String resource) throws IOException {
		InputStream in = DataStream.class.getResourceAsStream(resource);
		// A missing resource fails as an IOException naming it, so callers handle it like a read
		// error.
		if (in == null) {
			throw new IOException(resource);
		}
		return in;
	}

	/**
	 * readUTF reads a two-byte length, then modified UTF-8.
	 */
	public String readString() throws IOException {
		return readUTF();
	}
}
