/*
 * A BaseItem labelled with stored message 432, with a public stateView field left null here.
 */
package unnamed;

/** The home list's history entry. */
public class HistoryEntry extends BaseItem {
    public SessionStateView stateView;

    public HistoryEntry(HomeScreen owner) {
        super(BaseMidlet.getInstance().getSettings().getMessage((short) 432), null, 0, 0, (byte) 0);
    }
}
