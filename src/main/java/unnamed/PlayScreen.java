package unnamed;

import javax.microedition.lcdui.Image;

/** The screen a loaded level is played on. Key 16 opens the quest menu, key 32 the shop. */
public final class PlayScreen extends Animation {
	/** Pixels the player walks in a frame. */
	private static final int STEP = 4;
	private MenuPanel menu;

	public void update() {
		Level level = GameScreen.level;
		// One event a frame, dispatched before anything else, even while a menu is open.
		Event event = EventQueue.getInstance().poll();
		if (event != null) {
			AnimationQueue.getInstance().dispatch(event);
		}
		// An open menu takes all input; back on its title row closes it.
		if (menu != null) {
			menu.update();
			if (menu.isIdle() && Input.isPressed(131072)) {
				menu.unload();
				menu = null;
				HintBar.hide();
			}
			return;
		}
		// A queued animation, such as a camera pan, moves the view itself.
		if (AnimationQueue.getInstance().update()) {
			return;
		}
		if (Input.isPressed(16)) {
			menu = new QuestMenu();
			menu.load();
			return;
		}
		if (Input.isPressed(32)) {
			SceneManager.getInstance().setScreen(new SmsPurchaseScreen());
			return;
		}
		// The camera follows after the step, then the map updates for the new view.
		walk(level.player, level.map);
		Camera.getInstance().follow();
		level.map.update(Camera.getInstance().position, false);
	}

	/** One step in the direction of the held arrow key (0 up, 1 down, 2 left, 3 right), unless the cell ahead is blocked. */
	private static void walk(Player player, TileMap map) {
		int dx = 0;
		int dy = 0;
		short direction;
		if (Input.isHeld(1)) {
			dy = -STEP;
			direction = 0;
		} else if (Input.isHeld(2)) {
			dy = STEP;
			direction = 1;
		} else if (Input.isHeld(4)) {
			dx = -STEP;
			direction = 2;
		} else if (Input.isHeld(8)) {
			dx = STEP;
			direction = 3;
		} else {
			return;
		}
		// Direction and facing both turn even when the step is blocked.
		player.setDirection(direction);
		player.setFacing(direction);
		// p is the player's own Point, so the companion is placed from it before setPosition moves
		// it.
		Point p = player.position;
		// The cell ahead is the one a step past the new position, so the player stops at its edge.
		if (!map.isBlockedAt(p.x + 2 * dx, p.y + 2 * dy)) {
			if (player.companion != null) {
				// The companion goes 16 pixels behind the old position, 20 behind the new.
				player.companion.position = new Point(p.x - 4 * dx, p.y - 4 * dy);
			}
			// Positions are narrowed to short.
			player.setPosition((short) (p.x + dx), (short) (p.y + dy));
		}
	}

	public void render(Painter painter) {
		Level level = GameScreen.level;
		Point camera = Camera.getInstance().position;
		painter.clear(0);
		level.map.paint(painter, camera.x, camera.y);
		// The clip is reopened after the map so actors draw across the screen.
		painter.graphics.setClip(0, 0, 320, 240);
		for (int i = 0; i < level.actors.length; i++) {
			if (level.actors[i] != null) {
				// Frame 0 for actor 0, the player; frame 1 for every other actor.
				drawActor(painter, level.actors[i], i == 0 ? 0 : 1, camera);
			}
		}
		if (level.player.companion != null) {
			drawActor(painter, level.player.companion, 2, camera);
		}
		if (menu != null) {
			// Menus draw on panel 6 whatever their own panel.
			Dialogs.getInstance().drawPanel(painter, 6);
			menu.render(painter);
			HintBar.render(painter);
		}
	}

	/** Draws the frame of the resource set's sprites with its feet at the actor's position. */
	private static void drawActor(Painter painter, Entity actor, int frame, Point camera) {
		Image sprites = ResourceLoader.getInstance().sprites;
		// Frame n is the 16-pixel column at x = 16n; anchor 33 is HCENTER | BOTTOM, so the feet
		// sit 8 pixels below the position.
		painter.graphics.drawRegion(sprites, frame * 16, 0, 16, 24, 0, actor.position.x - camera.x,
				actor.position.y - camera.y + 8, 33);
	}
}
