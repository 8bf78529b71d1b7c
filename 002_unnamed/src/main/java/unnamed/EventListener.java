package unnamed;

/** Listens to the events of the app's store: each one repaints the screen. */
public class EventListener {
    public EventListener(AppStore store) {
    }

    public void handleEvent(Event event, byte type, Object param) {
        Context.update();
    }
}
