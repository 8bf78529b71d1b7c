/*
 * Reads the values that records write, on top of DataReader's primitive reads. Each nullable value
 * follows a boolean that says whether a value is present. Nested records are built by a
 * ProtocolCodec or filled into a record or list passed in by the caller. The collection readers
 * raise the header's depth before reading items and lower it in a finally block, so the depth
 * stays balanced even when an item throws.
 */
package unnamed;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.Vector;

public final class ObjectReader
    extends DataReader
{

  public ObjectReader(InputStream in)
  {
    super(in);
  }

  public final String readString() {
    return readInternedString();
  }

  public final String readInternedString() {
    // Interning makes equal strings read from the stream share one instance.
    return readBoolean() ? readUTF().intern() : null;
  }

  public final StringValue readUuid() {
    if (readBoolean()) {
      // An identifier is exactly 16 raw bytes with no length prefix.
      byte[] data = new byte[16];
      readFully(data, 0, 16);
      return new StringValue(data);
    }
    return null;
  }

  /**
   * Fills the given record in place instead of creating one; on a false flag the record is left
   * untouched and null is returned.
   */
  public final SyncRecord readInto(MessageHeader header, SyncRecord record) {
    if (readBoolean()) {
      record.readFrom(header, this);
      return record;
    } else {
      return null;
    }
  }

  public final SyncRecord readIntoWithFlag(MessageHeader header, ItemList list, boolean includeItems) {
    if (readBoolean()) {
      list.readItems(header, this, includeItems);
      return list;
    } else {
      return null;
    }
  }

  /**
   * Has the same body as readOptionalObject: the codec decodes the body only when the flag is
   * true, otherwise the result is null.
   */
  public final SyncRecord readObject(MessageHeader header, ProtocolCodec codec) {
    SyncRecord record = null;
    if (readBoolean()) {
      record = codec.decodeBody(header, this);
    }

    return record;
  }

  public final SyncRecord readOptionalObject(MessageHeader header, ProtocolCodec codec) {
    SyncRecord record = null;
    if (readBoolean()) {
      record = codec.decodeBody(header, this);
    }

    return record;
  }

  public final Date readDate() {
    if (readBoolean()) {
      // The long is taken as milliseconds since the epoch, which is what the Date constructor
      // expects.
      return new Date(readLong());
    } else {
      return null;
    }
  }

  /**
   * Stream layout: a flag, an int count, then for each item an unused int followed by an optional
   * record.
   */
  public final ItemList readCollection(MessageHeader header, ItemList list)
  {
    header.incrementDepth();
    try {
      if (readBoolean()) {
        // Existing items are cleared and a new Vector is installed before any item is added.
        list.clear();
        int count = readInt();
        list.setItemList(new Vector());
        for (int i = 0; i < count; i++) {
          // A list state of 0 stops the read partway through with an InterruptedIOException.
          if (list.getState() == 0) {
            // the checked exception passes through although this method declares none
            throw ObjectReader.<RuntimeException>rethrow(new InterruptedIOException());
          }

          readInt(); // value not used
          SyncRecord item = readOptionalObject(header, list.getFactory());
          if (item != null) {
            list.addItem(item, false);
          }
        }
      } else if ((header.isWithinLimit()) && (list.getItemList() == null)) {
        list.setItemList(new Vector());
      }
    } finally {
      header.decrementDepth();
    }
    return list;
  }

  // Caller names of the readers above
  public final long readLongValue() { return readLong(); }
  /**
   * Each of these forwards to one of the readers above under another name, so it reads exactly the
   * same bytes.
   */
  public final int readIntValue() { return readInt(); }
  public final int readInt32() { return readInt(); }
  public final byte readByteValue() { return readByte(); }
  public final byte readTypeCode() { return readByte(); }
  public final short readShortValue() { return readShort(); }
  public final boolean readBooleanValue() { return readBoolean(); }
  public final boolean readFlag() { return readBoolean(); }
  public final void readBytes(byte[] b) { readFully(b); }
  public final String readUtfValue() { return readUTF(); }
  public final String readOptionalString() { return readString(); }
  public final String readNullableString() { return readString(); }
  public final StringValue readBlob() { return readUuid(); }
  public final StringValue readValue() { return readUuid(); }
  public final StringValue readBytes() { return readUuid(); }
  public final SyncRecord readInstance(MessageHeader h, ProtocolCodec c) { return readObject(h, c); }
  public final SyncRecord readReference(MessageHeader h, ProtocolCodec c) { return readOptionalObject(h, c); }
  public final SyncRecord readInto(MessageHeader h, ItemList l, boolean f) { return readIntoWithFlag(h, l, f); }
  public final SyncRecord readInto(MessageHeader h, ItemContainer l, boolean f) { return readIntoWithFlag(h, l, f); }

  /**
   * Any Throwable from readBody, checked or not, is rethrown unchanged.
   */
  public final SyncRecord readIntoWithFlag(MessageHeader header, ItemContainer list, boolean includeItems) {
    try {
      if (readBoolean()) {
        list.readBody(header, this, includeItems);
        return list;
      }
      return null;
    } catch (Throwable thrown) {
      throw ObjectReader.<RuntimeException>rethrow(thrown);
    }
  }

  /** readCollection for 002's ItemContainer. */
  public final ItemContainer readItems(MessageHeader header, ItemContainer list) {
    // Uses the same layout as readCollection but has no state check, so it reads all count items
    // unless one throws.
    header.incrementDepth();
    try {
      if (readBoolean()) {
        list.clearItems();
        int count = readInt();
        list.setItemList(new Vector());
        for (int i = 0; i < count; i++) {
          readInt();
          SyncRecord item = readOptionalObject(header, list.getFactory());
          if (item != null) {
            list.addItem(item, false);
          }
        }
      } else if (header.isWithinLimit() && list.getItemList() == null) {
        list.setItemList(new Vector());
      }
    } finally {
      header.decrementDepth();
    }
    return list;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Erasure makes this cast a no-op, so the original Throwable is thrown as it is. The
    // RuntimeException return type only lets callers write throw rethrow(...) so that the compiler
    // sees the branch end.
    throw (T) thrown;
  }

}
