/*
 * Extends a message header with cache fields and serializes them after the header's own fields.
 * readFields and writeFields must keep the same order: created time, modified time, HTTP date,
 * expiry, ETag, content length and URL. When no HTTP date is set, writeFields formats the current
 * time as one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public final class HttpCacheEntry extends MessageHeader
{
    private long createdTime;

    private long modifiedTime;


    private String httpDate;

    private long expiresTime;

    private String etag;

    private long contentLength;

    private String url;

    private TextBuffer dateBuffer;


	private Object dateLock = new Object();

    public HttpCacheEntry()
    {
        // A new entry has no expiry and no known length, both marked -1, and its modified time is
        // the adjusted current time; created time stays 0.
        expiresTime = -1L;
        modifiedTime = MessageHeader.currentAdjustedTime();
        contentLength = -1L;
    }

    public HttpCacheEntry(InputStream in)
    {
        readFields(in);
    }

    public final void readFields( InputStream in )
    {
        super.readFields( in );

        ObjectReader data = new ObjectReader( in );

        createdTime = data.readLongValue();
        modifiedTime = data.readLongValue();
        httpDate = data.readUtfValue();
        expiresTime = data.readLongValue();
        etag = data.readNullableString();
        contentLength = data.readLongValue();
        url = data.readNullableString();
    }

    public final void writeFields( OutputStream out ) throws IOException
    {
        super.writeFields( out );

        ValueOutputStream data = new ValueOutputStream( out );

        data.writeLong( createdTime );
        data.writeLong( modifiedTime );

        String s = httpDate;

        // The generated date is written but not stored, so each write of an entry without a date,
        // including a size check, uses the time of that write.
        if (null == s)
        {
            // build an HTTP date from the current time, using the template as scratch space
            synchronized (dateLock)
            {
                if (null == dateBuffer)
                {
                    dateBuffer = new TextBuffer(57);
                    dateBuffer.append("Wed, 02 Aug 2006 04:58:08 GMT");
                }
                else
                {
                    // The template is 29 characters long; cutting back to it drops the Date text
                    // appended by the previous write.
                    dateBuffer.setLength(29);
                }

                dateBuffer.append(new Date());

                // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so after the 29-character
                // template the weekday starts at 29, the month at 33, the day at 37, the time at
                // 40, a three-letter zone at 49 and the year at 53; each is copied into its slot,
                // and cutting to 29 leaves "EEE, dd MMM yyyy HH:mm:ss zzz".
                dateBuffer.overwrite(0, dateBuffer, 29, 3);
                dateBuffer.overwrite( 5, dateBuffer, 37, 2);
                dateBuffer.overwrite( 8, dateBuffer, 33, 3);
                dateBuffer.overwrite(12, dateBuffer, 53, 4);
                dateBuffer.overwrite(17, dateBuffer, 40, 8);
                dateBuffer.overwrite(26, dateBuffer, 49, 3);
                dateBuffer.setLength(29);

                s = dateBuffer.toString();
            }
        }

        data.writeUTF(s);
        data.writeLong(expiresTime);
        data.writeNullableString(etag);
        data.writeLong(contentLength);
        data.writeNullableString(url);
    }

    public final int getSerializedSize() throws IOException
    {
        // The shared size stream is reset and written under its lock, so concurrent size checks
        // cannot mix their bytes.
        synchronized ( sizeStream )
        {
            sizeStream.reset();
            writeFields(sizeStream);
            return sizeStream.size();
        }
    }

    public final void setCreatedTime(long createdTime)
    {
        this.createdTime = createdTime;
    }

    public final void setEtag(String etag)
    {
        this.etag = etag;
    }

    public final void setHttpDate(String httpDate)
    {
        this.httpDate = httpDate;
    }

    public final void setExpiresTime(long expiresTime)
    {
        this.expiresTime = expiresTime;
    }

    public final void setModifiedTime(long modifiedTime)
    {
        this.modifiedTime = modifiedTime;
    }
}
