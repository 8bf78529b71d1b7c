package unnamed;

/** Starts the helper MIDlet: asks the platform to open its inbox check. */
public final class PollTask extends Task {
    public void execute() {
        try {
            BaseMidlet.getInstance().getMidlet().platformRequest("pnphelper://checkinbox");
        } catch (Exception e) {
            BaseMidlet.getInstance().reportError(e, this);
        }
    }
}
