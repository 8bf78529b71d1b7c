/*
 * Runs as a scheduled task that sends the stored login and password, URL-encoded in UTF-8, for the
 * account's member. A reply that is a MemberItem replaces the account's member.
 */
package unnamed;

/** Signs in with the store's saved login; the store is ready afterwards, whatever the outcome. */
public final class AutoLoginTask extends Task {
    private final AppStore store;

    public AutoLoginTask(AppStore store) {
        this.store = store;
    }

    public void execute() {
        BaseMidlet app = BaseMidlet.getInstance();
        try {
            SyncRecord r = app.getConnection().request(app.getAccount().getMember(), "login=" + UrlCodec.encode(store.getLogin(), "UTF-8")
                    + "&password=" + UrlCodec.encode(store.getPassword(), "UTF-8"), app.getAccount());
            if (r instanceof MemberItem) {
                app.getAccount().setMember((MemberItem) r);
            }
        } catch (Exception e) {
            app.reportError(e, this);
        } finally {
            // Placed in finally, so the store turns ready even after a failure has been reported
            // with this task for a retry.
            store.setReady(true);
        }
    }
}
