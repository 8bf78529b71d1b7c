package unnamed;

/** A row whose focus moves inside it; the list keeps the selection in view. */
public interface ListBoxItem {
}
