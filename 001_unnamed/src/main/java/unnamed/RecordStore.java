package unnamed;

/** The store a header belongs to. */
public interface RecordStore {
}
