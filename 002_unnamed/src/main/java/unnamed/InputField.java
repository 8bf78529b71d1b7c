/*
 * A focusable row that edits its value in a full-screen TextBox. The select key opens the box, and
 * OK stores the text and returns to Screen.context. The row then shows the value, starred for a
 * password, or the hint when the value is empty. submit passes the task onward, or the previous
 * screen when there is no task.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** A text field row of a Message (kind 2: a password); select edits it in a TextBox. As a command it runs its task. */
public class InputField extends TextListItem implements TextEditor, CommandListener {
    private final Short maxLen;
    private final Screen previous;
    private final BaseItem task;
    private final int kind;
    private final String hint;
    private String value = "";
    private TextBox box;

    public InputField(Short maxLen, Screen previous, BaseItem task, int kind, String hint, int a, int b) {
        super(hint);
        this.maxLen = maxLen;
        this.previous = previous;
        this.task = task;
        this.kind = kind;
        this.hint = hint;
    }

    public boolean isFocusable() {
        return true;
    }

    public boolean handleKey(int key) {
        // Only key -10005 opens the editor; any other key returns false and is left for the list.
        if (key != -10005)
            return false;
        // Without maxLen the box allows 64 characters; kind 2 hides the input as a password.
        box = new TextBox(hint, value, maxLen == null ? 64 : maxLen.shortValue(), kind == 2 ? TextField.PASSWORD : TextField.ANY);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.setCommandListener(this);
        BaseMidlet.getInstance().getDisplay().setCurrent(box);
        return true;
    }

    public void commandAction(Command c, Displayable d) {
        value = box.getString();
        StringBuffer s = new StringBuffer(value);
        // For a password every character becomes '*', so a value of "abc" shows as "***".
        for (int i = 0; kind == 2 && i < s.length(); i++)
            s.setCharAt(i, '*');
        label = value.length() == 0 ? hint : s.toString();
        reset();
        BaseMidlet.getInstance().getDisplay().setCurrent(Screen.context);
    }

    public String getValue() {
        return value;
    }

    public void submit() {
        if (task != null)
            BaseMidlet.getInstance().onActionResult(task, previous);
        else
            Screen.context.post(previous);
    }
}
