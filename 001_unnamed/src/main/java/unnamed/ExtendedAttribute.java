package unnamed;

/** Base of the attribute records 29, 67 and 70. */
public abstract class ExtendedAttribute extends SyncRecord {
}
