package unnamed;

/** An entry whose node lists choices. */
public class MenuOption extends ManagedItem {
    public MenuOption(String name, String text, boolean loadNow) {
        super(name, text, loadNow);
    }
}
