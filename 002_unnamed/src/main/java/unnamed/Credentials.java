package unnamed;

/** Confirms a payment: with a payment token the server is asked to charge it, else the request runs its own purchase. */
public final class Credentials extends BaseItem {
    private final RequestBase request;
    private final Resolver source;
    private final String token;

    public Credentials(RequestBase request, Resolver source, String token, boolean unused) {
        this.request = request;
        this.source = source;
        this.token = token;
    }

    public void attach() {
        if (request != null) {
            request.attach();
            return;
        }
        BaseMidlet app = BaseMidlet.getInstance();
        try {
            app.getConnection().request(app.getAccount().getMember(), "purchase=" + TextUtil.encode(token), app.getAccount());
            if (source != null) {
                source.attach();
            }
        } catch (Exception e) {
            app.getContext().post(new Message(app.getSettings().getMessage((short) 425), e.getMessage()));
        }
    }
}
