package unnamed;

/**
 * Holds a type code and a long value.
 */
public final class TypedValue
{
    private byte type;
    private long value;
    
    /**
     * Both values are set once here; no setters exist.
     */
    public TypedValue(byte type, long value)
    {
        this.type = type;
        this.value = value;
    }

    public final byte getType()
    {
        return this.type;
    }
    
    public final long getValue()
    {
        return this.value;
    }
}
