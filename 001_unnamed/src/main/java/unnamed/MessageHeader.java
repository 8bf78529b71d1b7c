/*
 * Reads and writes the stream header: a fixed magic long, a version no higher than 19, then
 * version-gated flags, mode, two handles, subject, label and checksum, and last a date. The same
 * object is passed to every record read or write. It carries the version that gates their fields,
 * a record store, the current item list, the root container and a nesting depth checked against an
 * optional limit. A process-wide clock offset shifts the current time for adjusted timestamps.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * The stream header that precedes records. Its version tells each record which
 * version-gated fields are present.
 */
public class MessageHeader
{
    private RecordStore store;
    /**
     * The highest version that read accepts; it is set to 19 in the static block and is also the
     * version new headers start with.
     */
    private static int supportedVersion;
    private static long streamMagic;
    /**
     * Public so records can read it directly to decide which of their fields are on the stream.
     */
    public int version;
    private long streamStamp;
    private Date date;
    protected boolean flagged;
    private byte flags;
    private byte mode;
    private StringValue primaryHandle;
    private StringValue secondaryHandle;
    private String subject;
    private String label;
    private byte checksum;
    private ItemList items;
    /**
     * Milliseconds added to the system clock by currentAdjustedTime, shared by all headers.
     */
    private static long clockOffset = 0L;
    private int depth;
    /**
     * A value of -1 means no depth limit; isWithinLimit compares depth against it.
     */
    private int maxDepth;
    private CryptoBase errorHandler;
    public final CryptoBase getErrorHandler() { return this.errorHandler; }
    /**
     * setCodecOptions and setKeyGenerator both assign the field that getErrorHandler returns, so
     * whichever runs last wins.
     */
    public final void setCodecOptions(final CryptoBase options) { this.errorHandler = options; }
    public final void setKeyGenerator(final CryptoBase generator) { this.errorHandler = generator; }
    /** Scratch stream for measuring a serialized size (HttpCacheEntry). */
    protected ByteArrayOutputStream sizeStream;
    /** Outermost 002 container of the message being read or written. */
    private SyncRecord root;
    
    /**
     * Builds a header for writing, with the magic stamp, the supported version, mode 0 and no
     * depth limit.
     */
    public MessageHeader() {
        this.store = new DefaultRecordStore((byte)0);
        this.flagged = false;
        this.flags = 0;
        this.sizeStream = new ByteArrayOutputStream();
        this.depth = 0;
        this.maxDepth = -1;
        this.streamStamp = MessageHeader.streamMagic;
        this.version = MessageHeader.supportedVersion;
        this.mode = 0;
    }
    
    /**
     * Builds a header from a stream; read sets the stamp and version, so a bad stream fails here
     * with the exception read throws.
     */
    public MessageHeader(final InputStream inputStream) {
        this.store = new DefaultRecordStore((byte)0);
        this.flagged = false;
        this.flags = 0;
        this.sizeStream = new ByteArrayOutputStream();
        this.depth = 0;
        this.maxDepth = -1;
        this.read(inputStream);
    }
    
    public void read(final InputStream inputStream) {
        try {
            final ObjectReader objectReader = new ObjectReader(inputStream);
            this.streamStamp = objectReader.readLongValue();
            // A wrong magic means the data is not in this format, so nothing more is read.
            if (this.streamStamp != MessageHeader.streamMagic) {
                throw new UnknownFormatException();
            }
            // A newer stream is rejected before any version-gated field is read; for example
            // version 20 fails while 19 and below pass.
            if ((this.version = objectReader.readIntValue()) > MessageHeader.supportedVersion) {
                throw new UnsupportedVersionException(MessageHeader.supportedVersion, this.version);
            }
            // Version 3 adds flags, mode and both handles, and version 6 adds subject, label and
            // checksum; the date always comes last.
            if (this.version >= 3) {
                this.flags = objectReader.readByteValue();
                this.mode = objectReader.readByteValue();
                this.primaryHandle = objectReader.readUuid();
                this.secondaryHandle = objectReader.readUuid();
            }
            if (this.version >= 6) {
                this.subject = objectReader.readInternedString();
                this.label = objectReader.readInternedString();
                this.checksum = objectReader.readByteValue();
            }
            this.date = objectReader.readDate();
        } catch (Throwable thrown) {
            // Checked exceptions from the reader propagate as they are, neither declared nor
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Writes the same fields as read, under the same version gates and in the same order.
     */
    public void write(final OutputStream outputStream) throws IOException {
        final ValueOutputStream valueOutputStream = new ValueOutputStream(outputStream);
        valueOutputStream.writeLong(this.streamStamp);
        valueOutputStream.writeInt(this.version);
        if (this.version >= 3) {
            valueOutputStream.writeByte(this.flags);
            valueOutputStream.writeByte(this.mode);
            valueOutputStream.writeUuid(this.primaryHandle);
            valueOutputStream.writeUuid(this.secondaryHandle);
        }
        if (this.version >= 6) {
            valueOutputStream.writeInternedString(this.subject);
            valueOutputStream.writeInternedString(this.label);
            valueOutputStream.writeByte(this.checksum);
        }
        valueOutputStream.writeDate(this.date);
    }
    
    public final Date getSentTime() {
        return this.date;
    }
    
    public static long getClockOffset() {
        return MessageHeader.clockOffset;
    }
    
    public static void setClockOffset(final long clockOffset) {
        MessageHeader.clockOffset = clockOffset;
    }
    public static void adjustClockOffset(final long offset) { setClockOffset(offset); }
    
    /**
     * For example, with an offset of 5000 the result is five seconds ahead of the system clock.
     */
    public static long currentAdjustedTime() {
        return System.currentTimeMillis() + MessageHeader.clockOffset;
    }
    
    /**
     * True when no limit is set or the depth has not passed it; with maxDepth 2, depths 0 to 2
     * pass and 3 fails.
     */
    final boolean isWithinLimit() {
        return this.maxDepth == -1 || this.depth <= this.maxDepth;
    }
    
    public final int getDepth() {
        return this.depth;
    }
    
    public final void incrementDepth() {
        ++this.depth;
    }
    
    public final void decrementDepth() {
        --this.depth;
    }
    
    public final void setMaxDepth(final int maxDepth) {
        this.maxDepth = maxDepth;
    }
    
    public final byte getFlags() {
        return this.flags;
    }
    
    /**
     * Stores the low 8 bits of the argument in the flags byte and leaves version unchanged; for
     * example 0x1FF stores -1.
     */
    public final void setVersion(final int flags) {
        this.flags = (byte) flags;
    }
    
    public final byte getMode() {
        return this.mode;
    }
    
    public final void setMode(final byte mode) {
        this.mode = mode;
    }
    
    public final RecordStore getStore() {
        return this.store;
    }
    
    public final void setStore(final RecordStore store) {
        this.store = store;
    }
    
    public final void setPrimaryHandle(final StringValue primaryHandle) {
        this.primaryHandle = primaryHandle;
    }
    
    public final void setSecondaryHandle(final StringValue secondaryHandle) {
        this.secondaryHandle = secondaryHandle;
    }
    
    public final ItemList getSection() {
        return this.items;
    }
    
    public final void setCurrentList(final ItemList items) {
        this.items = items;
    }
    
    public final String getLabel() {
        return this.label;
    }
    
    public final void setLabel(final String label) {
        this.label = label;
    }
    
    public final void setSubject(final String subject) {
        this.subject = subject;
    }
    
    // 002's names: the root container, depth ops and the XML and cache-entry forms of read/write
    public final SyncRecord getRoot() { return this.root; }
    public final void setRoot(final SyncRecord root) { this.root = root; }
    public final void enter() { ++this.depth; }
    public final void leave() { --this.depth; }
    /**
     * Items are written only while the depth is within the limit.
     */
    public final boolean shouldWriteItems() { return isWithinLimit(); }
    public void readFields(final InputStream in) { read(in); }
    public void writeFields(final OutputStream out) throws IOException { write(out); }

    /** The header element of an XML reply: version and date, as in the binary header. */
    public void readHeader(final XmlResponseParser parser) {
        // The version is kept when the XML element has none, but the date is replaced
        // unconditionally.
        if (parser.hasValue("version")) {
            this.version = parser.getInt("version");
        }
        this.date = parser.getDate("date");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        // The magic is compared with the first long of every stream that read parses.
        supportedVersion = 19;
        streamMagic = -1859194783511512686L;
    }
}
