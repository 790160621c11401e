/*
 * A thing on the map with a pixel position, starting at the origin.
 */
package unnamed;

public class Entity {
	public Point position = new Point(0, 0);
}
