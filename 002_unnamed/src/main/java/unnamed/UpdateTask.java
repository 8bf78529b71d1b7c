package unnamed;

/** A job over one list section: each run recomputes the section's tier. */
public abstract class UpdateTask extends Task {
    private final Section session;
    private int tier;

    public UpdateTask(Section session, int tier) {
        this.session = session;
        this.tier = tier;
    }

    public final Section getSession() {
        return session;
    }

    public abstract int computeTier();

    public void doWork() {
        if (session != null) {
            tier = computeTier();
        }
    }

    public final void execute() {
        doWork();
    }
}
