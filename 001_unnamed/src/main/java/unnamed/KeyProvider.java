package unnamed;

/** Marks a source of a header's body key. */
public interface KeyProvider {
}
