package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** One-record RMS stores by name: read (throws RecordStoreNotFoundException), write, delete. */
public final class RecordStoreHelper {
    public static byte[] read(String name) throws RecordStoreException {
        RecordStore rs = RecordStore.openRecordStore(name, false);
        try {
            return rs.getRecord(1);
        } finally {
            rs.closeRecordStore();
        }
    }

    public static void write(String name, byte[] data) throws RecordStoreException {
        RecordStore rs = RecordStore.openRecordStore(name, true);
        try {
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } finally {
            rs.closeRecordStore();
        }
    }

    public static void delete(String name) throws RecordStoreException {
        RecordStore.deleteRecordStore(name);
    }
}
