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
    return readBoolean() ? readUTF().intern() : null;
  }

  public final StringValue readUuid() {
    if (readBoolean()) {
      byte[] data = new byte[16];
      readFully(data, 0, 16);
      return new StringValue(data);
    }
    return null;
  }

  public final SyncRecord readInto(MessageHeader header, SyncRecord obj) {
    if (readBoolean()) {
      obj.readFrom(header, this);
      return obj;
    } else {
      return null;
    }
  }

  public final SyncRecord readIntoWithFlag(MessageHeader header, ItemList obj, boolean isCollection) {
    if (readBoolean()) {
      obj.readItems(header, this, isCollection);
      return obj;
    } else {
      return null;
    }
  }

  public final SyncRecord readObject(MessageHeader header, ProtocolCodec codec) {
    SyncRecord obj = null;
    if (readBoolean()) {
      obj = codec.decodeBody(header, this);
    }

    return obj;
  }

  public final SyncRecord readOptionalObject(MessageHeader header, ProtocolCodec codec) {
    SyncRecord obj = null;
    if (readBoolean()) {
      obj = codec.decodeBody(header, this);
    }

    return obj;
  }

  public final Date readDate() {
    if (readBoolean()) {
      long datetime = readLong();
      return new Date(datetime);
    } else {
      return null;
    }
  }

  public final ItemList readCollection(MessageHeader header, ItemList obj)
  {
    header.incrementDepth();
    try {
      if (readBoolean()) {
        obj.clear();
        int n = readInt();
        obj.setItemList(new Vector());
        for (int i = 0; i < n; i++) {
          if (obj.getState() == 0) {
            // the checked exception passes through although this method declares none
            throw ObjectReader.<RuntimeException>rethrow(new InterruptedIOException());
          }

          readInt(); // value not used
          SyncRecord item = readOptionalObject(header, obj.getFactory());
          if (item != null) {
            obj.addItem(item, false);
          }
        }
      } else if ((header.isWithinLimit()) && (obj.getItemList() == null)) {
        obj.setItemList(new Vector());
      }
    } finally {
      header.decrementDepth();
    }
    return obj;
  }

  // Caller names of the readers above
  public final long readLongValue() { return readLong(); }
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

  public final SyncRecord readIntoWithFlag(MessageHeader header, ItemContainer obj, boolean isCollection) {
    try {
      if (readBoolean()) {
        obj.readBody(header, this, isCollection);
        return obj;
      }
      return null;
    } catch (Throwable thrown) {
      throw ObjectReader.<RuntimeException>rethrow(thrown);
    }
  }

  /** readCollection for 002's ItemContainer. */
  public final ItemContainer readItems(MessageHeader header, ItemContainer obj) {
    header.incrementDepth();
    try {
      if (readBoolean()) {
        obj.clearItems();
        int n = readInt();
        obj.setItemList(new Vector());
        for (int i = 0; i < n; i++) {
          readInt();
          SyncRecord item = readOptionalObject(header, obj.getFactory());
          if (item != null) {
            obj.addItem(item, false);
          }
        }
      } else if (header.isWithinLimit() && obj.getItemList() == null) {
        obj.setItemList(new Vector());
      }
    } finally {
      header.decrementDepth();
    }
    return obj;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
