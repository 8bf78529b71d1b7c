package unnamed;

/** A message with up to two commands: the first (select, left soft key) may be a Screen to show, a DialogCommand, an InputField or an Action; the second (right soft key) a DialogCommand. */
public class Message extends MessageBase {
    private Object first;
    private DialogCommand second;

    public Message(String title, String text) {
        this(title, text, null);
    }

    public Message(String title, DialogCommand command) {
        this(title, null, command);
    }

    public Message(String title, String text, Object command) {
        super(title, text, null, null);
        first = command;
    }

    public Object getFirstCommand() {
        return first;
    }

    public void setSecondCommand(DialogCommand c) {
        second = c;
    }

    public void appendField(InputField f) {
        body.addElement(f);
    }

    public void setFocus(int i) {
        focus = i;
    }

    protected void fire(int which) {
        Object c = which == 0 ? first : second;
        if (c == null) {
            super.fire(which);
            return;
        }
        dismiss();
        if (c instanceof Screen)
            context.post((Screen) c);
        else if (c instanceof DialogCommand)
            ((DialogCommand) c).execute();
        else if (c instanceof InputField)
            ((InputField) c).submit();
        else if (c instanceof Action)
            BaseMidlet.getInstance().onActionResult((Action) c, getPrevious());
    }
}
