/*
 * Encrypts every byte written with the supplied cipher and passes the result to the wrapped
 * stream. The key is Base64-decoded and set on the given cipher in the constructor, so the
 * caller's cipher object is rekeyed. All writes end in the three-argument write.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class EncryptingOutputStream extends WrappedOutput {
	private Rc4Cipher cipher;
	private byte[] key;
	private byte[] singleByte;
	private byte[] buffer;

	public EncryptingOutputStream(final OutputStream dest, final Rc4Cipher cipher, final boolean is64bit, final String keyStr) {
		super(dest);
		this.singleByte = new byte[1];
		this.buffer = null;
		this.key = Base64Util.decode(keyStr);
		this.cipher = cipher;
		this.cipher.setKey(new ByteArrayBuffer(this.key));
	}

	public final void write(final byte[] source) throws IOException {
		this.write(source, 0, source.length);
	}

	public final void write(final int value) throws IOException {
		this.singleByte[0] = (byte) value;
		this.write(this.singleByte);
	}

	public final void write(final byte[] data, final int start, final int len) throws IOException {
		// the output buffer only grows, it is reused between writes
		if (this.buffer == null || this.buffer.length < len) {
			this.buffer = new byte[len];
		}
		// Output length equals input length; e.g. a 4-byte write after a 10-byte one uses the
		// first 4 bytes of the 10-byte buffer.
		this.cipher.transform(data, start, len, this.buffer, 0);
		super.wrapped.write(this.buffer, 0, len);
	}
}
