/*
 * An ExtendedAttribute whose extra payload depends on protocol version: from version 3 a flags
 * byte and a settings blob, before that a single label string. readFrom and writeTo branch on the
 * same check, so each side consumes what the other wrote.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TypedRecord extends ExtendedAttribute {
  private StringValue settings;
  private String label;
  private byte flags;

  public final byte getTypeCode() {
    return 29;
  }

  public final void readFrom(final MessageHeader header, final InputStream input) {
    super.readFrom(header, input);
    ObjectReader reader = new ObjectReader(input);
    // Fields that belong to the other layout are left untouched.
    if (header.version >= 3) {
      this.flags = reader.readByte();
      this.settings = reader.readBlob();
    } else {
      this.label = reader.readString();
    }
  }

  public final void writeTo(final MessageHeader header, final ValueOutputStream out) throws IOException {
    super.writeTo(header, out);
    if (header.version >= 3) {
      out.writeByte(this.flags);
      out.writeBlob(this.settings);
    } else {
      out.writeString(this.label);
    }
  }
}
