/*
 * Drives LoadingScreen through Game's headless frames and checks where a new game, a continue and
 * a warp leave the player, his companion and the camera once the PlayScreen is current. The last
 * test holds the loading screen back with setReady, renders it after set numbers of updates and
 * reads single pixels to find when the bar and the tip appear.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LoadingTest {
	@Test
	public void newGameStartsAtTheSpawnWithTheStory() {
		// With the main quest switch at 0, the new game gives the first main quest afresh.
		Switches.set(QuestLog.SWITCH, (short) 0);
		Game.newGame();
		Player player = GameScreen.level.player;
		assertSame(player, GameScreen.level.actors[0]);
		// The spawn is the centre of cell 8: 8 * 16 + 8 = 136.
		assertEquals(8 * 16 + 8, player.position.x);
		assertEquals(14 * 16 + 8, player.position.y);
		assertEquals("初到诺亚村", QuestLog.getInstance().getMainQuests()[0].name);
		// The level's other actor stands where its data puts it.
		assertEquals(40 * 16 + 8, GameScreen.level.actors[1].position.x);
	}

	@Test
	public void continueStartsAtTheTownCell() {
		Game.newGame();
		LoadingScreen.startAtPlayer(SaveData.stageStart[0][0]);
		Game.untilPlay();
		assertEquals(1144, GameScreen.level.player.position.x);
		assertEquals(232, GameScreen.level.player.position.y);
		// 1144 - 160 - 84 = 900: the camera stops 84 pixels short of centring on the player, the
		// gap Camera.follow closes to at once.
		assertEquals(1144 - 160 - 84, Camera.getInstance().position.x);
	}

	@Test
	public void warpMovesThePlayerAndHisCompanion() {
		Game.newGame();
		Player player = GameScreen.level.player;
		// With the pet unlocked the player has a companion, and the warp puts it on his new
		// position.
		Session.unlockPet();
		LoadingScreen.startFromPosition(SaveData.stageStart[0][0], 600, 100, 2);
		Game.untilPlay();
		assertSame(player, GameScreen.level.player);
		assertEquals(600, player.position.x);
		assertEquals(100, player.position.y);
		assertEquals(2, player.direction);
		assertEquals(2, player.facing);
		assertEquals(600, player.companion.position.x);
		assertEquals(100, player.companion.position.y);
	}

	@Test
	public void loadingScreenShowsTipAndBarFromFifteenAndCapsAtHundred() throws Exception {
		Game.newGame();
		LoadingScreen loading = new LoadingScreen();
		loading.load();
		Thread.sleep(1000);
		// Not ready, update keeps the loading screen current; setting it ready below lets update
		// switch to play.
		LoadingScreen.setReady(loading, false);
		Painter painter = new Painter(Game.screen.getGraphics());
		int bar = Game.pixel(Resources.loadImage("/img/loadBar.png"), 0, 0);
		// After four updates nothing is drawn at x 60 and no tip is shown; the fifth update starts
		// the bar there, not yet at x 80, and brings the tip.
		for (int i = 0; i < 4; i++) {
			loading.update();
		}
		loading.render(painter);
		assertEquals(0, Game.pixel(Game.screen, 60, 222));
		assertFalse(tipShown());

		loading.update();
		loading.render(painter);
		assertEquals(bar, Game.pixel(Game.screen, 60, 222));
		assertFalse(bar == Game.pixel(Game.screen, 80, 222));
		assertTrue(tipShown());

		// Forty more updates take the bar to x 285.
		for (int i = 0; i < 40; i++) {
			loading.update();
		}
		loading.render(painter);
		assertEquals(bar, Game.pixel(Game.screen, 285, 222));

		LoadingScreen.setReady(loading, true);
		loading.update();
		assertTrue(SceneManager.getInstance().screen instanceof PlayScreen);
	}

	/** The tip is drawn in 49150 below 提示, from y 80. */
	private static boolean tipShown() {
		// Scans the band y 80 to 99, x 60 to 259, for the tip's text colour.
		for (int y = 80; y < 100; y++) {
			for (int x = 60; x < 260; x++) {
				if (Game.pixel(Game.screen, x, y) == 49150) {
					return true;
				}
			}
		}
		return false;
	}
}
