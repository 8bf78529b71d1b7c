package unnamed;

/** Holds the model the root screen shows. */
public final class ModelHolder {
    private Object model;

    public ModelHolder(Object model) {
        this.model = model;
    }

    public Object getModel() {
        return model;
    }
}
