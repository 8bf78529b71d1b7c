package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/** Loads the rest of the images in the background and tells its listeners when done. */
public final class ResourceLoader implements Runnable {
    private static final Vector listeners = new Vector();

    public void run() {
        ImageResources.loadRemainingResources();
        for (int i = 0; i < listeners.size(); i++)
            ((ImageListener) listeners.elementAt(i)).onEvent(null, (byte) 0, null);
    }

    public Image getPlaceholder() {
        return ImageResources.getImage((short) 284);
    }

    public void addListener(ImageListener l) {
        listeners.addElement(l);
    }
}
