package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A record carrying a list of typed attributes.
 */
public class AttributeRecord extends SyncRecord
{
    private short shortValue1;
    private short shortValue2;
    private Object[][] attributes;
    private Short shortTag;
    private byte typeByte;

    public AttributeRecord() {
        // Starts with zero attributes; readFrom replaces this array and leaves null when the
        // stream flags none.
        attributes = new Object[0][2];
    }
    
    public byte getTypeCode()
    {
        return 57;
    }
    
    /**
     * Override this in a subclass to read subclass-specific information
     */
    public void readExtra(InputStream in) {}
    
    /**
     * Override this in a subclass to write subclass-specific information.
     * 
     * @throws IOException 
     */
    public void writeExtra(ValueOutputStream out) throws IOException {}

    public boolean hasAttributes()
    {
        return true;
    }
    
    public final void readFrom(MessageHeader messageheader, InputStream inputstream)
    {
        super.readFrom(messageheader, inputstream);
        
        ObjectReader safereader = new ObjectReader(inputstream);
        
        // Subclass data sits between the base fields and the attributes and is read from the raw
        // stream. writeTo calls writeExtra at the same point.
        readExtra(inputstream);
        
        ProtocolCodec factory = getFactory();
        Object[][] attributes = null;
        // A flag says whether attributes follow; the count is one unsigned byte, so byte -1 means
        // 255 entries.
        if (safereader.readBoolean())
        {
            int count = safereader.readByte() & 0xFF;
            
            attributes = new Object[count][2];
            
            for (int j = 0; j < count; j++)
            {
                Byte key = new Byte(safereader.readByte());
                Object obj = null;
                // Each entry is a key byte and a presence flag; without the flag the value stays
                // null and no type byte is read.
                if (safereader.readBoolean())
                {
                    byte type;
                    switch (type = safereader.readByte())
                    {
                    default:
                        // Here a flag selects a timestamp or an object. Timestamps are a long from
                        // protocol 12 on and an int before. A timestamp of -1 leaves the value
                        // null.
                        if (safereader.readBoolean())
                        {
                            long l;
                            if (messageheader.version >= 12)
                            {
                                l = safereader.readLong();
                            }
                            else
                            {
                                l = safereader.readInt();
                            }
                            if (l != -1L)
                            {
                                // Message types 2 and 3 get a factory-made record carrying the
                                // timestamp; all others get a TypedValue.
                                if (messageheader.getMode() == 2 || messageheader.getMode() == 3)
                                {
                                    SyncRecord record = factory.newValue(type);
                                    record.setTimestamp(l);
                                    obj = record;
                                } else {
                                    obj = new TypedValue(type, l);
                                }
                            }
                        } else
                        if (messageheader.version >= 3)
                        {
                            obj = safereader.readOptionalObject(messageheader, factory);
                        } else
                        {
                            obj = factory.createValue(type, safereader.readUuid());
                        }
                        break;

                    case 39: // '\''
                        obj = new Boolean(safereader.readBoolean());
                        break;

                    case 41: // ')'
                        obj = new Byte(safereader.readByte());
                        break;

                    case 40: // '('
                        obj = new Short(safereader.readShort());
                        break;

                    case 36: // '$'
                        obj = new Integer(safereader.readInt());
                        break;

                    case 38: // '&'
                        obj = new Date(safereader.readLong());
                        break;

                    case 42: // '*'
                        obj = safereader.readUTF();
                        break;

                    // Type -1 reads nothing further.
                    case -1:
                        obj = null;
                        break;
                    }
                }
                attributes[j][0] = key;
                attributes[j][1] = obj;
            }
        }
        this.attributes = attributes;
        short s;
        // -1 on the wire means no tag, and writeTo writes -1 for a null tag, so a tag of -1 reads
        // back as null.
        if ((s = safereader.readShort()) != -1) {
        	shortTag = new Short(s);
        }
        // Order after the tag: typeByte, shortValue2, then shortValue1, the same order writeTo
        // uses.
        this.typeByte = safereader.readByte();
        this.shortValue2 = safereader.readShort();
        this.shortValue1 = safereader.readShort();
    }

    public final void writeTo(MessageHeader messageheader, ValueOutputStream valueoutputstream) throws IOException
    {
        super.writeTo(messageheader, valueoutputstream);
        writeExtra(valueoutputstream);
        // hasAttributes can be overridden, letting subclasses set this argument.
        valueoutputstream.writeAttributes(messageheader, this.attributes, this.hasAttributes());
        short s = -1;
        if (this.shortTag != null)
        {
            s = this.shortTag.shortValue();
        }
        valueoutputstream.writeShort(s);
        valueoutputstream.writeByte(this.typeByte);
        valueoutputstream.writeShort(this.shortValue2);
        valueoutputstream.writeShort(this.shortValue1);
    }
}
