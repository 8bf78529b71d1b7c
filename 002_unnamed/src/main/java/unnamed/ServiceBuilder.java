package unnamed;

/** The root item; its node is the root list. */
public final class ServiceBuilder extends ManagedItem {
    public ServiceBuilder() {
        super(BaseMidlet.getInstance().getTitle(), null);
    }
}
