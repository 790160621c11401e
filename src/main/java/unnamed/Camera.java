/*
 * Keeps one shared camera over a 320x240 view that tracks a followed entity, keeps its position
 * within the level map, and moves the rectangles that other code reads. follow() works out a
 * desired origin from the target and hands it to moveTo(). moveTo() clamps it through
 * clampTarget() and lets each axis move only in the directions the scroll flags allow.
 * applyPosition() then shifts the viewport, the wider world rectangle and the clip rectangle
 * together. restoreFlags() puts back the copy made by the last saveFlags().
 */
package unnamed;

public final class Camera {
	private static Camera instance;  
    
    public Point position;
    public Rect viewport;
    public Rect worldBounds;
    public Rect clipBounds;
    private Point targetPosition;
    public Flags scrollFlags;
    public Entity followTarget;
    private Flags savedFlags;
    
    /**
     * Half of the 320x240 view, so subtracting it from the target's position gives the origin that
     * centres the target.
     */
    private final static Point screenCenter = new Point(160, 120);
	
	private Camera() {
		position = new Point(0, 0);
		viewport = new Rect(0, 0, 320, 240);
		worldBounds = new Rect(0, 0, 960, 720);
		clipBounds = new Rect();
		targetPosition = new Point(0, 0);
		scrollFlags = new Flags();
		
		// The clip rectangle is the view widened by four tiles per axis; applyPosition() offsets
		// it by two tiles, leaving a two-tile margin on each side. GameScreen.level must already
		// be set when the instance is first built.
		clipBounds.setWidth(320 + (GameScreen.level.map.tileWidth << 2));
        clipBounds.setHeight(240 + (GameScreen.level.map.tileHeight << 2));
	}
	
	public static Camera getInstance() {
		if (instance == null) {
			instance = new Camera();
		}
		return instance;
	}
	
	public void reset() {
		position.x = 0;
        position.y = 0;
        followTarget = null;
	}
	
	public void follow() {
		Point range;
		Point p;
		
		if (followTarget != null) {
			range = followTarget.position.subtract(screenCenter);
			p = new Point(position.x, position.y);
			
			// X eases toward the centred origin by at most 6 pixels per call and never trails it
			// by more than 84: with position.x 0 and range.x 200, p.x becomes 6, then |200-6| >
			// 84, so p.x jumps to 116.
			if (position.x < range.x) {
				p.x += Math.min(range.x - position.x, 6);
				if (Math.abs(range.x - p.x) > 84) {
					p.x = range.x - 84;
				}
			} else if (position.x > range.x) {
				p.x -= Math.min(position.x - range.x, 6);
				if (Math.abs(range.x - p.x) > 84) {
					p.x = range.x + 84;
				}
			}
			
			// Y is not eased; it snaps straight to the centred value.
			p.y = range.y;
			moveTo(p.x, p.y);
		}
	}
	
	public void moveTo(int x, int y) {
		clampTarget(x, y);
		
		// Flag bits: 1 lets x decrease, 2 lets x increase, 4 lets y decrease, 8 lets y increase;
		// an axis whose direction bit is clear keeps its current value.
		if ((targetPosition.x < position.x && scrollFlags.has(1))
				|| (targetPosition.x > position.x && scrollFlags.has(2))) {
            position.x = targetPosition.x;
        }
		
		if ((targetPosition.y < position.y && scrollFlags.has(4))
				|| (targetPosition.y > position.y && scrollFlags.has(8))) {
            position.y = targetPosition.y;
        }
		
		applyPosition();
	}
	
	private void clampTarget(int x, int y) {
		int clampedX = MathUtil.clamp(x, 0, GameScreen.level.map.pixelWidth - 320);
		int clampedY = MathUtil.clamp(y, 0, GameScreen.level.map.pixelHeight - 240);
		
		// A map no wider than the view gets a centred, possibly negative origin: width 256 gives
		// (256-320)>>1 = -32, and width 320 gives 0.
		if (GameScreen.level.map.pixelWidth <= 320) {
			clampedX = (GameScreen.level.map.pixelWidth - 320) >> 1;
		}
		if (GameScreen.level.map.pixelHeight <= 240) {
			clampedY = (GameScreen.level.map.pixelHeight - 240) >> 1;
		}
		
		targetPosition.x = clampedX;
		targetPosition.y = clampedY;
	}
	
	private void applyPosition() {
		viewport.setX(position.x);
        viewport.setY(position.y);
        // The world rectangle is shifted by half its 960x720 size, so it is centred on the
        // viewport's origin.
        worldBounds.setX(position.x - 480);
        worldBounds.setY(position.y - 360);
        clipBounds.setX(position.x - (GameScreen.level.map.tileWidth << 1));
        clipBounds.setY(position.y - (GameScreen.level.map.tileHeight << 1));
	}

	public void setFollowTarget(Entity target, int scrollFlags) {
		followTarget = target;
		
		// Zero means no restriction, so all four direction bits (15) are set.
		if (scrollFlags == 0) {
			this.scrollFlags.set(15);
		} else {
			this.scrollFlags.set(scrollFlags);
		}
	}
	
	public void saveFlags() {
		// A copy of the flags is kept, then all bits are set.
		savedFlags = new Flags();
		savedFlags.set(scrollFlags.value);
		scrollFlags.set(15);
	}
	
	public void restoreFlags() {
		scrollFlags.set(savedFlags.value);
	}
}
