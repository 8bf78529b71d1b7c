package unnamed;

/** A row that scrolls its own content; it gets keys once the list is at its bottom. */
public interface ScrollingItem {
    boolean isScrollable();
}
