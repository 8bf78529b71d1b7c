package unnamed;

/** An entry of a list. */
public interface ListEntry {
}
