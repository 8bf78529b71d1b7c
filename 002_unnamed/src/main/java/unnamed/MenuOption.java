package unnamed;

/** An entry whose node lists choices. */
public class MenuOption extends ManagedItem {
    public MenuOption(String label, String iconName, boolean loadNow) {
        super(label, iconName, loadNow);
    }
}
