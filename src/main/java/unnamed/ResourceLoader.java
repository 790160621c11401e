package unnamed;

import javax.microedition.lcdui.Image;

/** The actor sprites of a level's resource set: /img/actors<id>.png, 16x24 frames (player, others, pet). */
public final class ResourceLoader {
	private static ResourceLoader instance;
	/**
	 * -1 matches no set, so the first prepare always loads.
	 */
	private int loadedId = -1;
	public Image sprites;

	public static ResourceLoader getInstance() {
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}

	public void prepare(int id) {
		if (id != loadedId) {
			// On a failed load sprites is null and the id still counts as loaded, so it isn't
			// retried.
			sprites = Resources.loadImage("/img/actors" + id + ".png");
			loadedId = id;
		}
	}
}
