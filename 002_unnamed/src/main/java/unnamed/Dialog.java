/*
 * Form items are added to the message body, and the first focusable one gets the focus. Any firing
 * other than 1 is routed to the first added action, if there is one.
 */
package unnamed;

import java.util.Vector;

/** A message with a form body, options and actions; select or the left soft key runs the first action. */
public class Dialog extends MessageBase {
    final MenuModel cache = new MenuModel();
    private final Vector actions = new Vector();

    public Dialog(String title, String text, Object unused) {
        super(title, text, null, null);
    }

    public MenuModel getCacheDefault() {
        return cache;
    }

    public void setMidlet(Midlet m) {
    }

    public void setHeaderText(String s) {
        setHeader(s);
    }

    public void setBody(ListItem form) {
        body.addElement(form);
        if (focus < 0 && form.isFocusable())
            focus = body.size() - 1;
    }

    public void addAction(Action a) {
        actions.addElement(a);
    }

    public void setService(Object s) {
    }

    protected void fire(int which) {
        // Firing 1, or a dialog with no actions, takes the base message behaviour.
        if (which == 1 || actions.isEmpty())
            super.fire(which);
        else {
            // The dialog is dismissed first, then the first action is opened against the screen
            // the dialog came from.
            dismiss();
            cache.openItem((Action) actions.elementAt(0), getPrevious());
        }
    }
}
