package unnamed;

/** A byte-to-text codec (Base64Codec, HexCodec). */
public interface Codec {
}
