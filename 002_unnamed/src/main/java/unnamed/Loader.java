package unnamed;

/** The root's loading part. */
public final class Loader {
}
