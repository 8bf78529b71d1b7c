/*
 * An item list of FlagRecords (type code 50) whose serialized form ends with one flag byte after
 * the items. All instances share one static default flag, which getFlag returns. The first flag
 * read while that default is still -1 becomes the default, and setDefaultFlag can overwrite it at
 * any time.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class FlagSection extends ItemList
{
    private byte flagValue;
    private static byte defaultFlag;
    private static String defaultName;
    
    public final byte getTypeCode() {
        return 50;
    }
    
    public final SyncRecord[] createArray(final int size) {
        return new FlagRecord[size];
    }
    
    public final void readItems(final MessageHeader messageHeader, final InputStream inputStream, final boolean includeItems) {
        super.readItems(messageHeader, inputStream, includeItems);
        this.flagValue = new ObjectReader(inputStream).readByteValue();
        // Only -1, the initial value, counts as unset, so later reads leave the default alone; a
        // stream flag of -1 leaves it unset as well.
        if (FlagSection.defaultFlag == -1) {
            FlagSection.defaultFlag = this.flagValue;
        }
    }
    
    public final void writeItems(final MessageHeader messageHeader, final ValueOutputStream valueOutputStream, final boolean includeItems) throws IOException {
        super.writeItems(messageHeader, valueOutputStream, includeItems);
        valueOutputStream.writeByte(this.flagValue);
    }
    
    public static byte getFlag() {
        return FlagSection.defaultFlag;
    }
    
    public static void setDefaultFlag(final byte defaultFlag) {
        FlagSection.defaultFlag = defaultFlag;
    }
    
    public static String getDefaultName() {
        return null;
    }
    
    static {
        FlagSection.defaultFlag = -1;
        FlagSection.defaultName = null;
    }
}
