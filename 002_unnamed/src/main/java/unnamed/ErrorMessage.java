/*
 * A record that carries a text for a message key in one language. The three-argument constructor
 * narrows the key to a short and the language to a byte, so values outside those ranges wrap. The
 * text-only constructor leaves both at 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Type 47: the text of message number key in one language (an index of the store's languages). */
public class ErrorMessage extends SyncRecord {
	private short key;
	private byte language;
	private String text;

	public ErrorMessage() {
	}

	public ErrorMessage(String text) {
		this.text = text;
	}

	public ErrorMessage(int key, int language, String text) {
		this.key = (short) key;
		this.language = (byte) language;
		this.text = text;
	}

	public byte getTypeCode() {
		return 47;
	}

	/**
	 * Reads after the base record fields, in the same order writeTo writes them: short key, byte
	 * language, then the string.
	 */
	public void readFrom(MessageHeader header, InputStream in) {
		super.readFrom(header, in);
		ObjectReader reader = new ObjectReader(in);
		key = reader.readShort();
		language = reader.readByte();
		text = reader.readString();
	}

	public void writeTo(MessageHeader header, ValueOutputStream out) throws IOException {
		super.writeTo(header, out);
		out.writeShort(key);
		out.writeByte(language);
		out.writeString(text);
	}

	public final int getKey() {
		return key;
	}

	public final int getLanguage() {
		return language;
	}

	public final String getText() {
		return text;
	}
}
