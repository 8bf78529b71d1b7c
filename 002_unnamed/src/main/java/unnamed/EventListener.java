package unnamed;

/** The root's listener to the events of the app's store. */
public class EventListener {
    public EventListener(AppStore store) {
    }
}
