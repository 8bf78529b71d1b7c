package unnamed;

/** A list entry that draws a progress figure beside its icon. */
public interface Renderable {
    int getProgress();
}
