package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class CustomerRecord extends Item implements NamedRecord {

    private StringValue owningCustomerGuid;
    private String owningCustomerNickname;
    private String fn;
    private String ln;

    public byte getTypeCode() {
        return 10;
    }

    public Short getSortKey() {
        return Codes.CUSTOMER;
    }

    public Object[][] getChildren() {
        return (new Object[][]{
                {
                        Codes.CUSTOMER_ENTRY, this
                }
        });
    }

    public boolean hasExtendedFields(MessageHeader context) {
        return true;
    }

    public final boolean isActive() {
        return true;
    }

    /**
     * Fields depend on version: from 13, the owning customer GUID and nickname; from 19, the first
     * and last name. Older versions leave them null. writeBody must use the same thresholds and
     * order, or the stream goes out of step.
     */
    public final void readBody(MessageHeader context, InputStream inputstream, boolean pos) throws IOException {
        super.readBody(context, inputstream, pos);
        ObjectReader datainput = new ObjectReader(inputstream);
        if (context.version >= 13) {
            owningCustomerGuid = datainput.readValue();
            owningCustomerNickname = datainput.readString();
        }
        if (context.version >= 19) {
            fn = datainput.readString();
            ln = datainput.readString();
        }
    }

    public final void writeBody(MessageHeader context, ValueOutputStream dataoutput, boolean pos)
            throws IOException {
        super.writeBody(context, dataoutput, pos);
        if (context.version >= 13) {
            dataoutput.writeValue(owningCustomerGuid);
            dataoutput.writeString(owningCustomerNickname);
        }
        if (context.version >= 19) {
            dataoutput.writeString(fn);
            dataoutput.writeString(ln);
        }
    }

    /**
     * The two property keys differ in case; each must match its source exactly. This path never
     * sets the names.
     */
    public final void readProperties(MessageHeader context, XmlResponseParser properties) {
        super.readProperties(context, properties);
        if (context.version >= 13) {
            owningCustomerGuid = properties.getValue("owningCustomerGuid");
            owningCustomerNickname = properties.getString("OwningCustomerNickname");
        }
    }

    public final String getFirstName() {
        return fn;
    }

    public final String getLastName() {
        return ln;
    }
}
