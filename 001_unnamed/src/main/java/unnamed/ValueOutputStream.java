/*
 * DataOutputStream that writes the protocol's optional values: each nullable string, date, blob,
 * record or list is preceded by a boolean presence flag, and only a true flag is followed by data.
 * Records and lists are written by their own writeTo, writeItems or writeBody, which receive this
 * stream back, so nested values share the same encoding. The header's version and mode decide
 * field widths and whether a referenced record is written in full or only as a timestamp.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public final class ValueOutputStream extends DataOutputStream {

	
	/**
	 * Writes a presence flag and a one-byte entry count, then for each entry a Byte key, a
	 * value-presence flag, a one-byte type tag and the value; a key that is not a Byte fails the
	 * cast.
	 */
	public final void writeAttributes(MessageHeader header, Object[][] attributes, boolean writeFull) throws IOException {
		if (attributes == null) {
			this.writeBoolean(false);
		} else {
			this.writeBoolean(true);
			byte count = (byte)attributes.length;
			this.writeByte(count);

			for(int i = 0; i < count; ++i) {
				Object[] entry = attributes[i];
				// An entry with fewer than two elements writes no bytes at all, not even its key.
				if(entry.length >= 2) {
					Byte key = (Byte)entry[0];
					Object value = entry[1];
					this.writeByte(key.byteValue());
					if(value == null) {
						this.writeBoolean(false);
					} else {
						this.writeBoolean(true);
						// Fixed tags: Byte 41, Short 40, Integer 36, Boolean 39, Date 38 as epoch
						// milliseconds, String 42 through writeUTF.
						if(value instanceof Byte) {
							this.writeByte(41);
							this.writeByte(((Byte)value).byteValue());
						} else if(value instanceof Short) {
							this.writeByte(40);
							this.writeShort(((Short)value).shortValue());
						} else if(value instanceof Integer) {
							this.writeByte(36);
							this.writeInt(((Integer)value).intValue());
						} else if(value instanceof Boolean) {
							this.writeByte(39);
							this.writeBoolean(((Boolean)value).booleanValue());
						} else if(value instanceof Date) {
							this.writeByte(38);
							this.writeLong(((Date)value).getTime());
						} else if(value instanceof String) {
							this.writeByte(42);
							this.writeUTF((String)value);
						} else if(value instanceof TypedValue) {
							TypedValue typedValue = (TypedValue)value;
							this.writeByte(typedValue.getType());
							this.writeBoolean(true);
							if(header.version >= 12) {
								this.writeLong(typedValue.getValue());
							} else {
								this.writeInt((int)typedValue.getValue());
							}
						} else if(value instanceof SyncRecord) {
							SyncRecord record = (SyncRecord)value;
							this.writeByte(record.getTypeCode());
							long timestamp = record.getTimestamp();
							// Only a known timestamp, outside full mode and outside header modes 2
							// and 3, is sent as a bare reference: true plus the timestamp.
							// Example: version 12, mode 1, timestamp 5 and writeFull false give
							// the type code, true and an 8-byte 5.
							if(timestamp != -1L && !writeFull && header.getMode() != 2 && header.getMode() != 3) {
								this.writeBoolean(true);
								if(header.version >= 12) {
									this.writeLong(timestamp);
								} else {
									this.writeInt((int)timestamp);
								}
							} else {
								this.writeBoolean(false);
								// Otherwise false follows, then the whole record with its own
								// presence flag from version 3, or before that only its identity
								// as an optional blob.
								if(header.version >= 3) {
									this.writeOptionalRecord(header, record);
								} else {
									this.writeOptionalBlob(record.getIdentity());
								}
							}
						} else {
							// Any other value type gets tag -1 with no payload.
							this.writeByte(-1);
						}
					}
				}
			}

		}
	}

	/**
	 * The flag goes out before delegating, so a null record costs one byte and the record's
	 * writeTo appends everything else.
	 */
	public final void writeOptionalRecord(MessageHeader header, SyncRecord record) throws IOException {
		if(record == null) {
			this.writeBoolean(false);
		} else {
			this.writeBoolean(true);
			record.writeTo(header, this);
		}
	}

	/**
	 * The two overloads differ only in the list type, which decides whether writeItems or
	 * writeBody emits the content after the flag.
	 */
	public final void writeOptionalList(MessageHeader header, ItemList list, boolean includeItems) throws IOException {
		if (list == null) {
			this.writeBoolean(false);
		} else {
			this.writeBoolean(true);
			list.writeItems(header, this, includeItems);
		}
	}

	public final void writeOptionalList(MessageHeader header, ItemContainer list, boolean includeItems) throws IOException {
		if (list == null) {
			this.writeBoolean(false);
		} else {
			this.writeBoolean(true);
			list.writeBody(header, this, includeItems);
		}
	}

	/**
	 * After the flag the blob's bytes go out raw, with no length prefix.
	 */
	public final void writeOptionalBlob(StringValue blob) throws IOException {
		if(blob == null) {
			this.writeBoolean(false);
		} else {
			this.writeBoolean(true);
			this.write(blob.getBytes());
		}
	}

	/**
	 * writeUTF adds its own two-byte length, so a present string costs the flag, two length bytes
	 * and the encoded characters.
	 */
	public final void writeOptionalString(String text) throws IOException {
		if(text == null) {
			this.writeBoolean(false);
		} else {
			this.writeBoolean(true);
			this.writeUTF(text);
		}
	}

	/**
	 * A date is stored as its epoch milliseconds in eight bytes.
	 */
	public final void writeOptionalDate(Date date) throws IOException {
		if(date == null) {
			this.writeBoolean(false);
		} else {
			this.writeBoolean(true);
			this.writeLong(date.getTime());
		}
	}

	// Caller names of the writers above
	public final void writeString(String s) throws IOException { writeOptionalString(s); }
	public final void writeInternedString(String s) throws IOException { writeOptionalString(s); }
	public final void writeNullableString(String s) throws IOException { writeOptionalString(s); }
	public final void writeDate(Date d) throws IOException { writeOptionalDate(d); }
	public final void writeBlob(StringValue v) throws IOException { writeOptionalBlob(v); }
	public final void writeUuid(StringValue v) throws IOException { writeOptionalBlob(v); }
	public final void writeValue(StringValue v) throws IOException { writeOptionalBlob(v); }
	public final void writeStringValue(StringValue v) throws IOException { writeOptionalBlob(v); }
	public final void writeObject(MessageHeader h, SyncRecord r) throws IOException { writeOptionalRecord(h, r); }
	public final void writeOptionalObject(MessageHeader h, SyncRecord r) throws IOException { writeOptionalRecord(h, r); }
	public final void writeReference(MessageHeader h, SyncRecord r) throws IOException { writeOptionalRecord(h, r); }
	public final void writeItem(MessageHeader h, SyncRecord r) throws IOException { writeOptionalRecord(h, r); }
	public final void writeElement(MessageHeader h, SyncRecord r) throws IOException { writeOptionalRecord(h, r); }
	/**
	 * Overload resolution on the static argument type picks the ItemList or ItemContainer form of
	 * writeOptionalList.
	 */
	public final void writeObject(MessageHeader h, ItemList l, boolean f) throws IOException { writeOptionalList(h, l, f); }
	public final void writeObject(MessageHeader h, ItemContainer l, boolean f) throws IOException { writeOptionalList(h, l, f); }
	public final void writeObjectWithFlag(MessageHeader h, ItemList l, boolean f) throws IOException { writeOptionalList(h, l, f); }
	public final void writeWithFlag(MessageHeader h, ItemList l, boolean f) throws IOException { writeOptionalList(h, l, f); }
	public final void writeObjectWithFlag(MessageHeader h, ItemContainer l, boolean f) throws IOException { writeOptionalList(h, l, f); }
	public final void writeWithFlag(MessageHeader h, ItemContainer l, boolean f) throws IOException { writeOptionalList(h, l, f); }

	/**
	 * Numbers go out big-endian, as DataOutputStream writes them.
	 */
	public ValueOutputStream(OutputStream stream) {
		super(stream);
		new Utf8BufferStream();
	}
}
