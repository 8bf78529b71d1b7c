package unnamed;

/** The app's MIDP configuration (MidpConfig). */
public interface ConfigSource {
}
