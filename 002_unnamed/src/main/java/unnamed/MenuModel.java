package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/** A menu: its entries, how an entry chosen on a screen is opened, and the header data it shows; it is itself the event its screens get when it changes. */
public class MenuModel extends Event implements HeaderData {
    final Vector labels = new Vector();

    public MenuModel() {
        super(null);
    }

    public void openItem(Action item, Screen view) {
        BaseMidlet.getInstance().onActionResult(item, view);
    }

    public void addItem(String label, Image icon) {
        labels.addElement(label);
    }

    public String getText() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getHeading() {
        return null;
    }

    public String getSubheading() {
        return null;
    }

    public int getColor() {
        return ImageResources.getMetric(68);
    }

    public TextFont getFont() {
        return null;
    }

    public int getStyle() {
        return 0;
    }

    public int getLayout() {
        return 0;
    }

    public int getAnchor() {
        return 20;
    }

    public boolean hasTitle() {
        return false;
    }

    public String getTitle() {
        return null;
    }
}
