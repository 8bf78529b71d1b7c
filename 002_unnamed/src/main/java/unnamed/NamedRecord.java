package unnamed;

/** Marker of the app's record kinds. */
public interface NamedRecord {
}
