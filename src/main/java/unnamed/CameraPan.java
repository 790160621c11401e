/*
 * Pans the camera's center toward a target point, one step per update, in one of two modes chosen
 * by the static mode. start records the center, saves camera flags and disables input; update
 * moves the center, places the camera, refreshes the map, and on arrival restores the flags and
 * advances the animation queue.
 */
package unnamed;

public final class CameraPan extends Animation {
	// 0: fixed number of linear steps, 1: ease towards the target
	public static byte mode;
	public int speed;
	public int stepsLeft;
	public int targetX;
	public int targetY;
	public int currentX;
	public int currentY;

	public CameraPan(int targetX, int targetY, int speed) {
		this.targetX = targetX;
		this.targetY = targetY;
		this.speed = speed;
		stepsLeft = 0;
	}

	public final void start() {
		// camera position is the top-left corner; track its center instead
		currentX = Camera.getInstance().position.x + 160;
		currentY = Camera.getInstance().position.y + 120;

		Camera.getInstance().saveFlags();

		switch (mode) {
		case 0:
			// Steps come from horizontal distance only: center 100, target 40, speed 5 gives -12,
			// so speed becomes -5 and 12 steps; zero distance finishes on the first update.
			stepsLeft = (targetX - currentX) / speed;
			if (stepsLeft < 0) {
				speed = -speed;
				stepsLeft = -stepsLeft;
			}
			break;
		case 1:
			break;
		}

		Input.enabled = false;
	}

	public final void pause() {
		Input.enabled = true;
	}

	public final void update() {
		switch (mode) {
		case 0:
			if (stepsLeft > 0) {
				currentX += speed;
				// Vertically each step covers the remaining distance over the remaining steps.
				currentY += (this.targetY - currentY) / stepsLeft;
				stepsLeft--;
				if (stepsLeft == 0) {
					currentX = this.targetX;
					currentY = this.targetY;
				}
			}

			break;
		case 1:
			int diffX = this.targetX - this.currentX;
			int diffY = this.targetY - this.currentY;

			// Moves by a 1/speed share of the remaining distance, so steps shrink; once the
			// distance is under speed the step is zero and the axis snaps.
			int stepX = diffX / speed;
			currentX += stepX;
			if (stepX == 0)
				currentX = this.targetX;
			// snap to the target when the step overshot it
			if (diffX < 0 && this.targetX - currentX > 0 || diffX > 0
					&& this.targetX - currentX < 0)
				currentX = this.targetX;

			int stepY = diffY / speed;
			currentY += stepY;
			if (stepY == 0)
				currentY = this.targetY;
			if (diffY < 0 && this.targetY - currentY > 0 || diffY > 0
					&& this.targetY - currentY < 0)
				currentY = this.targetY;

			break;
		}

		// Subtracts the same 160 and 120 that start added, turning the center back into a corner.
		Camera.getInstance().moveTo(currentX - 320 / 2, currentY - 240 / 2);

		GameScreen.level.map.update(Camera.getInstance().position, false);

		boolean finished = false;
		switch (mode) {
		case 0:
			finished = (stepsLeft <= 0);
			break;
		case 1:
			finished = (this.currentX == this.targetX && this.currentY == this.targetY);
			break;
		}

		if (finished) {
			Camera.getInstance().restoreFlags();
			AnimationQueue.getInstance().next();
		}
	}

	public final void dispatch(Event event) {
		GameScreen.level.handleEvent(event);
	}
}
