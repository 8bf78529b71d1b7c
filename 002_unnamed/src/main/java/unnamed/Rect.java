/*
 * A mutable rectangle: x and y give its position, width and height its size, all public.
 */
package unnamed;

/** A rectangle. */
public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
