package unnamed;

/** Told when an image it waits for has loaded. */
public interface ImageListener {
    void onEvent(SyncRecord source, byte code, Object data);
}
