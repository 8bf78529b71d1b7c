package unnamed;

/** Every n-th run, refreshes the online state from the device. */
public final class PeriodicTask extends Task {
    private final int every;
    private int runs;

    public PeriodicTask(int every) {
        this.every = every;
    }

    public void execute() {
        if (++runs % every == 0) {
            BaseMidlet.getInstance().getDeviceSettings().refreshOnlineState();
        }
    }
}
