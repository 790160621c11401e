package unnamed;

public final class Player extends Entity {
	public Entity companion;
	public short direction;
	public short facing;
	private short[] spawn;

	/** Takes the spawn point and direction from the actor's data; the pet comes once bought. */
	public void init(short[] data) {
		// The actor's row is kept, not copied, for placeAtSpawn.
		spawn = data;
		direction = facing = data[2];
		// Item 1 is the pet; when it isn't bought, an earlier companion stays.
		if (Shop.getInstance().isBought(1)) {
			companion = new Entity();
		}
	}

	public void placeAtSpawn() {
		setPosition(spawn[0], spawn[1]);
	}

	public void setPosition(short x, short y) {
		position.x = x;
		position.y = y;
	}

	public void setDirection(short direction) {
		this.direction = direction;
	}

	public void setFacing(short facing) {
		this.facing = facing;
	}
}
