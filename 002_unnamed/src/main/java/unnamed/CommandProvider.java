package unnamed;

/** Follows the menu model it shows. */
public interface CommandProvider {
    void onItemChanged(Action item);
    void onRefresh();
    void handleEvent(Event event, byte type, Object param);
}
