package unnamed;

/** A row whose action select runs. */
public interface ActionItem {
    Action getAction();
}
