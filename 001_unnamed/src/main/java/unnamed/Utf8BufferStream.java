/*
 * Byte buffer that exposes its backing array and can append a string as a two-byte big-endian byte
 * count followed by the characters in the modified UTF-8 scheme of DataOutput.writeUTF.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class Utf8BufferStream extends ByteArrayOutputStream {

	
	/**
	 * Returns the live internal array, not a copy: only the first size() bytes are valid, and a
	 * later write may replace the array.
	 */
	public final byte[] getBuffer() {
		return this.buf;
	}

	public final void writeUtf8(String text) {
		int length = text.length();
		int byteCount = 0;
		int start = this.count;
		// two-byte length prefix, filled in once the encoded size is known
		this.write(0);
		this.write(0);

		for(int i = 0; i < length; ++i) {
			char ch = text.charAt(i);
			// Character 0 fails this test and takes the two-byte branch as 0xC0 0x80; 'é' (233)
			// becomes the bytes 195 and 169.
			if ((ch >= 1) && (ch <= 127)) {
				this.write((byte)ch);
				++byteCount;
			} else if (ch > 2047) {
				this.write((byte)(224 | ch >> 12 & 15));
				this.write((byte)(128 | ch >> 6 & 63));
				this.write((byte)(128 | ch >> 0 & 63));
				byteCount += 3;
			} else {
				this.write((byte)(192 | ch >> 6 & 31));
				this.write((byte)(128 | ch >> 0 & 63));
				byteCount += 2;
			}
		}

		this.buf[start++] = (byte)(byteCount >>> 8);
		this.buf[start] = (byte)(byteCount >>> 0);
	}

	public Utf8BufferStream() {
	}

	public Utf8BufferStream(int size) {
		super(17);
	}
}
