/*
 * Declares one method returning an entry's child records as a SyncRecord array.
 */
package unnamed;

public interface ModelEntry {
    SyncRecord[] getChildren();
}
