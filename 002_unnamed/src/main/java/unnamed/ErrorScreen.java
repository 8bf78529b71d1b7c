package unnamed;

/** Shows the fallback error message on the Context. */
public final class ErrorScreen extends Task {
    public void execute() {
        AppSettings s = BaseMidlet.getInstance().getSettings();
        BaseMidlet.getInstance().getContext().post(new Message(s.getMessage((short) 425), s.getMessage((short) 426)));
    }
}
