package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class OwnerRecord extends ItemContainer implements OwnedEntity {

    private StringValue owner;

    public byte getTypeCode() {
        return 2;
    }

    public Short getSortKey() {
        return Codes.OWNER;
    }

    public Object[][] getChildren() {
        return (new Object[][]{
                {
                        Codes.OWNER_ENTRY, this
                }
        });
    }

    /**
     * The array is typed ReleaseItem, so storing any other Element in it throws
     * ArrayStoreException.
     */
    public final SyncRecord[] newItemArray(int i) {
        return new ReleaseItem[i];
    }

    /**
     * The owner is only in the stream from version 11; writeBody uses the same threshold.
     */
    public final void readBody(MessageHeader context, InputStream inputstream, boolean pos) throws IOException {
        super.readBody(context, inputstream, pos);
        ObjectReader datainput = new ObjectReader(inputstream);
        if (context.version >= 11)
            setOwner(datainput.readValue());
    }

    public final void writeBody(MessageHeader context, ValueOutputStream dataoutput, boolean pos)
            throws IOException {
        super.writeBody(context, dataoutput, pos);
        if (context.version >= 11)
            dataoutput.writeValue(getOwner());
    }

    public StringValue getOwner() {
        return owner;
    }

    public void setOwner(StringValue stringvalue) {
        owner = stringvalue;
    }
}
