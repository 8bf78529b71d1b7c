package unnamed;

/** RC4 data encryption over Rc4Cipher. */
public final class Crypto {
	public static byte[] encrypt(final CipherKey key, final byte[] data) {
		final Rc4Cipher cipher = new Rc4Cipher();
		cipher.setKey(key);
		final byte[] out = new byte[data.length];
		cipher.transform(data, 0, data.length, out, 0);
		return out;
	}

	public static byte[] decrypt(final CipherKey key, final byte[] data) {
		return encrypt(key, data);
	}

	/** text encrypted under the client key, as Base64. */
	public static String encode(final Object context, final String text) {
		return new String(Base64Util.encode(encrypt(ClientInfo.getCipherKey(), text.getBytes())));
	}
}
