/*
 * A scrollable dialog built entirely in its constructor. Entries from strings 59 and 60 go into
 * the cached menu model, a FormContent becomes the body, and a Resolver action is added, with the
 * app service attached last. The static getters give other classes in the package the menu model
 * and index.
 */
package unnamed;

public final class PurchaseForm extends Dialog {

    private FormContent form;
    private Resolver header;
    private int index;
    private MenuModel cache;

    public PurchaseForm(Midlet app, Action root, BaseItem parent, int index, String label, String title) {
        super(label, title, null);
        cache = getCacheDefault();
        // app is declared as Midlet, so this test fails only when app is null.
        if (app instanceof Midlet)
            setMidlet(app);
        this.index = index;
        // Entries are added in order, string 59 first and then string 60.
        cache.addItem(BaseMidlet.getInstance().getStrings().getString((short) 59), null);
        cache.addItem(BaseMidlet.getInstance().getStrings().getString((short) 60), null);
        form = new FormContent(this, app, parent);
        header = new Resolver(BaseMidlet.getInstance().getStrings().getString((short) 16),
                BaseMidlet.getInstance().getStrings().getString((short) 16), 2, 0, app);
        new WrapperItem(BaseMidlet.getInstance().getStrings().getString((short) 16), 2, 0, root);
        setScrollable(true);
        setHeaderText(BaseMidlet.getInstance().getStrings().getString((short) 396));
        setBody(form);
        addAction(header);
        setService(BaseMidlet.getInstance().getService());
    }

    static MenuModel getCache(PurchaseForm f) {
        return f.cache;
    }

    static int getIndex(PurchaseForm f) {
        return f.index;
    }
}
