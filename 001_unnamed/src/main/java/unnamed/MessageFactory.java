package unnamed;

import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;

/**
 * Provides convenience methods for creating, reading and writing Message objects.
 */
public final class MessageFactory extends ProtocolCodec
{
    /**
     * cacheEnabled controls descriptor replacement in newValue and createValue and the limit from
     * getMaxLength.
     */
    private boolean cacheEnabled = true;
    private boolean syncTime = true;

    /**
     * Creates a new MessageFactory.
     * @param alwaysUseCodec Not used.
     */
    public MessageFactory(boolean alwaysUseCodec)
    {
        super();
        
        cacheEnabled = true;
    }

    public final SyncRecord decode(InputStream in)
    {
        MessageHeader header = readHeader(in);
        // check the header time cast against the local time and adjust if
        // they are too far out
        if (syncTime && header.getSentTime() != null)
        {
            // Offset is header sent time minus local time in milliseconds, e.g. a header stamped
            // 2000 ms ahead gives +2000.
            MessageHeader.adjustClockOffset(header.getSentTime().getTime() - System.currentTimeMillis());
        }
        // The body is read through the header's error handler wrapper, not the raw stream.
        SyncRecord record = decodeBody(header, header.getErrorHandler().wrap(in));
        // Every decoded record is marked active before it is returned.
        record.setActive(true);
        return record;
    }
    
    public final SyncRecord[] newValueArray(byte typeCode, int length)
    {
        SyncRecord[] records = null;
        
        // Only type 78 has an array type; other codes return null.
        switch (typeCode)
        {
            case 78:
                records = new Job[length];
                break;
        }
        
        return records;
    }
    
    public final SyncRecord newValue(byte typeCode)
    {
        SyncRecord record = null;
        // Only 78 and 79 create a record here.
        switch (typeCode)
        {
		case 78:
			record = new Job();
			break;
		case 79:
			record = new DeviceInfo();
			break;
        }
        
        // With caching on and a default descriptor, the record is replaced by one the descriptor
        // creates, unless its data name contains "null".
        if (cacheEnabled && (SyncRecord.defaultDescriptor() != null) && (record.getDataName().indexOf("null") == -1))
        {
	        record = SyncRecord.defaultDescriptor().getKey();
        }
        
        // Every record returned points back to this factory.
        record.setFactory(this);
        return record;
    }
    
    public final SyncRecord createValue(byte typeCode, StringValue dataIdentity)
    {
        SyncRecord record = newValue(typeCode);
        
        if (!cacheEnabled || (SyncRecord.defaultDescriptor() == null))
        {
        }
        else
        {
            // replace the record with one made by the default descriptor, linked to this factory
            record = SyncRecord.defaultDescriptor().getKey();
            record.setFactory(this);
        }
        record.setIdentity(dataIdentity);
        record.setFlagEnabled(cacheEnabled);
        
        return record;
    }
    
    public final MessageHeader readHeader(InputStream in)
    {
        MessageHeader mh = new MessageHeader(in);
        // check the header time cast against the local time and adjust if
        // they are too far out
        if (syncTime && mh.getSentTime() != null)
        {
            MessageHeader.adjustClockOffset((mh.getSentTime().getTime() - System.currentTimeMillis()));
        }
        // Incoming headers get a key generator built with false; createHeader passes true.
        mh.setKeyGenerator(new KeyGenerator(mh, false));
        // Version is set to 1 on every header, parsed or created.
        mh.setVersion ((byte) 1);
        return mh;
    }

    /**
     * Creates a new outgoing header of the given message type, filled with
     * the job identity, the stored registration and the MIDlet's
     * Registration-1 property.
     *
     * @param messageType The Message type
     *
     * @return The new header
     */
    public final MessageHeader createHeader(byte messageType)
    {
        MessageHeader mh = new MessageHeader();
        
        mh.setMode(messageType);
        mh.setKeyGenerator(new KeyGenerator(mh, true));
        mh.setVersion ((byte) 1);
        // Requires PNPHelperService to hold a job set; its identity becomes the header identity.
        mh.setPrimaryHandle(PNPHelperService.getInstance().getJobSet().getIdentity());
        
        mh.setSecondaryHandle(DeviceInfo.loadRegistration());
        // getAppProperty returns null when the MIDlet lacks a "Registration-1" property.
        mh.setSubject(((MIDlet)PNPHelperService.getInstance().getMidlet()).getAppProperty("Registration-"+1));
        
        return mh;
    }

    /**
     * Returns the current Identity used by the <b>MessageFactory</b>
     *
     * @return The device identity
     */
    public final StringValue getDefaultBlob()
    {
        return PNPHelperService.getInstance().getJobSet().getIdentity();
    }
    
    public final int getFlags()
    {
        return 1;
    }
    
    public final int getMaxLength()
    {
        // -1 when caching is off; otherwise the value from FlagSection.getFlag().
        int maxLength = -1;
        if (!cacheEnabled)
        {
            
        }
        else {
            maxLength = FlagSection.getFlag();
        }
	
        return maxLength;
    }
}
