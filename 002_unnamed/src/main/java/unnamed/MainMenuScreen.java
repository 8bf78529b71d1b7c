/*
 * Menu screen with a hidden title whose header follows a menu model, starting with the main menu.
 */
package unnamed;

/**
 *  Menu screen whose header follows the main menu.
 *
 */
public final class MainMenuScreen extends ListMenuScreen implements CommandProvider {

    private MenuModel currentMenu;

    public MainMenuScreen(final String sTitle, final Screen parent) {
        super(null);

        BaseMidlet.getInstance().getPresenter();

        setTitleVisible(false);
        
        setHeaderSource (BaseMidlet.getInstance().getMainMenu());
    }

    // CommandProvider
    public void onItemChanged (final Action item) {
    }

    public void onRefresh() {        
    }

    // EventListener
    public void handleEvent(Event event, byte type, Object param) {
        // Compared by identity with the menu last passed to setHeaderSource; a match reapplies
        // that menu as header source so its changes show.
        if (event == currentMenu) {
            setHeaderSource (currentMenu);
        }
    }

    public void setHeaderSource(final MenuModel menu) {
        currentMenu = menu;
        
        super.setHeaderSource (menu);
    }
}
