package unnamed;

/** An entry that brings actions of its own. */
public interface ActionProvider {
}
