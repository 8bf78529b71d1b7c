/*
 * A SyncRecord that carries a type byte, an owner blob, a size, two dates and two longs, read and
 * written in the same fixed order after the base fields. Only the width of size depends on
 * protocol version: 8 bytes from version 12, 4 bytes before that.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class TimedEntry extends SyncRecord {
  private StringValue owner;
  private Date createdAt;
  private volatile long expiresAt;
  private Date modifiedAt;
  private long size;
  private long timestamp2;

  public final void readFrom(final MessageHeader header, final InputStream input) {
    super.readFrom(header, input);
    ObjectReader reader = new ObjectReader(input);
    this.setType(reader.readByte());
    this.owner = reader.readBlob();
    // Before version 12 the size travels as a 4-byte int and is widened here.
    if (header.version >= 12) {
      this.size = reader.readLong();
    } else {
      this.size = reader.readInt();
    }
    this.createdAt = reader.readDate();
    this.modifiedAt = reader.readDate();
    this.timestamp2 = reader.readLong();
    this.expiresAt = reader.readLong();
  }

  public final void writeTo(final MessageHeader header, final ValueOutputStream out) throws IOException {
    super.writeTo(header, out);
    out.writeByte(this.getTypeCode());
    out.writeBlob(this.owner);
    if (header.version >= 12) {
      out.writeLong(this.size);
    } else {
      // The cast keeps only the low 32 bits. A size of 2^32+5 is written as 5.
      out.writeInt((int) this.size);
    }
    out.writeDate(this.createdAt);
    out.writeDate(this.modifiedAt);
    out.writeLong(this.timestamp2);
    out.writeLong(this.expiresAt);
  }

  public final byte getTypeCode() {
    return 45;
  }

  public final long getTimestamp() {
    return this.size;
  }
}
