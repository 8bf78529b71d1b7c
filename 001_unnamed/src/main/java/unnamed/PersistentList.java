package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * A persistent list of String with an associated long.
 */
public final class PersistentList extends Vector {
  /**
   * One buffer is shared by every save, and access is serialized by synchronizing on it.
   */
  private static Utf8BufferStream sharedBuffer = new Utf8BufferStream();

  /**
   * The default constructor. Constructs an empty list.
   */
  public PersistentList() {
  }

  /**
   * Creates a list with the specified binary data.
   * 
   * @param content The binary representation
   * @throws IOException if an IO error occurs
   */
  private PersistentList(final byte[] content) throws IOException {
    ByteArrayInputStream bais = null;
    try {
      bais = new ByteArrayInputStream(content);
      this.readEntries(bais);
    } finally {
      if (bais != null) {
        bais.close();
      }
    }
  }

  /**
   * Reads the entries from the specified input stream.
   * 
   * @param inputStream The input stream.
   * 
   * @throws IOException if an IO error occurs.
   */
  private void readEntries(final InputStream inputStream) throws IOException {
    // Layout: an int count, then for each entry a UTF id and a long value, in the same order save
    // writes them.
    DataInputStream dis = new DataInputStream(inputStream);
    final int entryCount = dis.readInt();
    for (int i = 0; (i < entryCount); i++) {
      String id = dis.readUTF();
      long value = dis.readLong();
      // Goes through addEntry, so entries that are equal per Entry.equals keep only their last
      // occurrence.
      this.addEntry(new Entry(id, value));
    }
  }

  /**
   * Adds the specified entry, moving it to the end if already present.
   * 
   * @param entry The entry to add.
   */
  public final void addEntry(final Entry entry) {
    // Removing first keeps at most one equal entry and moves a re-added one to the end, so the
    // list runs oldest to most recent.
    if (this.contains(entry)) {
      this.removeElement(entry);
    }
    this.addElement(entry);
  }

  /**
   * Loads the list from the named record store.
   * 
   * @param name The name of the record store.
   * @return The loaded list, or an empty list if loading fails.
   */
  public static PersistentList load(final String name) {
    PersistentList list = null;
    try {
      // With create set to false a missing store throws, which lands in the empty-list fallback
      // below.
      RecordStore recordStore = RecordStore.openRecordStore(name, false);
      try {
        // Only record 1 is read; the whole list lives in that single record.
        byte[] data = recordStore.getRecord(1);
        list = new PersistentList(data);
      } finally {
        recordStore.closeRecordStore();
      }
    } catch (Exception e) {
      list = new PersistentList();
    }
    return list;
  }

  /**
   * Saves the specified list in the named record store.
   * 
   * @param list The list to save.
   * @param name The name of the record store.
   */
  public static void save(final PersistentList list, final String name) {
    // Errors are swallowed, so callers get no signal when a save fails.
    try {
      // Delete record store if there is no list
      if (list == null) {
        RecordStore.deleteRecordStore(name);
      } else {
        int idx = 1;

        RecordStore recordStore = RecordStore.openRecordStore(name, true);
        try {
          synchronized (sharedBuffer) {
            // Clears the bytes of the previous save before this one writes.
            sharedBuffer.reset();
            DataOutputStream dos = new DataOutputStream(sharedBuffer);
            int entryCount = list.size();
            dos.writeInt(entryCount);
            for (int i = 0; (i < entryCount); i++) {
              Entry entry = ((Entry) list.elementAt(i));
              dos.writeUTF(entry.getId());
              dos.writeLong(entry.getValue());
            }

            // If record exists then update
            if (recordStore.getNumRecords() > 0) {
              recordStore.setRecord(idx, sharedBuffer.getBuffer(), 0, sharedBuffer.size());
            } else {
              // If there is no record then add the list as new record.
              recordStore.addRecord(sharedBuffer.getBuffer(), 0, sharedBuffer.size());
            }
          }
        } finally {
          recordStore.closeRecordStore();
        }
      }
    } catch (Exception rse) {
    }
  }
}
