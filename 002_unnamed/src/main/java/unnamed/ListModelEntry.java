package unnamed;

/** A model entry of a session list. */
public interface ListModelEntry extends ModelEntry {
}
