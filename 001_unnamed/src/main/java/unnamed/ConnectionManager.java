package unnamed;

/** The connection manager ConnectionFactory keeps a slot for; it holds nothing yet. */
public final class ConnectionManager {
}
