package unnamed;

/** The app's MIDP configuration (MidpConfig): shows the connection alert for Context.connectionState. */
public interface ConfigSource {
    void updateAlert();
}
