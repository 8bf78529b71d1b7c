package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/** A header's body cipher: format 1 is RC4 under the Base64 key, any other passes data through. */
public class CryptoBase {
	private static final Random random = new Random();
	private byte format;
	private String key;

	protected final void setFormat(final byte format) {
		this.format = format;
	}

	protected final void setKey(final String key) {
		this.key = key;
	}

	public final InputStream wrap(final InputStream in) {
		return this.format == 1 ? new DecryptingInputStream(in, new Rc4Cipher(), true, this.key) : in;
	}

	public final OutputStream wrap(final OutputStream out) {
		return this.format == 1 ? new EncryptingOutputStream(out, new Rc4Cipher(), true, this.key) : out;
	}

	/** count random bytes as Base64 text. */
	protected static String generateSalt(final int count) {
		final byte[] salt = new byte[count];
		for (int i = 0; i < count; i++) {
			salt[i] = (byte) random.nextInt();
		}
		return new String(Base64Util.encode(salt));
	}

	/** text encrypted under key, as Base64; unwrapKey(key, wrapKey(key, text)) gives text back. */
	protected static String wrapKey(final String key, final String text) {
		return new String(Base64Util.encode(Crypto.encrypt(new ByteArrayBuffer(Base64Util.decode(key)), text.getBytes())));
	}

	protected static String unwrapKey(final String key, final String text) {
		return new String(Crypto.decrypt(new ByteArrayBuffer(Base64Util.decode(key)), Base64Util.decode(text)));
	}
}
