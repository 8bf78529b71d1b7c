package unnamed;

/** An action that leads to a target: a screen to show, or a selection picked for it. */
public class Resolver extends BaseItem {
    private Object target;
    private StringValue selection;

    public Resolver(String text, String id, int iconIndex, int flags, Object target) {
        super(text, id, iconIndex, flags, (byte)0);
        this.target = target;
    }

    public Resolver(Screen screen) {
        this(null, screen);
    }

    public Resolver(String text, Screen screen) {
        this(text, null, 0, 0, screen);
    }

    public static Resolver fromScreen(Screen screen) {
        return new Resolver(screen);
    }

    /** The action that leads back to owner, of the given kind. */
    public static Action resolve(Object owner, int flags) {
        return new Resolver(null, null, 0, flags, owner);
    }

    public Screen getParentNode() {
        return target instanceof Screen ? (Screen)target : null;
    }

    public void setSelection(StringValue selection) {
        this.selection = selection;
    }

    public void attach() {
        if (target instanceof BaseItem)
            ((BaseItem)target).attach();
        else if (target instanceof Screen)
            BaseMidlet.getInstance().getContext().post((Screen)target);
    }
}
