package unnamed;

/** Thrown when the handset is offline. */
public class xofcn extends RuntimeException {
}
