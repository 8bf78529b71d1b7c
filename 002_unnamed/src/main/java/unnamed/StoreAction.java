/*
 * An action labelled by message 434 that reloads its AppStore when chosen; an IOException from the
 * load is swallowed, so a failed reload shows nothing.
 */
package unnamed;

import java.io.IOException;

/** Reloads the store's state. */
public final class StoreAction extends BaseItem {
    private final AppStore store;

    public StoreAction(AppStore store, int index) {
        super(BaseMidlet.getInstance().getSettings().getMessage((short) 434), null, 0, index, (byte) 0);
        this.store = store;
    }

    public void attach() {
        try {
            store.load();
        } catch (IOException e) {
        }
    }
}
