package unnamed;

public class TextHeader extends HeaderElement {
    public TextHeader(String text) {
        super(text, null);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
