package unnamed;

/** A job over one list section: each run recomputes the section's tier. */
public abstract class UpdateTask extends Task {
    private final Section section;
    private int tier;

    public UpdateTask(Section section, int tier) {
        this.section = section;
        this.tier = tier;
    }

    public final Section getSection() {
        return section;
    }

    public abstract int computeTier();

    public void doWork() {
        if (section != null) {
            tier = computeTier();
        }
    }

    public final void execute() {
        doWork();
    }
}
