/*
 * Static entry points for one-record RMS stores; read and write go through RmsStore, while delete
 * drops the whole named store.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** One-record RMS stores by name (RmsStore's): read (throws RecordStoreNotFoundException), write, delete. */
public final class RecordStoreHelper {
    public static byte[] read(String name) throws RecordStoreException {
        return RmsStore.load(name);
    }

    public static void write(String name, byte[] data) throws RecordStoreException {
        RmsStore.store(name, data);
    }

    public static void delete(String name) throws RecordStoreException {
        // Throws RecordStoreNotFoundException when no store has that name.
        RecordStore.deleteRecordStore(name);
    }
}
