package unnamed;

/** Base of the records sent as requests. */
public abstract class RequestRecord extends SyncRecord {
}
