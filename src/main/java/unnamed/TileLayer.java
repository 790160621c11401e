package unnamed;

import java.io.IOException;

/** One layer of a map: each cell's value v picks the layer's v-th tile; 0 is an empty cell. */
public final class TileLayer {
	private final TileMap map;
	private byte[] cells;
	private short[] tileIds;

	public TileLayer(TileMap map, byte[] cells) {
		this.map = map;
		this.cells = cells;
	}

	/**
	 * The stream holds a count of tile sets, then for each its code, its size and that many tile
	 * numbers. The layer takes the set of its code and marks its tiles to be loaded.
	 */
	public void load(DataStream stream, byte code) throws IOException {
		// The map's tiles to load, one bit per tile number, 64 numbers to a long.
		long[] mask = TileMap.getPendingMask(map);
		// Every set is read, even after a match, so the stream ends past this record.
		for (int sets = stream.read(); sets > 0; sets--) {
			byte setCode = stream.readByte();
			short[] ids = new short[stream.read()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = stream.readShort();
			}
			if (setCode == code) {
				tileIds = ids;
				for (int i = 0; i < ids.length; i++) {
					// Tile n sets bit n % 64 of word n / 64: tile 70 sets bit 6 of mask[1].
					mask[ids[i] / 64] |= 1L << ids[i] % 64;
				}
			}
		}
	}

	public void setTile(int index, byte value) {
		cells[index] = value;
	}

	public void paint(Painter painter, int x, int y, int cellIndex) {
		// & 0xFF reads the byte as 0 to 255, so values over 127 stay positive.
		int value = cells[cellIndex] & 0xFF;
		if (value != 0) {
			// Value v is the layer's v-th tile, at tileIds[v - 1], since 0 is an empty cell.
			painter.drawImage(TileMap.tiles[tileIds[value - 1]].image, x, y, 20);
		}
	}

	public void release() {
		cells = null;
		tileIds = null;
	}
}
