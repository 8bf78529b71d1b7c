package unnamed;

/** A screen area from resources-init.dat: left, top, size. */
public final class Region {
    private final int left;
    private final int top;

    public Region(int left, int top, int size) {
        this.left = left;
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }
}
