/*
 * A settings record pairing a short key with a string value, written after the base record's
 * fields in the same order readFrom reads them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Type 68 (001: RecordType68): value of the property number key. */
public class PropertyEntry extends SyncRecord {
	private short key;
	private String value;

	public PropertyEntry() {
	}

	public PropertyEntry(int key, String value) {
		// The key is cast to short, so values outside -32768..32767 wrap: 70000 becomes 4464.
		this.key = (short) key;
		this.value = value;
	}

	public byte getTypeCode() {
		return 68;
	}

	public void readFrom(MessageHeader header, InputStream in) {
		super.readFrom(header, in);
		ObjectReader reader = new ObjectReader(in);
		key = reader.readShort();
		value = reader.readString();
	}

	public void writeTo(MessageHeader header, ValueOutputStream out) throws IOException {
		// Must mirror readFrom: base fields, then key, then value.
		super.writeTo(header, out);
		out.writeShort(key);
		out.writeString(value);
	}

	public final int getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}
}
