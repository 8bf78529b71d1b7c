package unnamed;

/** A key for Rc4Cipher (ByteArrayBuffer). */
public interface CipherKey {
}
