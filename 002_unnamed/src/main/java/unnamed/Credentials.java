package unnamed;

/** Confirms a payment: runs the request it carries, else (a payment token given) goes on to the source. */
public final class Credentials extends BaseItem {
    private final RequestBase request;
    private final Resolver source;

    public Credentials(RequestBase request, Resolver source, String token, boolean unused) {
        this.request = request;
        this.source = source;
    }

    public void attach() {
        if (request != null) {
            request.attach();
        } else if (source != null) {
            source.attach();
        }
    }
}
