package unnamed;

import java.io.IOException;

public final class Level {
	public int id;
	public int resourceId;
	public TileMap map;
	public Player player;
	/** The player is actor 0; the others come from the level's data at start. */
	public Entity[] actors = new Entity[16];
	/** One {x, y, direction} for each actor of the level, in pixels; the player's first. */
	public short[][] actorData;

	public Level(int id) {
		this.id = id;
	}

	/**
	 * Reads /res/maps/<id>.map: the resource set, the actor count and data, then the map's
	 * header; then the map loads its layers and tiles.
	 */
	public void load() {
		try {
			DataStream stream = new DataStream("/res/maps/" + id + ".map");
			resourceId = stream.readByte();
			// The count is a signed byte, so at most 127 actors; each direction is one byte too.
			actorData = new short[stream.readByte()][3];
			for (int i = 0; i < actorData.length; i++) {
				actorData[i][0] = stream.readShort();
				actorData[i][1] = stream.readShort();
				actorData[i][2] = stream.readByte();
			}
			if (map != null) {
				// The old map is released before its replacement is built.
				map.release();
			}
			map = new TileMap();
			map.loadHeader(stream);
			// The map's own data is read after this stream is closed.
			stream.close();
			map.load();
		} catch (IOException ex) {
			// A failure is only printed; fields read before it keep their new values.
			ex.printStackTrace();
		}
	}

	/** Puts the level's other actors where its data places them. */
	public void start() {
		// Slot 0, the player's, is left as it is; slots past the data's count become null, and
		// data past 16 actors is ignored.
		for (int i = 1; i < actors.length; i++) {
			actors[i] = null;
			if (i < actorData.length) {
				actors[i] = new Entity();
				actors[i].position = new Point(actorData[i][0], actorData[i][1]);
			}
		}
	}

	/** An event turns on its switch. */
	public void handleEvent(Event event) {
		Switches.set(event.id, (short) 1);
	}
}
