package unnamed;

/** A header of text alone: the text shows in the header strip, not again as the screen's title. */
public class TextHeader extends HeaderElement {
    public TextHeader(String text) {
        super(text, null);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean hasTitle() {
        return false;
    }
}
