/*
 * Base for records sent as framed binary messages. serialize writes a codec header and then the
 * body from writeTo through the header's error handler; readStream and readBytes reverse this
 * through readFrom. Besides the wire fields, a record has a state in which 3 means active,
 * listeners that receive events only while it is active, and CacheKey items whose owner lists get
 * event 6 from fireEvents. It also keeps weak references to section records met while reading.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;
import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Record with a type byte, an identity and a timestamp. It is written and read through a
 * ProtocolCodec. The fields in writeTo and readFrom must stay in the same order.
 */
public abstract class SyncRecord implements Keyed {
	/**
	 * Record kind codes; getKindCode returns KIND_TIMED here.
	 */
	public static byte KIND_PLAIN = 1;
	public static byte KIND_TIMED = 2;
	public static byte KIND_FULL = 3;
	private boolean flagA;
	private boolean flagEnabled;
	private StringValue identity;
	private byte type;
	/**
	 * -1 until it is read or set.
	 */
	private long timestamp;
	/**
	 * Also exposed as the modified time. It is sent among the extended fields and stamped by
	 * notifyListeners.
	 */
	private long sentTime;
	private long receivedTime;
	private byte flags;
	/**
	 * 1 by default, 3 when active, 0 after a read was interrupted.
	 */
	private byte state;
	private boolean enabled;
	/**
	 * Weak references to section records met in readFrom, with at most one live entry per type
	 * code and identity.
	 */
	private Vector weakRefs;
	private Vector listeners;
	protected StringBuffer buffer;
	private String method;
	private static ProtocolCodec defaultFactory;
	/**
	 * Null until getFactory adopts the static default.
	 */
	private ProtocolCodec factory;
	private Vector items;
	private Object lock;

	public byte getType() {
		return this.type;
	}

	public abstract byte getTypeCode();

	public final void setType(byte type) {
		this.type = type;
	}
	{
		this.flagA = true;
		this.flagEnabled = true;
		this.timestamp = -1;
		this.sentTime = 0;
		this.receivedTime = 0;
		this.flags = 0;
		this.state = 1;
		this.enabled = true;
		this.weakRefs = new Vector();
		this.buffer = new StringBuffer(2);
		this.method = "GET";
		this.items = new Vector();
		this.lock = new Object();
	}
	/**
	 * An InterruptedIOException is not rethrown: it sets state 0, so isActive turns false. Other
	 * IOExceptions reach the caller.
	 */
	public final void readBytes(final byte[] payload) throws IOException {
		final ByteArrayInputStream source = new ByteArrayInputStream(payload);
		try {
			this.readStream(source);
		} catch (final InterruptedIOException exc) {
			this.state = 0;
		} finally {
			source.close();
		}
	}

	public void readFrom(final MessageHeader header, final InputStream in) {
		if (header.getSection() != null) {
			final SyncRecord master = header.getSection();
			final Vector refs = this.weakRefs;
			synchronized (refs) {
				// The section must be an ItemList, or this cast throws ClassCastException.
				final ItemList section = (ItemList) master;
				if (master.identity != null) {
					// Keep one weak reference per section type and identity; drop cleared ones
					boolean found = false;
					int elem = 0;
					while (!found && elem < this.weakRefs.size()) {
						WeakReference ref;
						if ((ref = (WeakReference)this.weakRefs.elementAt(elem)) != null) {
							SyncRecord ent;
							if ((ent = (ItemList) ref.get()) != null) {
								if (ent.getTypeCode() == master.getTypeCode() && ent.identity != null && master.identity.equalsGuid(ent.identity)) {
									found = true;
								}
							} else {
								this.weakRefs.removeElement(ref);
								// Removing a ref shifts the later refs down one slot, so the index
								// steps back to check the ref that moved in. E.g. with [cleared,
								// B], B moves to 0 and is checked next.
								--elem;
							}
						}
						++elem;
					}
					if (!found) {
						this.weakRefs.addElement(new WeakReference(master));
					}
				}
			}
		}
		final ObjectReader reader = new ObjectReader(in);
		final byte typeCode = reader.readByte();
		// The stored type must match this class's getTypeCode(), or the whole read is rejected.
		if (typeCode != this.getTypeCode()) {
			throw new TypeMismatchException(this.getTypeCode(), typeCode);
		}
		// A null uuid keeps the current identity, because setIdentity ignores null.
		this.setIdentity(reader.readUuid());
		// Version 12 and later carry an 8-byte timestamp, older versions 4 bytes; e.g. version 11
		// uses readInt.
		if (header.version >= 12) {
			this.timestamp = reader.readLong();
		} else {
			this.timestamp = reader.readInt();
		}
		if (this.hasExtendedFields(header)) {
			this.sentTime = reader.readLong();
			this.receivedTime = reader.readLong();
			this.flags = reader.readByte();
		}
	}

	/**
	 * Subclasses return true to add sentTime, receivedTime and flags. readFrom and writeTo both
	 * consult this, so both sides see the same layout.
	 */
	public boolean hasExtendedFields(final MessageHeader header) {
		return false;
	}

	public void writeTo(final MessageHeader header, final ValueOutputStream output) throws IOException {
		output.writeByte(this.getTypeCode());
		output.writeBlob(this.identity);
		if (header.version >= 12) {
			output.writeLong(this.getTimestamp());
		} else {
			// The cast keeps the low 32 bits, matching the readInt in readFrom for these versions.
			output.writeInt((int) this.getTimestamp());
		}
		if (this.hasExtendedFields(header)) {
			// A LegacyRecord written for a version below 10 sends 0 in place of its sentTime.
			// Every other record sends the real value.
			if (header.version >= 10 || !(this instanceof LegacyRecord)) {
				output.writeLong(this.sentTime);
			} else {
				output.writeLong(0L);
			}
			output.writeLong(this.receivedTime);
			output.writeByte(this.flags);
		}
	}

	public final void readStream(final InputStream source) throws IOException {
		try {
			final MessageHeader header = this.getFactory().readHeader(source);
			// The header is read raw from the source. Only the body goes through the error
			// handler's wrapped stream.
			final InputStream in = header.getErrorHandler().wrap(source);
			if (false) { throw (EOFException) null; }
			if (false) { throw (UTFDataFormatException) null; }
			this.readFrom(header, in);
		} catch (EOFException err) {
			// End of data and bad UTF-8 both surface as DataFormatException, so callers see one
			// error type for a malformed message.
			throw new DataFormatException(err.toString());
		} catch (UTFDataFormatException err2) {
			throw new DataFormatException(err2.toString());
		}
	}

	public final byte[] serialize(final byte format) throws IOException {
		final ByteArrayOutputStream bucket = new ByteArrayOutputStream();
		try {
			final ValueOutputStream stream = this.getFactory().createWriter(bucket);
			// The header is created with format 3 and written unwrapped before the body, which is
			// the order readStream expects.
			final MessageHeader header = this.getFactory().createHeader((byte) 3);
			header.write(stream);
			OutputStream out = null;
			try {
				out = header.getErrorHandler().wrap(stream);
				this.writeTo(header, this.getFactory().createWriter(out));
			} finally {
				out.close();
			}
		} finally {
			bucket.close();
		}
		// ByteArrayOutputStream keeps its bytes after close, so taking them here is valid.
		return bucket.toByteArray();
	}

	public String getMethod() {
		return this.method;
	}

	public final StringValue getIdentity() {
		return this.identity;
	}

	public final void setIdentity(final StringValue value) {
		// Null is ignored, so this method cannot clear an identity once it is set.
		if (value != null) {
			this.identity = value;
		}
	}

	public boolean isActive() {
		return this.state == 3;
	}

	public void setActive(final boolean value) {
		if (value) {
			this.state = 3;
		} else {
			this.state = 1;
		}
	}

	public static Selectable defaultDescriptor() {
		return null;
	}

	public void notifyListeners(final SyncRecord scope, final byte event, final Object userObject) {
		if (this.isActive()) {
			// Events 7, 2, 1 and 3 stamp sentTime with the adjusted current time before
			// forwarding; other codes only forward. An inactive record neither stamps nor
			// forwards.
			if (event == 7 || event == 2 || event == 1 || event == 3) {
				this.sentTime = MessageHeader.currentAdjustedTime();
			}
			if (this.listeners != null) {
				for (int i = 0; i < this.listeners.size(); ++i) {
					((Keyed) this.listeners.elementAt(i)).notifyListeners(scope, event, userObject);
				}
			}
		}
	}

	public final void addListener(final Keyed target) {
		if (this.listeners == null) {
			this.listeners = new Vector();
		}
		// Null targets and targets already present by equals are ignored.
		if (target != null && !this.listeners.contains(target)) {
			this.listeners.addElement(target);
		}
	}

	public String getDataName() {
		// Example: type code 5 with an identity other than the codec's default blob gives
		// "5.<identity>.data"; the default identity gives "5.data".
		final StringBuffer buff = new StringBuffer();
		buff.append(this.getTypeString());
		if (!this.matchesIdentity()) {
			buff.append(".");
			buff.append(this.identity);
		}
		buff.append(".data");
		return buff.toString();
	}

	public final String getTypeString() {
		// String.valueOf on a byte gives its decimal form, e.g. "75" for 'K'. The string is
		// interned, so equal codes share one string.
		return String.valueOf(this.getTypeCode()).intern();
	}

	public final long getSentTime() {
		return this.sentTime;
	}

	public static ProtocolCodec getDefaultFactory() {
		return SyncRecord.defaultFactory;
	}

	public static void setDefaultFactory(final ProtocolCodec factory) {
		SyncRecord.defaultFactory = factory;
	}

	static {
		SyncRecord.defaultFactory = new ProtocolCodec();
	}

	public final void addItem(final CacheKey item) {
		synchronized (this.lock) {
			boolean found = false;
			for (int i = 0; i < this.items.size(); ++i) {
				final CacheKey entry = (CacheKey) this.items.elementAt(i);
				// Items match when key, owner and index are == to the new item's. Any match skips
				// the add.
				if (entry.getKey() == item.getKey() && entry.getOwner() == item.getOwner() && entry.getIndex() == item.getIndex()) {
					found = true;
				}
			}
			if (!found) {
				this.items.addElement(item);
			}
		}
	}

	public final void removeItem(final CacheKey item) {
		synchronized (this.lock) {
			// Walking backwards lets removeElementAt run without skipping the next element, and
			// every match is removed.
			for (int i = this.items.size() - 1; i >= 0; --i) {
				final CacheKey entry = (CacheKey) this.items.elementAt(i);
				if (entry.getKey() == item.getKey() && entry.getOwner() == item.getOwner() && entry.getIndex() == item.getIndex()) {
					this.items.removeElementAt(i);
				}
			}
		}
	}

	public final void fireEvents() {
		// Each owner list is notified with event 6 while the lock is held. addItem and removeItem
		// wait until all notifications return.
		synchronized (this.lock) {
			for (int i = 0; i < this.items.size(); ++i) {
				final CacheKey entry = (CacheKey) this.items.elementAt(i);
				final ItemList list = entry.getOwner();
				if (list != null) {
					list.notifyListeners(list, (byte) 6, null);
				}
			}
		}
	}

	public final void setFlagEnabled(final boolean val) {
		this.flagEnabled = val;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public final void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	public final ProtocolCodec getFactory() {
		// The static default is adopted on the first call, and later changes to the default do not
		// reach a record that already has a codec. If the default is null, this returns null.
		if (this.factory == null && SyncRecord.defaultFactory != null && SyncRecord.defaultFactory instanceof ProtocolCodec) {
			this.factory = SyncRecord.defaultFactory;
		}
		return this.factory;
	}

	public final void setFactory(final ProtocolCodec value) {
		this.factory = value;
	}

	public byte getKindCode() {
		return SyncRecord.KIND_TIMED;
	}

	public final void setSentTime(final long sentTime) {
		this.sentTime = sentTime;
	}

	public boolean matchesIdentity() {
		// True only when both the identity and the codec's default blob are set and are equal as
		// GUIDs.
		return this.identity != null && this.getFactory().getDefaultBlob() != null && this.getFactory().getDefaultBlob().equalsGuid(this.identity);
	}

	final byte getState() {
		return this.state;
	}

	public final int getFactoryVersion() {
		int version = -1;
		if (this.getFactory() != null) {
			// -1 means there is no codec; otherwise this is the codec's maximum length.
			version = this.getFactory().getMaxLength();
		}
		return version;
	}

	// 002's names for the members above, its container hooks and the XML path
	private static PolicyChecker policyChecker;
	private Vector keys = new Vector();
	private ItemContainer parent;

	public static void setPolicyChecker(PolicyChecker checker) {
		policyChecker = checker;
	}

	/** Fills the record from the child values of its XML element; the id comes from "guid". */
	public void readProperties(MessageHeader header, XmlResponseParser parser) {
		// A null value leaves the identity unchanged, because setIdentity ignores null.
		this.setIdentity(parser.getValue("guid"));
	}

	public final void handleResponse(MessageHeader header, XmlResponseParser parser) {
		this.readProperties(header, parser);
	}

	/** Records hold their own data; subclasses that fetch more override this. */
	public void load() {
	}

	public void release() {
		// addListener creates a new list on its next call, so a released record can take listeners
		// again.
		this.listeners = null;
	}

	public final void addKey(ItemKey key) {
		this.keys.addElement(key);
	}

	public final void removeKey(ItemKey key) {
		// Compares by reference and removes every occurrence, walking backwards for the same
		// reason as removeItem.
		for (int i = this.keys.size() - 1; i >= 0; --i) {
			if (this.keys.elementAt(i) == key) {
				this.keys.removeElementAt(i);
			}
		}
	}

	public final void releaseKey(ItemKey key) {
		this.removeKey(key);
	}

	public void setParentRecursive(ItemContainer container) {
		this.parent = container;
	}

	public void setEnabledRecursive(boolean value) {
		this.setActive(value);
	}

	public void onEvent(SyncRecord scope, byte event, Object arg) {
		this.notifyListeners(scope, event, arg);
	}

	public final long getModifiedTime() {
		// Same field as getSentTime.
		return this.sentTime;
	}

	public final void setModifiedTime(long time) {
		this.sentTime = time;
	}

	public final boolean omitsModifiedTime(MessageHeader header) {
		// Gives the same answer as hasExtendedFields for the header.
		return this.hasExtendedFields(header);
	}

	public final ProtocolCodec getReadContext() {
		return this.getFactory();
	}

	public final ProtocolCodec getContext() {
		return this.getFactory();
	}

	/** Reads a whole message (header and body) into this record. */
	public final void load(InputStream in) throws IOException {
		this.readStream(in);
	}

	public final void load(byte[] data) throws IOException {
		// Same handling as readBytes, including the InterruptedIOException that is not rethrown.
		this.readBytes(data);
	}

	public final byte[] toBytes(byte format) throws IOException {
		return this.serialize(format);
	}
}
