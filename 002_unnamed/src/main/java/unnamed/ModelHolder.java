package unnamed;

/** Holds the model the root screen shows. */
public final class ModelHolder {
    public ModelHolder(Object model) {
    }
}
