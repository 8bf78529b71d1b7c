package unnamed;

/** Unknown data format: wrong magic stamp. */
public final class UnknownFormatException extends DataFormatException {
}
