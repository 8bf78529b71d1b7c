package unnamed;

/** Repeats the subscription request every period until the account has an id, at most the given times. */
public final class RetryTask extends Task {
    private final Account account;
    private int attempts;
    private final int period;

    public RetryTask(Account account, int attempts, int period, Short code) {
        this.account = account;
        this.attempts = attempts;
        this.period = period;
    }

    public void execute() {
        if (!account.getAccountId() && attempts-- > 0) {
            BaseMidlet app = BaseMidlet.getInstance();
            new SubscriptionTask(app.getConnection(), account).execute();
            if (!account.getAccountId()) {
                app.getScheduler().scheduleAfter(this, period);
            }
        }
    }
}
