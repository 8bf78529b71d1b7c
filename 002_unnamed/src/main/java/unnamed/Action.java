package unnamed;

/** Something the user can invoke from a list or a soft key. */
public interface Action {
    int getIconIndex();
    int getFlags();
}
