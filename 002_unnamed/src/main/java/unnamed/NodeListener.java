package unnamed;

/** Told when a node's entries change. */
public interface NodeListener {
}
