/*
 * Supplies the actions for a track item, built once on first request.
 */
package unnamed;

import java.util.Vector;

public final class ItemCollection extends ActionNode {

    private Action[] items;

    public ItemCollection (final Item parentItem, final int index) {
        super (parentItem, index);
    }
    
    final public Action[] getItems() {
        // Built on the first call with a non-null item, which must be a TrackItem; the array then
        // holds one TrackAction with index 0. While the item is null, null is returned and the
        // next call tries again.
        if (items == null) {
            SyncRecord item;
            TrackItem parent = (TrackItem) (item = getItem());
            
            if (item != null) {
                Vector v = new Vector();

                v.addElement (new TrackAction (parent, 0));

                items = new Action[v.size()];
                v.copyInto (items);
            }
        }
        return items;
    }
}
