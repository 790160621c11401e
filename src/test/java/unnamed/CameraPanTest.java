/*
 * Checks CameraPan, a queued animation that moves the camera until the screen's centre reaches a
 * target point, at 320 by 240 pixels so the camera's corner is the target less 160 and 120. Each
 * test starts a new game with an empty AnimationQueue. CameraPan.mode and Input.enabled are static
 * and outlive a test, so the @After puts back mode 0, the linear pan, and input.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CameraPanTest {
	@Before
	public void newGame() {
		Game.newGame();
		AnimationQueue.getInstance().clear();
	}

	@After
	public void linearMode() {
		CameraPan.mode = 0;
		Input.enabled = true;
	}

	@Test
	public void queuedPanRunsToItsTargetThenPlayGoesOn() {
		Camera camera = Camera.getInstance();
		Player player = GameScreen.level.player;
		camera.scrollFlags.set(2);
		AnimationQueue.getInstance().add(new CameraPan(900, 300, 40));
		Input.keyPressed(8);
		Game.frames(1);
		// The frame starts the queued pan, and input stays off while it runs.
		assertFalse(Input.enabled);
		// The count starts at 1 for the frame's update and adds one per later update call, the
		// last of which returns false: 740 / 40 = 18.
		int steps = 1;
		do {
			steps++;
		} while (AnimationQueue.getInstance().update());
		assertEquals((900 - 160) / 40, steps);
		assertEquals(900 - 160, camera.position.x);
		assertEquals(300 - 120, camera.position.y);
		assertTrue(Input.enabled);
		assertEquals(2, camera.scrollFlags.value);
		// The player didn't walk while the pan ran; now he does.
		assertEquals(136, player.position.x);
		Game.frames(1);
		Input.keyReleased(8);
		// Key 8, held since before the pan, moves the player 4 pixels in the one frame after it:
		// 136 to 140.
		assertEquals(140, player.position.x);
	}

	@Test
	public void linearPanStepsTheVerticalByWhatRemainsAndGoesLeft() {
		Camera.getInstance().moveTo(800, 0);
		CameraPan pan = new CameraPan(160, 240, 100);
		pan.start();
		// The centre starts at 800 + 160 = 960 and the target is 160: -800 in steps of -100 is 8
		// steps.
		assertEquals(8, pan.stepsLeft);
		assertEquals(-100, pan.speed);
		pan.update();
		assertEquals(860, pan.currentX);
		// In y the centre goes from 120 to 240, so each of the 8 steps covers 120 / 8 = 15.
		assertEquals(120 + 120 / 8, pan.currentY);
		while (pan.stepsLeft > 0) {
			pan.update();
		}
		assertEquals(0, Camera.getInstance().position.x);
		assertEquals(120, Camera.getInstance().position.y);
	}

	@Test
	public void easedPanCoversAPartOfWhatRemainsAndSnaps() {
		CameraPan.mode = 1;
		Camera.getInstance().moveTo(0, 0);
		CameraPan pan = new CameraPan(260, 123, 4);
		pan.start();
		pan.update();
		// In mode 1 a step covers a quarter of what remains: (260 - 160) / 4 = 25, then 75 / 4 =
		// 18, while the 3 pixels of y are closed in the first step.
		assertEquals(160 + 25, pan.currentX);
		assertEquals(123, pan.currentY);
		pan.update();
		assertEquals(185 + 18, pan.currentX);
		// The bound of 20 ends the loop should the pan never reach 260.
		for (int i = 0; i < 20 && pan.currentX != 260; i++) {
			pan.update();
		}
		assertEquals(260, pan.currentX);
	}
}
