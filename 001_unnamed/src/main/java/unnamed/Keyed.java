package unnamed;

/** Receives record events (1 added, 2 changed, 3 removed/cleared, 5, 6 refresh, 7). */
public interface Keyed {
	void notifyListeners(SyncRecord scope, byte event, Object arg);
}
