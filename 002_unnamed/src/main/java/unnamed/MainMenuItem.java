package unnamed;

/** The menu of an event: its source and target, and the current network when asked to show it. */
public final class MainMenuItem extends Node {

    public MainMenuItem(BaseItem source, BaseItem target, Screen root, boolean showNetworks) {
        super(target.getText(), 3, target.getEvent(), -1);
        setParent(root);
        addEntry(new WrapperItem(source.getText(), source));
        if (target != source) {
            addEntry(new WrapperItem(target.getText(), target));
        }
        if (showNetworks) {
            addLabel(System.getProperty("com.sonyericsson.net.cmcc") + " " + System.getProperty("com.sonyericsson.net.cmnc"));
        }
    }
}
