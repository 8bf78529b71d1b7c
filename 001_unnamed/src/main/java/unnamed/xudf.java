package unnamed;

/** Unknown data format: wrong magic stamp. */
public final class xudf extends DataFormatException {
}
