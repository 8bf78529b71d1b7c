/*
 * List menu screen with a hidden title that acts as its own dispatcher, handing each chosen item
 * to the main menu with the current screen.
 */
package unnamed;

public class TitledScreen extends ListMenuScreen implements ItemDispatcher {
    public TitledScreen (String title) {
        super(title);

        setDispatcher(this);
        
        BaseMidlet.getInstance().getPresenter();
        setTitleVisible (false);
    }

    public final int addItem (String label) {
        return addItem(new MenuEntry(label, null));
    }

    public final void dispatchItem (Action item, Screen view) {
        BaseMidlet.getInstance().getMainMenu().openItem (item, view);
    }
}
