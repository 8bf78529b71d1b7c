/*
 * Pairs a SyncRecord with its owning ItemList and a changeable slot index. Equality and hashing
 * use only the record, so the index can be updated without changing how the key compares or
 * hashes.
 */
package unnamed;

public final class CacheKey {
  private int index;
  private ItemList owner;
  private SyncRecord key;

  public CacheKey() {
  }

  public CacheKey(final ItemList container, final SyncRecord element, final int slot) {
    owner = container;
    key = element;
    index = slot;
  }

  public final int getIndex() {
    return index;
  }

  public final void setIndex(final int i) {
    index = i;
  }

  public final ItemList getOwner() {
    return owner;
  }

  public final SyncRecord getKey() {
    return key;
  }

  public final boolean equals(final Object other) {
    // A bare SyncRecord equal to this key's record also counts as equal.
    if (other instanceof SyncRecord) {
      return other.equals(key);
    } else if (other instanceof CacheKey) {
      return ((CacheKey) other).key.equals(key);
    } else {
      return super.equals(other);
    }
  }

  public final int hashCode() {
    return key.hashCode();
  }
}
