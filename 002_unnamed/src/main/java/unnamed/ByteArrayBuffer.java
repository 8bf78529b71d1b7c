/*
 * Wraps a byte array as a CipherKey by copying it once at construction. getData then hands out
 * that internal copy itself.
 */
package unnamed;

public final class ByteArrayBuffer implements CipherKey {

	private byte bytes[];

	private ByteArrayBuffer(byte data[], int offset, int length) {
		bytes = new byte[length];
		System.arraycopy(data, offset, bytes, 0, length);
	}

	public ByteArrayBuffer(byte data[]) {
		this(data, 0, data.length);
	}

	public final byte[] getData() {
		return bytes;
	}
}
