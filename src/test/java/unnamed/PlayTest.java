package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlayTest {
	@Before
	public void newGame() {
		Game.newGame();
		// A new game queues its opening pan; clearing leaves the camera to the test.
		AnimationQueue.getInstance().clear();
	}

	@After
	public void plainMode() {
		// TileMap's settings are static; the scaled test's mode must not leak.
		TileMap.applySettings(new Settings());
	}

	@Test
	public void playerWalksCameraFollowsAndBlockedCellStops() {
		Player player = GameScreen.level.player;
		Camera camera = Camera.getInstance();
		assertEquals(136, player.position.x);
		Input.keyPressed(8);
		// 30 frames move him from 136 to 256: 4 pixels a frame.
		Game.frames(30);
		Input.keyReleased(8);
		assertEquals(256, player.position.x);
		assertEquals(3, player.facing);
		// Walking, the camera keeps him at the screen's centre, x 160.
		assertEquals(player.position.x - 160, camera.position.x);

		// Up the column to the trees of row 0: he stops a step short of them, the view at the top.
		Input.keyPressed(1);
		Game.frames(80);
		Input.keyReleased(1);
		assertEquals(20, player.position.y);
		// The camera stops at the map's top.
		assertEquals(0, camera.position.y);
		// The sprite sheet's pixel shows where he stands: the player is drawn over the tiles.
		assertEquals(Game.pixel(ResourceLoader.getInstance().sprites, 8, 12),
				Game.pixel(Game.screen, player.position.x - camera.position.x, 20));
	}

	@Test
	public void cameraClampsFollowsWithLimitAndCentresSmallMap() {
		Camera camera = Camera.getInstance();
		camera.moveTo(-50, 5000);
		// Clamped at the left edge, and below at the map's 480 less the screen's 240.
		assertEquals(0, camera.position.x);
		assertEquals(480 - 240, camera.position.y);
		// Far behind the target the camera closes up to 84 pixels at once, then 6 a frame.
		camera.moveTo(0, 0);
		GameScreen.level.player.setPosition((short) 700, (short) 200);
		camera.follow();
		assertEquals(700 - 160 - 84, camera.position.x);
		camera.follow();
		assertEquals(700 - 160 - 78, camera.position.x);

		// Level 5's map is 20 by 10 cells: exactly one screen wide, 160 pixels high.
		Level small = new Level(5);
		small.load();
		GameScreen.level = small;
		camera.moveTo(100, 100);
		assertEquals(0, camera.position.x);
		// A map lower than the screen is centred: (160 - 240) >> 1 = -40.
		assertEquals((160 - 240) >> 1, camera.position.y);
	}

	@Test
	public void scrollFlagsAllowDirectionsAndAreRestoredAfterSave() {
		Camera camera = Camera.getInstance();
		camera.moveTo(400, 100);
		camera.setFollowTarget(GameScreen.level.player, 1);
		camera.moveTo(500, 100);
		// Flags 1 refuse a move to the right and allow one to the left.
		assertEquals(400, camera.position.x);
		camera.moveTo(300, 100);
		assertEquals(300, camera.position.x);

		camera.saveFlags();
		// saveFlags keeps the flags and opens all four directions, 15, until restoreFlags.
		assertEquals(15, camera.scrollFlags.value);
		camera.moveTo(500, 100);
		assertEquals(500, camera.position.x);
		camera.restoreFlags();
		assertEquals(1, camera.scrollFlags.value);
	}

	@Test
	public void nextMapLoadsNewTilesAndUnloadsThoseNoLongerUsed() {
		// A tile used by both maps must stay the same object, not be read again.
		Tile kept = TileMap.tiles[1];
		Level small = new Level(5);
		small.load();
		assertNull(TileMap.tiles[0].image);
		assertNull(TileMap.tiles[6].image);
		assertSame(kept, TileMap.tiles[1]);
		assertNotNull(TileMap.tiles[7].image);
		assertNotNull(TileMap.tiles[3].image);

		// A map of 20 pixel tiles gets a buffer of its own size: 320 + 20 by 240 + 2 * 20.
		new Level(6).load();
		assertEquals(340, TileMap.getBuffer().getWidth());
		assertEquals(280, TileMap.getBuffer().getHeight());
	}

	@Test
	public void blockedCellsAtAndPastTheMapEdges() {
		Level small = new Level(5);
		small.load();
		TileMap map = small.map;
		assertTrue(map.isBlocked(19, 2));
		assertFalse(map.isBlocked(18, 2));
		// Past the right edge is off the map, not the next row's first cell.
		assertTrue(map.isBlocked(20, 2));
		assertTrue(map.isBlocked(-1, 0));
		assertTrue(map.isBlocked(0, 10));
		// x 319 is the last pixel of cell 19; x 303 is in cell 18.
		assertTrue(map.isBlockedAt(19 * 16 + 15, 2 * 16));
		assertFalse(map.isBlockedAt(19 * 16 - 1, 2 * 16));
	}

	@Test
	public void scrollJumpRedrawsTheSameAsAFullRedraw() {
		TileMap map = GameScreen.level.map;
		// A full draw, a scroll too far to reuse the buffer, then a scroll back.
		map.update(new Point(0, 0), true);
		map.update(new Point(900, 200), false);
		map.update(new Point(60, 16), false);
		// The 16 pixel map's buffer: 320 + 16 by 240 + 2 * 16.
		int[] scrolled = new int[336 * 272];
		TileMap.getBuffer().getRGB(scrolled, 0, 336, 0, 0, 336, 272);
		map.update(new Point(60, 16), true);
		int[] redrawn = new int[336 * 272];
		TileMap.getBuffer().getRGB(redrawn, 0, 336, 0, 0, 336, 272);
		assertArrayEquals(redrawn, scrolled);
	}

	@Test
	public void scaledModeScrollsLayerZeroAtTheScaledRateAndDrawsLayerOneEachFrame() {
		Settings settings = new Settings();
		// Bit 4 of options turns on the scaled mode.
		settings.options = 1 << 4;
		TileMap.applySettings(settings);
		TileMap map = GameScreen.level.map;
		int grass = Game.pixel(TileMap.tiles[0].image, 0, 0);
		int path = Game.pixel(TileMap.tiles[1].image, 0, 0);
		int tree = Game.pixel(TileMap.tiles[3].image, 0, 0);

		// At the far corner the background is 80 of its 400x320 pixels along, less the +1: 79.
		Point corner = new Point(960, 240);
		map.update(corner, true);
		map.paint(new Painter(Game.screen.getGraphics()), corner.x, corner.y);
		// Row 13's path shifted up by the background's 79: the grass is one pixel above.
		assertEquals(path, Game.pixel(Game.screen, 100, 13 * 16 - 79));
		assertEquals(grass, Game.pixel(Game.screen, 100, 13 * 16 - 80));
		// The border's trees are layer 1: on the screen, not in the buffer.
		assertEquals(tree, Game.pixel(Game.screen, 315, 235));
		assertFalse(tree == Game.pixel(TileMap.getBuffer(), 315, 235));

		// A map exactly one screen wide scales without dividing by zero.
		Level small = new Level(5);
		small.load();
		// Without a guard, scaling by the map's width less the screen's would divide by 0 here.
		small.map.update(new Point(0, 0), true);
	}
}
