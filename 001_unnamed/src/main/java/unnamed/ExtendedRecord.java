package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ExtendedRecord extends Item {
  private StringValue owningCustomerGuid;
  private String owningCustomerNickname;
  private String firstName;
  private String lastName;

  public byte getTypeCode() {
    return 10;
  }

  public boolean hasExtendedFields(final MessageHeader header) {
    return true;
  }

  /**
   * Fields are gated by protocol version: the owning customer's GUID and nickname from 13, first
   * and last name from 19. Older messages leave them untouched.
   */
  public final void readBody(final MessageHeader header, final InputStream input, final boolean includeItems) throws IOException {
    super.readBody(header, input, includeItems);
    ObjectReader reader = new ObjectReader(input);
    if (header.version >= 13) {
      this.owningCustomerGuid = reader.readBlob();
      this.owningCustomerNickname = reader.readString();
    }
    if (header.version >= 19) {
      this.firstName = reader.readString();
      this.lastName = reader.readString();
    }
  }

  /**
   * Must write exactly what readBody reads, in the same order and under the same version checks.
   */
  public final void writeBody(final MessageHeader header, final ValueOutputStream out, final boolean includeItems)
                                                                                               throws IOException {
    super.writeBody(header, out, includeItems);
    if (header.version >= 13) {
      out.writeBlob(this.owningCustomerGuid);
      out.writeString(this.owningCustomerNickname);
    }
    if (header.version >= 19) {
      out.writeString(this.firstName);
      out.writeString(this.lastName);
    }
  }
}
