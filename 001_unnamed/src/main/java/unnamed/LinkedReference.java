/*
 * An item (type code 1) that links to an ArtistItem through a stored handle and name, plus a
 * category, priority and comment that later stream versions add. The artist object is built lazily
 * from the handle by the factory on first access. setReference pushes a new artist's handle and
 * name down to the TrackItems held in the list. readFrom and writeTo mirror each other field by
 * field after the base item fields.
 */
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
    
    public final ArtistItem getReference() {
        // A cached reference is returned as it is; with no handle the result stays null, otherwise
        // the factory builds a value of kind 4 from the handle and it gets the stored name.
        if (this.reference == null && this.referenceHandle != null) {
            (this.reference = (ArtistItem)this.getFactory().createValue((byte)4, this.referenceHandle)).setRecordName(this.referenceName);
        }
        return this.reference;
    }
    
    /**
     * Null clears only the cached reference, leaving handle and name as they were. A non-null
     * value copies its handle and name here and into every non-null TrackItem.
     */
    public final void setReference(final ArtistItem artist) {
        if (null == (this.reference = artist)) {
            return;
        }
        this.referenceHandle = artist.getIdentity();
        this.referenceName = artist.getRecordName();
        final TrackItem[] tracks;
        // With no items there are no TrackItems to update.
        if (null == (tracks = (TrackItem[])this.toItemArray())) {
            return;
        }
        for (int i = 0; i < tracks.length; ++i) {
            final TrackItem track = tracks[i];
            if (null != track) {
                track.setReferenceHandle(this.referenceHandle);
                track.setReferenceName(artist.getRecordName());
            }
        }
    }
    
    public final void readFrom(final MessageHeader messageHeader, final InputStream inputStream) {
        super.readFrom(messageHeader, inputStream);
        final ObjectReader objectReader = new ObjectReader(inputStream);
        this.referenceHandle = objectReader.readUuid();
        final String name;
        // A null name from the stream keeps the previous name instead of clearing it, though
        // writeTo always writes the current one.
        if (null != (name = objectReader.readInternedString())) {
            this.referenceName = name;
        }
        // Category and priority appear from version 3 and the comment from version 5; writeTo uses
        // the same gates so the byte order matches.
        if (messageHeader.version >= 3) {
            this.category = objectReader.readInternedString();
            this.priority = objectReader.readShortValue();
        }
        if (messageHeader.version >= 5) {
            this.comment = objectReader.readInternedString();
        }
    }
    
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
