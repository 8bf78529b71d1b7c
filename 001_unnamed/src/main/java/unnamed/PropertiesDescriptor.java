package unnamed;

/**
 * A list of PropertyEntry items that reports the full kind and maps to the path "properties".
 */
public final class PropertiesDescriptor extends ItemList
{
    private byte kind;
    
    public PropertiesDescriptor() {
        this.kind = SyncRecord.KIND_FULL;
    }
    
    public final byte getTypeCode() {
        return 69;
    }
    
    public final SyncRecord[] createArray(final int size) {
        return new PropertyEntry[size];
    }
    
    public final byte getKindCode() {
        return this.kind;
    }
    
    public final String getDataName() {
        return "properties";
    }
}
