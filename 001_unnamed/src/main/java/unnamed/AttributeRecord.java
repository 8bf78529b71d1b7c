/*
 * Reads and writes a record whose body comes after the base SyncRecord fields and any subclass
 * extras. The body is an optional list of byte-keyed attribute values, then an optional short tag,
 * a type byte and two shorts. readFrom decodes each value by its type code. For unknown codes it
 * falls back to a timestamped reference, a nested object or an identity lookup through the
 * ProtocolCodec factory, chosen by header version and mode. writeTo emits the same fields in the
 * same order and hands the attribute list to ValueOutputStream.writeAttributes.
 */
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
    /**
     * Each row is a {Byte key, value} pair; it starts empty, but readFrom sets it to null when the
     * stream's presence flag is false.
     */
    private Object[][] attributes;
    /**
     * Null when the stream carried -1, and writeTo turns null back into -1.
     */
    private Short shortTag;
    private byte typeByte;

    public AttributeRecord() {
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
        // Passed as the last argument of writeAttributes in writeTo.
        return true;
    }
    
    public final void readFrom(MessageHeader header, InputStream in)
    {
        super.readFrom(header, in);
        
        ObjectReader reader = new ObjectReader(in);
        
        // Subclass fields sit between the base fields and the attribute list, matching where
        // writeExtra runs in writeTo; readExtra gets the raw stream, not the reader.
        readExtra(in);
        
        ProtocolCodec factory = getFactory();
        Object[][] attributes = null;
        // A false presence flag leaves attributes null rather than an empty array.
        if (reader.readBoolean())
        {
            // Masked to unsigned, so a count byte of 0xC8 gives 200 rows rather than -56; the most
            // is 255.
            int count = reader.readByte() & 0xFF;
            
            attributes = new Object[count][2];
            
            for (int j = 0; j < count; j++)
            {
                Byte key = new Byte(reader.readByte());
                Object value = null;
                // A false flag leaves this value null without reading a type byte.
                if (reader.readBoolean())
                {
                    byte type = reader.readByte();
                    switch (type)
                    {
                    // For unrecognised type codes, a leading true flag means a timestamp
                    // reference; otherwise a nested object (header version 3 and later) or a
                    // factory lookup by an identity read as a UUID.
                    default:
                        if (reader.readBoolean())
                        {
                            long timestamp;
                            if (header.version >= 12)
                            {
                                timestamp = reader.readLong();
                            }
                            else
                            {
                                // The int is sign-extended, so an int -1 from older streams still
                                // equals the -1L check below.
                                timestamp = reader.readInt();
                            }
                            // A timestamp of -1 means no value, leaving value null.
                            if (timestamp != -1L)
                            {
                                // Modes 2 and 3 get a factory-built record stamped with the
                                // timestamp; other modes keep only the type code and timestamp.
                                if (header.getMode() == 2 || header.getMode() == 3)
                                {
                                    SyncRecord record = factory.newValue(type);
                                    record.setTimestamp(timestamp);
                                    value = record;
                                } else {
                                    value = new TypedValue(type, timestamp);
                                }
                            }
                        } else
                        if (header.version >= 3)
                        {
                            value = reader.readOptionalObject(header, factory);
                        } else
                        {
                            value = factory.createValue(type, reader.readUuid());
                        }
                        break;

                    case 39: // '\''
                        value = new Boolean(reader.readBoolean());
                        break;

                    case 41: // ')'
                        value = new Byte(reader.readByte());
                        break;

                    case 40: // '('
                        value = new Short(reader.readShort());
                        break;

                    case 36: // '$'
                        value = new Integer(reader.readInt());
                        break;

                    case 38: // '&'
                        value = new Date(reader.readLong());
                        break;

                    case 42: // '*'
                        value = reader.readUTF();
                        break;

                    case -1:
                        value = null;
                        break;
                    }
                }
                attributes[j][0] = key;
                attributes[j][1] = value;
            }
        }
        this.attributes = attributes;
        short tag;
        // A tag of -1 means no tag and leaves shortTag unchanged, which is null on a new instance.
        if ((tag = reader.readShort()) != -1) {
        	shortTag = new Short(tag);
        }
        // The read order typeByte, shortValue2, shortValue1 must match writeTo.
        this.typeByte = reader.readByte();
        this.shortValue2 = reader.readShort();
        this.shortValue1 = reader.readShort();
    }

    public final void writeTo(MessageHeader header, ValueOutputStream out) throws IOException
    {
        super.writeTo(header, out);
        // Same sequence as readFrom: base fields, subclass extras, attributes, tag, type byte,
        // then shortValue2 before shortValue1.
        writeExtra(out);
        out.writeAttributes(header, this.attributes, this.hasAttributes());
        // A null tag is written as -1, which readFrom maps back to null.
        short tag = -1;
        if (this.shortTag != null)
        {
            tag = this.shortTag.shortValue();
        }
        out.writeShort(tag);
        out.writeByte(this.typeByte);
        out.writeShort(this.shortValue2);
        out.writeShort(this.shortValue1);
    }
}
