/*
 * Reads and writes a handle after the base items only when the header version is 11 or more, so
 * both directions must use the same version to stay aligned on the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A header record whose items are CustomerRecords. From protocol 11 on, a handle follows the
 * items.
 */
public class Handle extends HeaderRecord
{
    private StringValue handle;
    
    public SyncRecord[] createArray(final int size) {
        return new CustomerRecord[size];
    }
    
    public final void readItems(final MessageHeader messageHeader, final InputStream inputStream, final boolean includeItems) {
        super.readItems(messageHeader, inputStream, includeItems);
        final ObjectReader objectReader = new ObjectReader(inputStream);
        // An older stream carries no handle, so the field keeps its previous value, which is null
        // on a fresh instance.
        if (messageHeader.version >= 11) {
            this.setHandle(objectReader.readUuid());
        }
    }
    
    public final void writeItems(final MessageHeader messageHeader, final ValueOutputStream valueOutputStream, final boolean includeItems) throws IOException {
        super.writeItems(messageHeader, valueOutputStream, includeItems);
        if (messageHeader.version >= 11) {
            valueOutputStream.writeUuid(this.getHandle());
        }
    }
    
    public byte getTypeCode() {
        return 11;
    }
    
    /**
     * Reports extended fields for every header, whatever its version.
     */
    public boolean hasExtendedFields(final MessageHeader messageHeader) {
        return true;
    }
    
    public StringValue getHandle() {
        return this.handle;
    }
    
    public void setHandle(final StringValue handle) {
        this.handle = handle;
    }
}
