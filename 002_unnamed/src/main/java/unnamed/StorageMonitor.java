package unnamed;

/** The storage limits derived from the free space of the music folder: download buffer and cache. */
public final class StorageMonitor {
    private long maxBytes, cacheLimit;

    public void setMaxBytes(long n) {
        maxBytes = n;
    }

    public void setCacheLimit(long n) {
        cacheLimit = n;
    }
}
