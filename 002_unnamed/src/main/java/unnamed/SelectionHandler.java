package unnamed;

/** Runs an action chosen on a screen. */
public interface SelectionHandler {
    void handleAction(Action action, Screen screen);
}
