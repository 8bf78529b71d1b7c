package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A PUT request carrying eight strings and two dates.
 */
public final class PutRequest extends PutRequestBase
{
    private String textValue1;
    private String textValue2;
    private String textValue3;
    private String textValue4;
    private String textValue5;
    private String textValue6;
    private String textValue7;
    private String textValue8;

    private Date lastModified;
    private Date durption;
    
    /**
     * Fixed type code for this record kind; the other request classes use different codes.
     */
    public final byte getTypeCode()
    {
        return 61;
    }
    
    public final String getMethod()
    {
        return "PUT";
    }
    
    public final byte getKindCode()
    {
        return SyncRecord.KIND_PLAIN;
    }
    
    /**
     * The data name is the type string, not a value read from the stream.
     */
    public final String getDataName()
    {
        return getTypeString();
    }
    
    public final void readFrom(MessageHeader messageheader, InputStream inputstream)
    {
        // Base fields come first. Then come eight strings and two dates in exactly this order, the
        // same order writeTo uses.
        super.readFrom(messageheader, inputstream);
        ObjectReader safereader = new ObjectReader(inputstream);
        textValue1 = safereader.readInternedString();
        textValue2 = safereader.readInternedString();
        textValue3 = safereader.readInternedString();
        textValue4 = safereader.readInternedString();
        textValue5 = safereader.readInternedString();
        textValue6 = safereader.readInternedString();
        textValue7 = safereader.readInternedString();
        textValue8 = safereader.readInternedString();
        lastModified = safereader.readDate();
        durption = safereader.readDate();
    }

    public final void writeTo(MessageHeader messageheader, ValueOutputStream valueoutputstream) throws IOException
    {
        // Order must match readFrom field for field; moving one write shifts every later value for
        // the reader.
        super.writeTo(messageheader, valueoutputstream);
        valueoutputstream.writeString(textValue1);
        valueoutputstream.writeString(textValue2);
        valueoutputstream.writeString(textValue3);
        valueoutputstream.writeString(textValue4);
        valueoutputstream.writeString(textValue5);
        valueoutputstream.writeString(textValue6);
        valueoutputstream.writeString(textValue7);
        valueoutputstream.writeString(textValue8);
        valueoutputstream.writeDate(lastModified);
        valueoutputstream.writeDate(durption);
    }    
}
