package unnamed;

/** A user event and its source; nothing in the program aims one at an item or consumes it. */
public class Event {
    private Object source;

    public Event(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public BaseItem getTarget() {
        return null;
    }

    public boolean isConsumed() {
        return false;
    }
}
