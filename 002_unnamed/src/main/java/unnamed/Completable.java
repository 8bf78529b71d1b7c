/*
 * Wraps an item's text, icon and flags so that attaching it runs the target and records
 * completion.
 */
package unnamed;

/** Runs an item's action and then counts as done. */
public final class Completable extends BaseItem {
    private final Action target;
    private boolean done;

    public Completable(Action target, BaseItem item) {
        super(item.getText(), null, item.getIconIndex(), item.getFlags(), (byte) 0);
        this.target = target;
    }

    public void attach() {
        if (target instanceof BaseItem) {
            ((BaseItem) target).attach();
        }
        // Set even when the target is not a BaseItem and nothing was run.
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
