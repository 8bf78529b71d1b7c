package unnamed;

/** The home list's history entry. */
public class HistoryEntry extends BaseItem {
    public SessionStateView stateView;

    public HistoryEntry(HomeScreen owner) {
    }
}
