package unnamed;

/** A named choice with its aliases, as an option list shows it. */
public interface ItemModel {
}
