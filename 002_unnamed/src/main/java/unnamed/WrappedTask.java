/*
 * An item with its own label and kind whose action runs the inner item's attach; with no inner
 * item choosing it does nothing.
 */
package unnamed;

/** An item that runs another item. */
public final class WrappedTask extends BaseItem {
    private final BaseItem inner;

    public WrappedTask(BaseItem inner, String label, byte kind) {
        super(label, null, 0, 0, kind);
        this.inner = inner;
    }

    public void attach() {
        if (inner != null) {
            inner.attach();
        }
    }
}
