/*
 * An alert with an optional logo and a single action, whose label is drawn in the cursor font.
 * dismissable and blocking decide which commands close it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A notice with a logo and one action, labelled at the bottom; select runs the action. A blocking notice ignores the right soft key. */
public class NoticeScreen extends MessageBase {
    private Action action;
    private String actionLabel;
    private Image logo;
    private boolean dismissable;
    private boolean blocking;

    public NoticeScreen(String title, Image image, String text) {
        super(title, text, image, null);
    }

    public void setDismissable(boolean b) {
        dismissable = b;
    }

    public void setBlocking(boolean b) {
        blocking = b;
    }

    public void setAction(Action a) {
        action = a;
    }

    public void setActionLabel(String s) {
        actionLabel = s;
    }

    public void setLogo(Image i) {
        logo = i;
    }

    protected void fire(int which) {
        // Command 1 closes the notice unless it is blocking. Command 0 closes it only when it is
        // dismissable. Then command 0 runs the action against the previous screen.
        if (which == 1 ? !blocking : dismissable)
            dismiss();
        if (which == 0 && action != null)
            BaseMidlet.getInstance().onActionResult(action, getPrevious());
    }

    public void paint(Graphics g) {
        super.paint(g);
        // The logo is centred and sits two metric-6 margins above the bottom of the screen.
        if (logo != null)
            g.drawImage(logo, ImageResources.getMetric(0) / 2, ImageResources.getMetric(1) - 2 * ImageResources.getMetric(6), Graphics.HCENTER | Graphics.BOTTOM);
        g.setColor(ImageResources.getMetric(68));
        // The label is drawn inside the text area that the inherited getters report.
        ImageResources.getCursorFont().drawText(g, actionLabel, getTextLeft(), getTextTop(), getTextWidth());
    }
}
