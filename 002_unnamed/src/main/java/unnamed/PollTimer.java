package unnamed;

/** The refresh timer of the app in the background: when due, the helper checks the inbox. */
public final class PollTimer extends Task {
    public void execute() {
        new PollTask().execute();
    }
}
