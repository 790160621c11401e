/*
 * Shows a tip and a progress bar while the level loads on a background thread, then sets up the
 * player and camera and switches to the play screen. Each of the three static entry points records
 * a start mode in static fields: 0 is a new game, 1 is the town cell and 2 is a given position and
 * direction. enterState() then makes sure a Level exists, sets its id and installs a new
 * LoadingScreen. load() starts the thread, which sets ready once Level.load() returns. The next
 * update() runs initLevel() on its own thread and changes screens. The bar advances in fixed steps
 * and is not tied to the loading work.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Animation {
    
    /**
     * Volatile because the loader thread writes it while update() reads it.
     */
    private volatile boolean ready;
    
    private int progress;
    
    private Image backgroundImage;
    
    private Image barImage;
    
    private Image endImage;
    
    private String[] tipLines;
    
    private static int mode;
    
    private static int startX;
    
    private static int startY;
    
    private static int startDir;
    
    private static void enterState(int id) {
		if (GameScreen.level == null) {
			GameScreen.level = new Level(id);
		}
		
		GameScreen.level.id = id;
		SceneManager.getInstance().setScreen(new LoadingScreen());
	}
    
    public static void startNewGame(int id) {
		Session.reset();
		
		if (GameScreen.level != null) {
			GameScreen.level.player = null;
			
			// Clears only the first actor slot, the one initLevel() fills with the player in modes
			// 0 and 1.
			for (int i = 0; i < 1; ++i) {
				GameScreen.level.actors[i] = null;
			}
		}
		
		mode = 0;
		enterState(id);
	}
	
	public static void startFromPosition(int id, int x, int y, int dir) {
		LoadingScreen.startX = x;
		LoadingScreen.startY = y;
		startDir = dir;
		mode = 2;
		enterState(id);
	}
	
	public static void startAtPlayer(int id) {
		// Turns the town tile cell into the pixel centre of that 16-pixel tile, the same formula
		// as SaveData.townPixel.
		LoadingScreen.startX = (SaveData.townCell.x * 16) + 8;
		LoadingScreen.startY = (SaveData.townCell.y * 16) + 8;
		mode = 1;
		enterState(id);
	}
	
	private static void initLevel() {
		Overlay.getInstance().clear();
		ResourceLoader.getInstance().prepare(GameScreen.level.resourceId);
		Camera.getInstance().reset();
		Session.enterLevel();
		EffectManager.getInstance().clear();
		EventQueue.getInstance().clear();
		
		switch (mode) {
			case 0:
				GameScreen.level.player = new Player();
				GameScreen.level.player.init(GameScreen.level.actorData[0]);
				GameScreen.level.actors[0] = GameScreen.level.player;
				GameScreen.level.start();
				// The player is put at its spawn only after level.start(), and the new-game story
				// step runs last.
				GameScreen.level.player.placeAtSpawn();
				Story.beginNewGame();
				break;
			case 1:
				GameScreen.level.player = new Player();
				GameScreen.level.player.init(GameScreen.level.actorData[0]);
				GameScreen.level.player.setPosition((short) LoadingScreen.startX, (short) LoadingScreen.startY);
				GameScreen.level.actors[0] = GameScreen.level.player;
				GameScreen.level.start();
				Story.enterTown();
				break;
			case 2:
				// Mode 2 reuses the existing GameScreen.level.player, so it must already be set,
				// and moves it only after start().
				GameScreen.level.start();
				GameScreen.level.player.setPosition((short) LoadingScreen.startX, (short) LoadingScreen.startY);
				GameScreen.level.player.setDirection((short) LoadingScreen.startDir);
				GameScreen.level.player.setFacing((short) LoadingScreen.startDir);
				break;
			default:
				break;
		}
		
		// A companion, if present, is placed on the player's position.
		if (GameScreen.level.player.companion != null) {
			GameScreen.level.player.companion.position.x = GameScreen.level.player.position.x;
			GameScreen.level.player.companion.position.y = GameScreen.level.player.position.y;
		}
		
		// The camera was reset to 0,0 above, so this first follow() centres y but can leave x up
		// to 84 pixels short of centred.
		Camera.getInstance().setFollowTarget(GameScreen.level.player, 15);
		Camera.getInstance().follow();
		GameScreen.level.map.update(Camera.getInstance().position, true);
	}

    public void load() {
        backgroundImage = Resources.loadImage("/img/loadBg.png");
        barImage = Resources.loadImage("/img/loadBar.png");
        endImage = Resources.loadImage("/img/loadEnd.png");
        ready = false;
        progress = 0;
        tipLines = Resources.split(TipText.next(), '\n');
        (new Thread() {
            // Level.load() runs off the update thread, and ready is set only after it returns.
            public final void run() {
                GameScreen.level.load();
                setReady(LoadingScreen.this, true);
            }
        }).start();
    }
    
    public void unload() {
        backgroundImage = null;
        barImage = null;
        endImage = null;
        tipLines = null;
    }
    
    public void update() {
        if (!ready) {
            // While waiting, the bar grows 3 per frame up to 100; it reaches 15, where render
            // starts drawing, after 5 frames.
            progress += 3;
            progress = Math.min(100, progress);
        } else {
            // Level setup runs here, on the update thread, once the loader has finished.
            initLevel();
            SceneManager.getInstance().setScreen(new PlayScreen());
        }
    }
    
    public void render(Painter painter) {
        painter.clear(0);
        if (progress >= 15) {
            painter.graphics.setColor(49150);
            painter.drawString("提示", 160, 80 - Painter.getFontHeight(), 33);
            painter.drawLines(tipLines, 160, 80, 200, 17);
            // Fill width in pixels: at progress 50 with a 200-pixel bar image, i is 100.
            int i = (progress * barImage.getWidth()) / 100;
            painter.drawImage(backgroundImage, 160, 240, 33);
            painter.drawImage(endImage, 30 + i, 225, 6);
            // The clip limits the bar image to its first i pixels, revealing it from left to
            // right.
            painter.graphics.setClip(30, 227 - barImage.getHeight(), i, barImage.getHeight());
            painter.drawImage(barImage, 30, 227, 36);
        }
    }

    public static boolean setReady(LoadingScreen screen, boolean ready) {
        screen.ready = ready;
        return ready;
    }
}
