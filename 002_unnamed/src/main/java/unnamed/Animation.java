package unnamed;

/** The animation state a widget is painted with. */
public interface Animation {
}
