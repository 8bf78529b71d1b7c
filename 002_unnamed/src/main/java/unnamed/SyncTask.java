package unnamed;

/** Writes the settings and usage records. */
public final class SyncTask extends Task {
    public void execute() {
        BaseMidlet.getInstance().getSettings().saveSettings();
    }
}
