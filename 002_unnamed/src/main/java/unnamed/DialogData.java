package unnamed;

/** A dialog's title, text and the screen it shows. */
public final class DialogData {
    public final String title, text;
    public final Screen screen;

    public DialogData(String title, String text, Screen screen) {
        this.title = title;
        this.text = text;
        this.screen = screen;
    }
}
