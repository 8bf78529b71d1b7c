package unnamed;

/** Saves the usage clock (RMS "191") on every beat. */
public final class Heartbeat extends Task {
    public void execute() {
        BaseMidlet.getInstance().getSettings().persistUsage();
    }
}
