package unnamed;

/** Shows whose menu it is: the owner's name (message 430), or 331 while the owner has none; not selectable. */
public class OwnerAction extends BaseItem {
    private OwnerScreen owner;

    public OwnerAction(OwnerScreen owner) {
        this.owner = owner;
    }

    public String getLabel() {
        AppSettings s = BaseMidlet.getInstance().getSettings();
        return owner == null || owner.getName() == null ? s.getMessage((short) 331)
                : s.getMessage((short) 430, new String[][] { { "name", owner.getName() } });
    }

    public boolean isSelectable() {
        return false;
    }
}
