package unnamed;

/** Runs the actions of a screen's rows in its own way. */
public interface ItemDispatcher {
    void dispatchItem(Action item, Screen view);
}
