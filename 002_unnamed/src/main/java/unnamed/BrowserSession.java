package unnamed;

import javax.microedition.lcdui.Image;

/** The picture behind the app's screens: a base image, and one loaded on top until reset; flush repaints. */
public final class BrowserSession {
    public boolean platformPrefix;
    private Image base, pending;
    private boolean started;

    public void setImage(Image image) {
        base = image;
    }

    public void start() {
        started = true;
    }

    public void load(Image image) {
        pending = image;
    }

    public void reset() {
        pending = base;
    }

    public void flush() {
        if (started && pending != null) {
            pending = null;
            Context.update();
        }
    }
}
