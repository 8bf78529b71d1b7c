package unnamed;

/** What a top-level screen tells the node that shows it. */
public interface ScreenInfo {
    boolean isBackAllowed();
}
