/*
 * Serializes a PUT request as its base fields followed by eight strings and two dates. readFrom
 * and writeTo walk the fields in the same order, so a new field must go at the same position in
 * both.
 */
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
    
    public final String getDataName()
    {
        // The data name is whatever the inherited getTypeString returns.
        return getTypeString();
    }
    
    public final void readFrom(MessageHeader header, InputStream in)
    {
        super.readFrom(header, in);
        ObjectReader reader = new ObjectReader(in);
        // Strings are read with readInternedString and written with writeString; the order
        // textValue1 to textValue8 must match writeTo.
        textValue1 = reader.readInternedString();
        textValue2 = reader.readInternedString();
        textValue3 = reader.readInternedString();
        textValue4 = reader.readInternedString();
        textValue5 = reader.readInternedString();
        textValue6 = reader.readInternedString();
        textValue7 = reader.readInternedString();
        textValue8 = reader.readInternedString();
        // The two dates follow the strings, lastModified first.
        lastModified = reader.readDate();
        durption = reader.readDate();
    }

    public final void writeTo(MessageHeader header, ValueOutputStream out) throws IOException
    {
        super.writeTo(header, out);
        // Written after the base fields in the exact order readFrom expects.
        out.writeString(textValue1);
        out.writeString(textValue2);
        out.writeString(textValue3);
        out.writeString(textValue4);
        out.writeString(textValue5);
        out.writeString(textValue6);
        out.writeString(textValue7);
        out.writeString(textValue8);
        out.writeDate(lastModified);
        out.writeDate(durption);
    }    
}
