package unnamed;

/** Follows the menu model it shows. */
public interface CommandProvider {
}
