package unnamed;

/**
 * Represents a globally unique identifier (GUID).
 */
public final class StringValue
{
    private static char[] hexDigits = 
    {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    
    private TextBuffer buffer = new TextBuffer(2);

    /**
     * The bytes of the guid.
     */
    private byte[] bytes;

    /**
     * Initializes a <CODE>StringValue</CODE> from a string of 32 hex digits.
     */
    public StringValue(String guid)
    {
        if (guid == null) 
        {
            throw new NullPointerException("Guid can't be created from null String");
        }

        if (guid.length() != 32)
        {
            throw new IllegalArgumentException("Guid[" + guid + "]");
        }       

        setBytes(parseHex(guid));
    }

    public StringValue()
    {
    }

    public StringValue(byte[] bytes)
    {
        setBytes(bytes);
    }
    
    /**
     * Returns a string representation of the guid.
     */
    public final String toString()
    {
        return toHexString();
    }

    /**
     * Returns a string representation of the guid.
     */
    public final String toHexString()
    {
        String s;

        synchronized (buffer)
        {        
            buffer.setLength(0);

            for (int i = 0; i < 16; ++i)
            {
                int b = (int)bytes[i] & 0xFF;
                buffer.append(hexDigits[b >>> 4]);
                buffer.append(hexDigits[b & 0xF]);
            }

            s = buffer.toString();
            s = s.intern();
        }
        return s;
    }

    /**
     * Returns the bytes of the guid.
     */
    public final byte[] getBytes()
    {
        return bytes;
    }

    /**
     * Sets the bytes of the guid.
     */
    private void setBytes(byte[] bytes)
    {
        if (bytes != null && bytes.length == 16)
        {
            this.bytes = bytes;
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    private byte[] parseHex(final String s)
    {
        byte[] results = new byte[s.length() / 2];

        synchronized (buffer)
        {
            for (int i = 0; i < results.length; i++)
            {
                buffer.setLength(0);
                buffer.append(s, i * 2, 2);
                // cast chops off numbers greater than 127 into negatives
                results[i] = (byte)buffer.toInt(16);
            }
        }
        return results;
    }

    public final boolean equalsGuid(StringValue guid)
    {
        if (guid == null) 
        {
            return false;
        }

        boolean eq = true;

        for (int i = 0; eq && i < bytes.length; i++)
        {
            eq = bytes[i] == guid.bytes[i];
        }

        return eq;
    }
}
