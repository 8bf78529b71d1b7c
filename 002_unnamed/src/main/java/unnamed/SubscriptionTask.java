/*
 * Fetches the account's member record and stores the reply on it; execute defers itself through
 * the scheduler until the shared start time, and refreshes the display once a root node is set.
 */
package unnamed;

/** Fetches the member's subscription (its member record) from the server, no earlier than the start time. */
public final class SubscriptionTask extends Task {
    private static long startTime;
    private static Node rootNode;
    private final ServerConnection connection;
    private final Account profile;

    public SubscriptionTask(ServerConnection connection, Account profile) {
        this.connection = connection;
        this.profile = profile;
    }

    public static void setStartTime(long time) {
        startTime = time;
    }

    public static void setRootNode(Node node) {
        rootNode = node;
    }

    public void execute() {
        // With startTime 5000 ms past now, the task is rescheduled 5000 ms later and returns
        // without a request.
        long wait = startTime - System.currentTimeMillis();
        if (wait > 0) {
            BaseMidlet.getInstance().getScheduler().scheduleAfter(this, wait);
            return;
        }
        try {
            SyncRecord r = connection.request(profile.getMember(), null, profile);
            // Any other reply type is ignored, leaving the old member in place.
            if (r instanceof MemberItem) {
                profile.setMember((MemberItem) r);
                if (rootNode != null) {
                    Context.update();
                }
            }
        } catch (Exception e) {
            BaseMidlet.getInstance().reportError(e, this);
        }
    }
}
