/*
 * Serializes a customer entry whose extra fields depend on the message header's version. The base
 * Item body comes first, then an owner value and nickname from version 13, then first and last
 * names from version 19. readBody and writeBody use the same field order and the same version
 * gates, so a body written at one version reads back at that version. readProperties fills only
 * the version 13 fields, taking them from named properties.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class CustomerRecord extends Item implements NamedRecord {

    private StringValue owningCustomerGuid;
    private String owningCustomerNickname;
    private String firstName;
    private String lastName;

    public byte getTypeCode() {
        return 10;
    }

    public Short getSortKey() {
        return Codes.CUSTOMER;
    }

    public Object[][] getChildren() {
        // One child pair: the CUSTOMER_ENTRY code paired with this record itself.
        return (new Object[][]{
                {
                        Codes.CUSTOMER_ENTRY, this
                }
        });
    }

    public boolean hasExtendedFields(MessageHeader header) {
        return true;
    }

    public final boolean isActive() {
        return true;
    }

    public final void readBody(MessageHeader header, InputStream is, boolean includeItems) throws IOException {
        super.readBody(header, is, includeItems);
        // The reader wraps the same stream after super.readBody returns, so the fields below are
        // read after the parent's fields.
        ObjectReader in = new ObjectReader(is);
        if (header.version >= 13) {
            owningCustomerGuid = in.readValue();
            owningCustomerNickname = in.readString();
        }
        // Versions 13 through 18 read only the owner fields, 19 and above also read the names, and
        // below 13 nothing follows the base body.
        if (header.version >= 19) {
            firstName = in.readString();
            lastName = in.readString();
        }
    }

    public final void writeBody(MessageHeader header, ValueOutputStream out, boolean includeItems)
            throws IOException {
        super.writeBody(header, out, includeItems);
        if (header.version >= 13) {
            out.writeValue(owningCustomerGuid);
            out.writeString(owningCustomerNickname);
        }
        // This gate must match the one in readBody, or the names would be written without being
        // read back, or read without being written.
        if (header.version >= 19) {
            out.writeString(firstName);
            out.writeString(lastName);
        }
    }

    public final void readProperties(MessageHeader header, XmlResponseParser properties) {
        super.readProperties(header, properties);
        if (header.version >= 13) {
            owningCustomerGuid = properties.getValue("owningCustomerGuid");
            owningCustomerNickname = properties.getString("OwningCustomerNickname");
        }
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getLastName() {
        return lastName;
    }
}
