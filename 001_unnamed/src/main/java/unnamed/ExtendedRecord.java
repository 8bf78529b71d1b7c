package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ExtendedRecord extends Item {
  private StringValue header;
  private String name;
  private String title;
  private String url;

  public byte getTypeCode() {
    return 10;
  }

  public boolean hasExtendedFields(final MessageHeader header) {
    return true;
  }

  /**
   * Fields are gated by protocol version: header and name from 13, title and url from 19. Older
   * messages leave them untouched.
   */
  public final void readBody(final MessageHeader header, final InputStream input, final boolean flag) throws IOException {
    super.readBody(header, input, flag);
    ObjectReader reader = new ObjectReader(input);
    if (header.version >= 13) {
      this.header = reader.readBlob();
      this.name = reader.readString();
    }
    if (header.version >= 19) {
      this.title = reader.readString();
      this.url = reader.readString();
    }
  }

  /**
   * Must write exactly what readItems reads, in the same order and under the same version checks.
   */
  public final void writeBody(final MessageHeader header, final ValueOutputStream out, final boolean flag)
                                                                                               throws IOException {
    super.writeBody(header, out, flag);
    if (header.version >= 13) {
      out.writeBlob(this.header);
      out.writeString(this.name);
    }
    if (header.version >= 19) {
      out.writeString(this.title);
      out.writeString(this.url);
    }
  }
}
