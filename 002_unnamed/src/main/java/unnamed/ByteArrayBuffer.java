package unnamed;

public final class ByteArrayBuffer implements CipherKey {

	private byte bytes[];

	/**
	 * Keeps a private copy of the given range.
	 */
	private ByteArrayBuffer(byte bytes2[], int offset, int length) {
		bytes = new byte[length];
		System.arraycopy(bytes2, offset, bytes, 0, length);
	}

	public ByteArrayBuffer(byte bytes2[]) {
		this(bytes2, 0, bytes2.length);
	}

	/**
	 * Returns the internal array, not a copy.
	 */
	public final byte[] getData() {
		return bytes;
	}
}
