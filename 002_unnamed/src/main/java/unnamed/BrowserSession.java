package unnamed;

import javax.microedition.lcdui.Image;

/** The picture the app shows behind its screens: a base image, and one loaded on top until reset. */
public final class BrowserSession {
    public boolean flag;
    private Image base, pending, current;
    private boolean started;

    public void setImage(Image image) {
        base = image;
    }

    public void start() {
        started = true;
        current = base;
    }

    public void load(Image image) {
        pending = image;
    }

    public void reset() {
        pending = base;
    }

    public void flush() {
        if (started && pending != null) {
            current = pending;
            pending = null;
            Context.update();
        }
    }

    public Image getImage() {
        return current;
    }
}
