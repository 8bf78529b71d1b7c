package unnamed;

/** A form widget drawn with the current font. */
public abstract class Widget {
    protected TextFont font = ImageResources.getCurrentFont();

    /** Takes up the current font again (after a mode change). */
    public void rebuild() {
        font = ImageResources.getCurrentFont();
    }

    public boolean isEnabled() {
        return true;
    }
}
