/*
 * A request record (type code 23) that bundles a fixed set of sections, each created in the
 * constructor and passed to the reader by readFrom. Reading and writing handle the parent's fields
 * first, then the same sections in the same order, each through readIntoWithFlag or writeWithFlag
 * with the flag false. The last five sections are on the stream only from version 12. Changing the
 * order or the version gate on one side without the other shifts every section that follows.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class PackedSections extends RequestRecord
{
    private PrimarySection primarySection;
    private SecondarySection secondarySection;
    private TailAttribute attribute;
    private StatusSection statusSection;
    private DetailSection detailSection;
    private HeaderRecord header;
    private OptionSection optionSection;
    private PlainRecord plainRecord;
    private UpdateSection updateSection;
    private BlobAttribute blobAttribute;
    /**
     * Two separate Handle instances: the first is always on the stream, the second only from
     * version 12.
     */
    private Handle handle;
    private Handle secondHandle;
    private Extras extras;
    private OwnerRecord references;
    private Item container;
    private QueueSection queueSection;
    
    /**
     * Every section is created up front and no field is reassigned later, so readFrom and writeTo
     * never meet a null section.
     */
    public PackedSections() {
        this.primarySection = new PrimarySection();
        this.secondarySection = new SecondarySection();
        this.attribute = new TailAttribute();
        this.statusSection = new StatusSection();
        this.detailSection = new DetailSection();
        this.header = new HeaderRecord();
        this.optionSection = new OptionSection();
        this.plainRecord = new PlainRecord();
        this.updateSection = new UpdateSection();
        this.blobAttribute = new BlobAttribute();
        this.handle = new Handle();
        this.secondHandle = new Handle();
        this.extras = new Extras();
        this.references = new OwnerRecord();
        this.container = new Item();
        this.queueSection = new QueueSection();
    }
    
    public final byte getTypeCode() {
        return 23;
    }
    
    public final void readFrom(final MessageHeader messageHeader, final InputStream inputStream) {
        super.readFrom(messageHeader, inputStream);
        final ObjectReader objectReader = new ObjectReader(inputStream);
        // Each section object already held is passed as the target for its data.
        objectReader.readIntoWithFlag(messageHeader, this.primarySection, false);
        objectReader.readIntoWithFlag(messageHeader, this.secondarySection, false);
        objectReader.readIntoWithFlag(messageHeader, this.attribute, false);
        objectReader.readIntoWithFlag(messageHeader, this.statusSection, false);
        objectReader.readIntoWithFlag(messageHeader, this.detailSection, false);
        objectReader.readIntoWithFlag(messageHeader, this.header, false);
        objectReader.readIntoWithFlag(messageHeader, this.optionSection, false);
        objectReader.readIntoWithFlag(messageHeader, this.plainRecord, false);
        objectReader.readIntoWithFlag(messageHeader, this.updateSection, false);
        objectReader.readIntoWithFlag(messageHeader, this.blobAttribute, false);
        objectReader.readIntoWithFlag(messageHeader, this.handle, false);
        // Streams older than version 12 end after the first handle, so the other five sections are
        // left as they were.
        if (messageHeader.version >= 12) {
            objectReader.readIntoWithFlag(messageHeader, this.secondHandle, false);
            objectReader.readIntoWithFlag(messageHeader, this.extras, false);
            objectReader.readIntoWithFlag(messageHeader, this.references, false);
            objectReader.readIntoWithFlag(messageHeader, this.container, false);
            objectReader.readIntoWithFlag(messageHeader, this.queueSection, false);
        }
    }
    
    public final void writeTo(final MessageHeader messageHeader, final ValueOutputStream valueOutputStream) throws IOException {
        super.writeTo(messageHeader, valueOutputStream);
        // Same order as readFrom, after the parent's fields.
        valueOutputStream.writeWithFlag(messageHeader, this.primarySection, false);
        valueOutputStream.writeWithFlag(messageHeader, this.secondarySection, false);
        valueOutputStream.writeWithFlag(messageHeader, this.attribute, false);
        valueOutputStream.writeWithFlag(messageHeader, this.statusSection, false);
        valueOutputStream.writeWithFlag(messageHeader, this.detailSection, false);
        valueOutputStream.writeWithFlag(messageHeader, this.header, false);
        valueOutputStream.writeWithFlag(messageHeader, this.optionSection, false);
        valueOutputStream.writeWithFlag(messageHeader, this.plainRecord, false);
        valueOutputStream.writeWithFlag(messageHeader, this.updateSection, false);
        valueOutputStream.writeWithFlag(messageHeader, this.blobAttribute, false);
        valueOutputStream.writeWithFlag(messageHeader, this.handle, false);
        // Must match the gate in readFrom; older headers get exactly the first eleven sections.
        if (messageHeader.version >= 12) {
            valueOutputStream.writeWithFlag(messageHeader, this.secondHandle, false);
            valueOutputStream.writeWithFlag(messageHeader, this.extras, false);
            valueOutputStream.writeWithFlag(messageHeader, this.references, false);
            valueOutputStream.writeWithFlag(messageHeader, this.container, false);
            valueOutputStream.writeWithFlag(messageHeader, this.queueSection, false);
        }
    }
}
