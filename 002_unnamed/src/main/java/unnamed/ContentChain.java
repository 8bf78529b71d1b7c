package unnamed;

/** One capture screen of a chain: shows a field's prompt and text; its command runs the next step. */
public final class ContentChain extends BaseItem {
    private final Message screen;
    private Action next;

    public ContentChain(String prompt, FieldValue field, Action task) {
        screen = new Message(prompt, field.getText(), this);
    }

    public Screen getScreen() {
        return screen;
    }

    public void append(Action next) {
        this.next = next;
    }

    public void attach() {
        BaseMidlet.getInstance().onActionResult(next, screen);
    }
}
