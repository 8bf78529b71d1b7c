/*
 * Input filter that decrypts bytes with an Rc4Cipher keyed by the Base64-decoded key string. Each
 * read pulls ciphertext into a reusable buffer and transforms it into the caller's array. skip
 * advances the cipher by the count actually skipped, so the keystream position keeps pace with the
 * stream position.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInput {

	private Rc4Cipher cipher;
	private byte[] singleBuffer = new byte[1];
	private byte[] readBuffer;
	private byte[] key;

	public final int read(byte[] buffer) throws IOException {
		return this.read(buffer, 0, buffer.length);
	}

	public final int read() throws IOException {
		if (this.read(singleBuffer, 0, 1) != -1) {
			return singleBuffer[0] & 0xFF;
		}
		return -1;
	}

	public final int read(byte[] buffer, int offset, int length) throws IOException {
		// The scratch buffer only grows and is kept, so one allocation serves every later read of
		// equal or smaller length.
		if (readBuffer == null || readBuffer.length < length) {
			readBuffer = new byte[length];
		}

		int count;
		if ((count = super.input.read(readBuffer, 0, length)) == -1) {
			return -1;
		} else {
			cipher.transform(readBuffer, 0, count, buffer, offset);
			return count;
		}
	}

	public final long skip(long count) throws IOException {
		count = super.skip(count);
		cipher.skip(count);
		return count;
	}

	public DecryptingInputStream(InputStream stream, Rc4Cipher cipher,
			boolean isKeyAvailable, String key) {
		super(stream);
		this.key = Base64Util.decode(key);
		this.cipher = cipher;
		this.cipher.setKey(new ByteArrayBuffer(this.key));
	}
}
