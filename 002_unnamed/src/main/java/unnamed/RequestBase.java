package unnamed;

/** An item whose request needs a payment before it runs. */
public abstract class RequestBase extends BaseItem {
}
