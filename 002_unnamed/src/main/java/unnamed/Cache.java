package unnamed;

import java.util.Hashtable;

/** Transfers under way, keyed by storage key + url + destination + content type. */
public final class Cache {
    private static final Hashtable transfers = new Hashtable();

    public static Hashtable getTransfers() {
        return transfers;
    }
}
