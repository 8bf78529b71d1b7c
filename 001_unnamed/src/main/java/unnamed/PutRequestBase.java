/*
 * Base of PUT requests, carrying a fixed set of text, handle and count fields after the parent
 * record's fields. readFrom and writeTo walk the same fields in the same order. Extra groups are
 * present from versions 6, 8 and 14 of the stream header. Two nested records are read and written
 * as optional objects through the record factory. The version field here belongs to the record
 * itself and is separate from the header version that gates the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class PutRequestBase extends RequestRecord {
    /**
     * The record's own version number, written first after the parent's fields; the header's
     * version, not this one, decides which fields are present.
     */
    private int version;
    private String name;
    private StringValue requestHandle;
    private String title;
    private String description;
    private String summary;
    private String notes;
    private StringValue owner;
    private int count;
    private StringValue parentHandle;
    private String label;
    private AttachmentRecord attachment;
    private StringValue extraHandle;
    private String extraText;
    private ExtraRecord extraRef;
    private String alias;
    private String realm;
    private String scope;
    private String token;
    private StringValue tailHandle;

    /**
     * Only version is set explicitly; every other field starts as null or 0.
     */
    public PutRequestBase() {
        this.version = 0;
    }

    public String getMethod() {
        return "PUT";
    }

    public void readFrom(final MessageHeader messageHeader, final InputStream inputStream) {
        super.readFrom(messageHeader, inputStream);
        final ObjectReader objectReader = new ObjectReader(inputStream);
        // The order must match writeTo exactly, because each value is read from where the previous
        // one ended.
        this.version = objectReader.readIntValue();
        this.name = objectReader.readInternedString();
        this.requestHandle = objectReader.readUuid();
        this.title = objectReader.readInternedString();
        this.description = objectReader.readInternedString();
        this.summary = objectReader.readInternedString();
        this.notes = objectReader.readInternedString();
        this.owner = objectReader.readUuid();
        this.count = objectReader.readIntValue();
        this.parentHandle = objectReader.readUuid();
        this.label = objectReader.readInternedString();
        // Built by this record's factory and cast, so a non-null object of another type fails with
        // ClassCastException.
        this.attachment = (AttachmentRecord)objectReader.readOptionalObject(messageHeader, this.getFactory());
        // Version 6 adds an extra handle and text, version 8 an extra record, and version 14
        // alias, realm, scope, token and a tail handle; on older streams these fields keep their
        // previous values.
        if (messageHeader.version >= 6) {
            this.extraHandle = objectReader.readUuid();
            this.extraText = objectReader.readInternedString();
        }
        if (messageHeader.version >= 8) {
            this.extraRef = (ExtraRecord)objectReader.readOptionalObject(messageHeader, this.getFactory());
        }
        if (messageHeader.version >= 14) {
            this.alias = objectReader.readInternedString();
            this.realm = objectReader.readInternedString();
            this.scope = objectReader.readInternedString();
            this.token = objectReader.readInternedString();
            this.tailHandle = objectReader.readUuid();
        }
    }

    public void writeTo(final MessageHeader messageHeader, final ValueOutputStream valueOutputStream) throws IOException {
        super.writeTo(messageHeader, valueOutputStream);
        valueOutputStream.writeInt(this.version);
        valueOutputStream.writeInternedString(this.name);
        valueOutputStream.writeUuid(this.requestHandle);
        valueOutputStream.writeInternedString(this.title);
        valueOutputStream.writeInternedString(this.description);
        valueOutputStream.writeInternedString(this.summary);
        valueOutputStream.writeInternedString(this.notes);
        valueOutputStream.writeUuid(this.owner);
        valueOutputStream.writeInt(this.count);
        valueOutputStream.writeUuid(this.parentHandle);
        valueOutputStream.writeInternedString(this.label);
        // Paired with readOptionalObject in readFrom.
        valueOutputStream.writeOptionalObject(messageHeader, this.attachment);
        if (messageHeader.version >= 6) {
            valueOutputStream.writeUuid(this.extraHandle);
            valueOutputStream.writeInternedString(this.extraText);
        }
        if (messageHeader.version >= 8) {
            valueOutputStream.writeOptionalObject(messageHeader, this.extraRef);
        }
        // Same gates as readFrom, so a header with a different version than the one used for
        // reading drops or adds these groups.
        if (messageHeader.version >= 14) {
            valueOutputStream.writeInternedString(this.alias);
            valueOutputStream.writeInternedString(this.realm);
            valueOutputStream.writeInternedString(this.scope);
            valueOutputStream.writeInternedString(this.token);
            valueOutputStream.writeUuid(this.tailHandle);
        }
    }

    public final StringValue getRequestHandle() {
        return this.requestHandle;
    }

    public final void setRequestHandle(final StringValue requestHandle) {
        this.requestHandle = requestHandle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(final String summary) {
        this.summary = summary;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setNotes(final String notes) {
        this.notes = notes;
    }

    public final StringValue getOwner() {
        return this.owner;
    }

    public final void setOwner(final StringValue owner) {
        this.owner = owner;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(final int version) {
        this.version = version;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    /**
     * Reports the plain kind; subclasses can override it since it is not final.
     */
    public byte getKindCode() {
        return SyncRecord.KIND_PLAIN;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    // Writes only the fields of the parent record.
    public final void writeBaseTo(final MessageHeader messageHeader, final ValueOutputStream valueOutputStream) throws IOException {
        // Calls the parent's writeTo directly, so none of this class's fields and no subclass
        // override are involved.
        super.writeTo(messageHeader, valueOutputStream);
    }

    // Reads only the fields of the parent record.
    public final void readBaseFrom(final MessageHeader messageHeader, final InputStream inputStream) {
        // Mirrors writeBaseTo, so a stream written that way must be read this way.
        super.readFrom(messageHeader, inputStream);
    }
}
