package unnamed;

/** A user event: its source, the item it is meant for, and whether it was consumed. */
public class Event {
    private Object source;
    private BaseItem target;
    private boolean consumed;

    public Event(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public BaseItem getTarget() {
        return target;
    }

    public void setTarget(BaseItem target) {
        this.target = target;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void consume() {
        consumed = true;
    }
}
