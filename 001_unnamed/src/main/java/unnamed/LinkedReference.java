package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class LinkedReference extends Item
{
    private ArtistItem reference;
    private StringValue referenceHandle;
    private String referenceName;
    private short priority;
    private String category;
    private String comment;
    
    public final byte getTypeCode() {
        return 1;
    }
    
    /**
     * The reference is looked up lazily in the record store by handle with kind 4, and the stored
     * name is copied onto it. The result is cached, so later calls skip the lookup.
     */
    public final ArtistItem getReference() {
        if (this.reference == null && this.referenceHandle != null) {
            (this.reference = (ArtistItem)this.getFactory().createValue((byte)4, this.referenceHandle)).setRecordName(this.referenceName);
        }
        return this.reference;
    }
    
    /**
     * Null clears only the cached reference, leaving handle and name as they were. A non-null
     * value copies its handle and name here and into every non-null Config item.
     */
    public final void setReference(final ArtistItem settings) {
        if (null == (this.reference = settings)) {
            return;
        }
        this.referenceHandle = settings.getIdentity();
        this.referenceName = settings.getRecordName();
        final TrackItem[] array;
        // With no items there are no Configs to update.
        if (null == (array = (TrackItem[])(Object)this.toItemArray())) {
            return;
        }
        for (int i = 0; i < array.length; ++i) {
            final TrackItem config = array[i];
            if (null != config) {
                config.setReferenceHandle(this.referenceHandle);
                config.setReferenceName(settings.getRecordName());
            }
        }
    }
    
    public final void readFrom(final MessageHeader messageHeader, final InputStream inputStream) {
        super.readFrom(messageHeader, inputStream);
        final ObjectReader objectReader = new ObjectReader(inputStream);
        this.referenceHandle = objectReader.readUuid();
        final String internedString;
        // A null name on the stream keeps the current referenceName instead of clearing it.
        if (null != (internedString = objectReader.readInternedString())) {
            this.referenceName = internedString;
        }
        // Category and priority exist from version 3, and comment from version 5. With older
        // headers they keep their previous values.
        if (messageHeader.version >= 3) {
            this.category = objectReader.readInternedString();
            this.priority = objectReader.readShortValue();
        }
        if (messageHeader.version >= 5) {
            this.comment = objectReader.readInternedString();
        }
    }
    
    /**
     * The order here must match readFrom.
     */
    public final void writeTo(final MessageHeader messageHeader, final ValueOutputStream valueOutputStream) throws IOException {
        super.writeTo(messageHeader, valueOutputStream);
        valueOutputStream.writeUuid(this.referenceHandle);
        valueOutputStream.writeInternedString(this.referenceName);
        if (messageHeader.version >= 3) {
            valueOutputStream.writeInternedString(this.category);
            valueOutputStream.writeShort(this.priority);
        }
        if (messageHeader.version >= 5) {
            valueOutputStream.writeInternedString(this.comment);
        }
    }
    
    public final StringValue getReferenceHandle() {
        return this.referenceHandle;
    }
    
    public final String getReferenceName() {
        return this.referenceName;
    }
}
