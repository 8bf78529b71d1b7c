package unnamed;

public class HeaderRecord extends ItemList {
  public byte getTypeCode() {
    return 27;
  }

  /**
   * Backed by an Item array. Storing another SyncRecord type throws ArrayStoreException.
   */
  public SyncRecord[] createArray(final int size) {
    return new Item[size];
  }
}
