/*
 * A container record that serializes the base body, then one owner value from header version 11.
 * Read and write use the same version gate, so a body written at a version reads back at that
 * version.
 */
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
        // One child pair: the OWNER_ENTRY code paired with this record itself.
        return (new Object[][]{
                {
                        Codes.OWNER_ENTRY, this
                }
        });
    }

    /**
     * The array is typed ReleaseItem, so storing any other SyncRecord in it throws
     * ArrayStoreException.
     */
    public final SyncRecord[] newItemArray(int size) {
        return new ReleaseItem[size];
    }

    public final void readBody(MessageHeader header, InputStream is, boolean includeItems) throws IOException {
        super.readBody(header, is, includeItems);
        ObjectReader in = new ObjectReader(is);
        // Below version 11 nothing more is read, and the owner keeps whatever value it already
        // held.
        if (header.version >= 11)
            setOwner(in.readValue());
    }

    public final void writeBody(MessageHeader header, ValueOutputStream out, boolean includeItems)
            throws IOException {
        super.writeBody(header, out, includeItems);
        // This gate must match the one in readBody, or the stream would shift by one value.
        if (header.version >= 11)
            out.writeValue(getOwner());
    }

    public StringValue getOwner() {
        return owner;
    }

    /**
     * readBody and writeBody go through this setter and getOwner, so a subclass that overrides
     * them changes what is read and written.
     */
    public void setOwner(StringValue owner) {
        this.owner = owner;
    }
}
