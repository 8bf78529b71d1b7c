package unnamed;

import javax.microedition.rms.RecordStoreException;

/** One byte array per record store, kept in record 1. */
public final class RmsStore {
	/** Throws when the store is missing. */
	public static byte[] load(final String name) throws RecordStoreException {
		final javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, false);
		try {
			return store.getRecord(1);
		} finally {
			store.closeRecordStore();
		}
	}

	public static void store(final String name, final byte[] data) throws RecordStoreException {
		final javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
		try {
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} finally {
			store.closeRecordStore();
		}
	}
}
