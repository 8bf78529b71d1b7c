package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Whole-array Base64 over Base64Codec. */
public final class Base64Util {
	private static final Base64Codec codec = new Base64Codec();

	public static byte[] encode(final byte[] data) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			codec.encode(data, 0, data.length, out);
		} catch (IOException e) {
		}
		return out.toByteArray();
	}

	public static byte[] decode(final String text) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			codec.decodeString(text, out);
		} catch (IOException e) {
		}
		return out.toByteArray();
	}
}
