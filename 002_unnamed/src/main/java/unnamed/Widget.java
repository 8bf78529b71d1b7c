package unnamed;

/** A form widget drawn with the current font. */
public abstract class Widget {
    protected TextFont font = ImageResources.getCurrentView();

    /** Takes up the current font again (after a mode change). */
    public void rebuild() {
        font = ImageResources.getCurrentView();
    }

    public boolean isEnabled() {
        return true;
    }
}
