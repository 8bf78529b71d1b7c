package unnamed;

/** Whose context menu it is: the member the menu's owner and remove actions act for. */
public interface OwnerScreen {
    String getName();
}
