package unnamed;

/** The registry SharedRegistry shares; it holds nothing yet. */
public final class RegistryImpl {
}
