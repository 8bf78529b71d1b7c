/*
 * Keeps an ordered list of ItemKey entries that tie this container to its SyncRecord items, and
 * serializes that list in binary and XML form. Every list access goes through one lock object,
 * which getLock exposes so callers can hold it across several calls. Adding, inserting and
 * removing register or drop the key on the item itself and report through onEvent, with code 1 for
 * additions and 3 for removals. Each key's flags value stores a position. readBody and writeBody
 * mirror each other: base fields, subclass fields, declared count, items, then kind and times
 * gated by the context version.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;
import java.util.Vector;

public abstract class ItemContainer extends SyncRecord
{
  private Vector items;
  private Object lock = new Object();
  /**
   * Count taken from the stream, which getCount reports only while no item list exists.
   */
  private int declaredCount;
  /**
   * Lowered by one when an item before its position is removed.
   */
  private int changeCounter;
  private byte kind;
  /**
   * Written and read from version 14 on; it stays 0 until a positive time is set.
   */
  private long lastModified;

  public final int getCount()
  {
    // Example: with a declared count of 40 and no list yet, the result is 40; once a list of 3
    // exists, it is 3.
    int result = this.declaredCount;
    if (getItemList() != null) {
      result = getItemList().size();
    }
    return result;
  }

  /**
   * Same as getCount while a list exists, but reads it under the lock and gives 0 rather than the
   * declared count when no list exists.
   */
  public final int getSyncedCount() {
    synchronized (this.lock) {
      if (getItemList() != null) {
        return getItemList().size();
      }
    }
    return 0;
  }

  public final int countMatching(Filter filter) {
    int matches = 0;
    synchronized (this.lock) {
      if (this.items != null) {
        for (int i = this.items.size() - 1; i >= 0; i--) {
          // Filters here receive the ItemKey entries themselves, whereas findFirst passes the item
          // records.
          ItemKey entry = (ItemKey)getItemList().elementAt(i);
          if (filter.matches(entry)) {
            matches++;
          }
        }
      }
    }
    return matches;
  }

  public final boolean isEmpty() {
    synchronized (this.lock) {
      return (getItemList() == null) || (getItemList().isEmpty());
    }
  }

  public final int indexOfItem(SyncRecord e) {
    synchronized (this.lock) {
      if (getItemList() == null) {
        return -1;
      }
      // The list holds ItemKey entries, and an ItemKey equals another with the same owner.
      return getItemList().indexOf(new ItemKey(this, e, 0));
    }
  }

  public final boolean containsKey(StringValue key) {
    boolean found = false;
    synchronized (this.lock) {
      if (this.items != null) {
        for (int i = this.items.size() - 1; i >= 0; i--) {
          SyncRecord e = getItemAt(i);
          if (e.getIdentity().equalsGuid(key)) {
            found = true;
            break;
          }
        }
      }
    }
    return found;
  }

  public final int indexOfKey(StringValue key) {
    synchronized (this.lock) {
      if (this.items != null) {
        // Unlike containsKey and findFirst, this scans forward, so the first item with the key
        // wins.
        for (int i = 0; i < this.items.size(); i++) {
          SyncRecord e = getItemAt(i);
          if (e.getIdentity().equalsGuid(key)) {
            return i;
          }
        }
        return -1;
      }
    }
    return -1;
  }

  public final SyncRecord findFirst(Filter filter) {
    SyncRecord found = null;
    synchronized (this.lock) {
      if (this.items != null) {
        // Scanning backward means the match nearest the end of the list is returned.
        for (int i = this.items.size() - 1; i >= 0; i--) {
          SyncRecord e = getItemAt(i);
          if (filter.matches(e)) {
            found = e;
            break;
          }
        }
      }
    }
    return found;
  }

  public final SyncRecord getItemAt(int index) {
    synchronized (this.lock) {
      // Out-of-range indexes, including any index when no list exists, yield null instead of
      // throwing.
      if ((index < 0) || (index >= getSyncedCount())) {
        return null;
      }
      ItemKey entry = (ItemKey)getItemList().elementAt(index);
      return entry.getOwner();
    }
  }

  /**
   * Returns null when the list is missing or empty, which addItem treats as starting at flags 0.
   */
  private ItemKey lastEntry() {
    synchronized (this.lock) {
      return (getItemList() == null) || (getItemList().size() == 0) ? null : (ItemKey)getItemList().lastElement();
    }
  }

  public final void removeAt(int index, boolean fireEvent) {
    synchronized (this.lock) {
      SyncRecord removed = null;
      try {
        if (fireEvent) {
          // The record is fetched before removal only so the event can carry it.
          removed = getItemAt(index);
        }

        // An index outside the list, or no list at all, throws here; the catches below absorb it,
        // so nothing changes and no event fires.
        ItemKey entry = (ItemKey)getItemList().elementAt(index);
        SyncRecord item = entry.getOwner();
        item.removeKey(entry);
        getItemList().removeElementAt(index);
        // Positions after the removed entry shift down, so every key's flags is reset to its new
        // index.
        reindexFrom(0);
        if (this.changeCounter > index) {
          this.changeCounter -= 1;
        }
        if (removed != null)
          onEvent(this, (byte)3, removed);
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
      }
      catch (NullPointerException e)
      {
      }
    }
  }

  public final void insertAt(SyncRecord item, int index) {
    synchronized (this.lock) {
      if (getItemList() == null) {
        setItemList(new Vector());
      }

      // The key starts at index + 1, but reindexFrom(index) then resets it and every later key to
      // their positions; inserting at 2 into four entries leaves flags 2, 3 and 4 on entries 2 to
      // 4.
      ItemKey ref = new ItemKey(this, item, index + 1);
      item.addKey(ref);
      getItemList().insertElementAt(ref, index);
      reindexFrom(index);
      onEvent(this, (byte)1, item);
    }
  }

  public void addItem(SyncRecord item) {
    addItem(item, true);
  }

  public final void addItem(SyncRecord item, boolean fireEvent) {
    synchronized (this.lock) {
      if (getItemList() == null) {
        setItemList(new Vector());
      }
      int index = 0;
      ItemKey last;
      if ((last = lastEntry()) != null) {
        // The new key's flags continues from the last key's flags: if the last holds 4, the new
        // one gets 5, and an empty list starts at 0.
        index = last.getFlags() + 1;
      }
      ItemKey ref = new ItemKey(this, item, index);

      item.addKey(ref);
      getItemList().addElement(ref);
      if (fireEvent)
        onEvent(this, (byte)1, item);
    }
  }

  public boolean removeItem(SyncRecord item) {
    return removeEntry(item, true);
  }

  public boolean discardItem(SyncRecord item) {
    return removeEntry(item, false);
  }

  private boolean removeEntry(SyncRecord item, boolean fireEvent) {
    synchronized (this.lock) {
      boolean removed = false;
      if (item != null) {
        int idx = 0;
        // An event-firing removal of an item with an identity looks it up by GUID through
        // indexOfKey; otherwise it matches by ItemKey equality.
        if ((!fireEvent) || (item.getIdentity() == null))
        {
          idx = indexOfItem(item);
        } else {
          idx = indexOfKey(item.getIdentity());
        }
        if (idx != -1) {
          removeAt(idx, fireEvent);
          removed = true;
        }
      }
      return removed;
    }
  }

  public final void clearItems() {
    synchronized (this.lock) {
      Vector vec = getItemList();

      if (vec != null) {
        // Removing from the end keeps the remaining indexes valid; each removal is silent, and one
        // event with null data follows.
        for (int i = vec.size() - 1; i >= 0; i--) {
          removeAt(i, false);
        }
        onEvent(this, (byte)3, null);
      }
    }
  }

  public final void addItems(SyncRecord[] toAdd, int sortBy)
  {
    synchronized (this.lock) {
      for (SyncRecord element : toAdd) {
        // Each addItem fires its own add event; a final one with null data marks the end of the
        // batch.
        addItem(element);
      }
      onEvent(this, (byte)1, null);
    }
  }

  public final void setDeclaredCount(int count) {
    this.declaredCount = count;
  }

  public final void setChangeCounter(int count) {
    this.changeCounter = count;
  }

  public void readFrom(MessageHeader ctx, InputStream is)
  {
    try {
      // EOFException and UTFDataFormatException are subclasses of IOException, so they must be
      // caught first to become DataFormatException. Other IOExceptions pass through unchanged, and
      // any other throwable is wrapped.
      readBody(ctx, is, true);
    }
    catch (EOFException e) {
      throw new DataFormatException(e.toString());
    }
    catch (UTFDataFormatException e) {
      throw new DataFormatException(e.toString());
    }
    catch (IOException e) {
      throw ItemContainer.<RuntimeException>rethrowUnchecked(e);
    }
    catch (Throwable e) {
      throw new DataFormatException(e.toString());
    }
  }

  public void readFields(MessageHeader ctx, ObjectReader input)
  {
  }

  public void writeFields(MessageHeader ctx, ValueOutputStream output)
    throws IOException
  {
  }

  public void readBody(MessageHeader ctx, InputStream is, boolean includeItems)
    throws IOException
  {
    super.readFrom(ctx, is);
    // Only the outermost read with no root yet sets the context's version, flag and root; with no
    // default descriptor the flag is true.
    if ((ctx.getDepth() == 0) && (ctx.getRoot() == null)) {
      ctx.setVersion(getVersion());
      ctx.flagged = (SyncRecord.defaultDescriptor() != null ? SyncRecord.defaultDescriptor().isActive() : true);
      ctx.setRoot(this);
    }
    ObjectReader input = new ObjectReader(is);
    readFields(ctx, input);
    // The declared count is read before the items, matching the order writeBody uses.
    this.declaredCount = input.readInt();
    input.readItems(ctx, this);
    if (ctx.version >= 12)
      this.kind = input.readByte();
    if (ctx.version >= 14) {
      // Version 14 adds two longs: the modified time, only when the context does not omit it,
      // followed by lastModified.
      if (!omitsModifiedTime(ctx))
        setModifiedTime(input.readLong());
      setLastModified(input.readLong());
    }
  }

  public final void setActive(boolean enabled) {
    synchronized (this.lock) {
      // The container itself can become active only if it has a list or reports version 0; the
      // enabled value still goes to every item.
      super.setActive((this.items != null) || (getVersion() == 0) ? enabled : false);
      if (this.items != null)
        for (int i = this.items.size() - 1; i >= 0; i--) {
          ItemKey entry = (ItemKey)this.items.elementAt(i);
          SyncRecord item = entry.getOwner();
          item.setEnabledRecursive(enabled);
        }
    }
  }

  public void release()
  {
    synchronized (this.lock) {
      if (this.items != null) {
        // Each item gives up its key and parent before its entry leaves the list, and listeners
        // hear a code 3 event per item. Afterward the container disables itself and drops the list
        // before the base release runs.
        for (int i = this.items.size() - 1; i >= 0; i--) {
          ItemKey entry = (ItemKey)this.items.elementAt(i);
          SyncRecord item = entry.getOwner();
          item.releaseKey(entry);
          item.setParentRecursive(null);
          this.items.removeElement(entry);
          if (SyncRecord.defaultDescriptor() != null) {
            SyncRecord.defaultDescriptor().notifyListeners(this, (byte) 3, item);
          }
        }
        setEnabledRecursive(false);
        synchronized (this.lock) {
          setItemList(null);
        }
      }
    }
    super.release();
  }

  public void writeTo(MessageHeader ctx, ValueOutputStream output)
    throws IOException
  {
    writeBody(ctx, output, true);
  }

  public int getVersion()
  {
    return 1;
  }

  public void writeBody(MessageHeader ctx, ValueOutputStream output, boolean includeItems)
    throws IOException
  {
    super.writeTo(ctx, output);
    if (ctx.getDepth() == 0) {
      ctx.setVersion(getVersion());
    }
    writeFields(ctx, output);
    output.writeInt(this.declaredCount);
    // A boolean precedes the item block. It is false when includeItems is off, there is no list, or
    // the context declines to write items. Each item is written as its flags value followed by the
    // element.
    if (includeItems) {
      synchronized (this.lock) {
        Vector toWrite = getItemList();
        // enter and leave bracket the item block, with leave in finally so the context depth stays
        // balanced if a write throws.
        ctx.enter(); try {
          if ((toWrite == null) || (!ctx.shouldWriteItems())) {
            output.writeBoolean(false);
          }
          else {
            output.writeBoolean(true);
            int size = toWrite.size();
            output.writeInt(size);
            for (int i = 0; i < size; i++) {
              ItemKey entry = (ItemKey)toWrite.elementAt(i);
              SyncRecord entryOwner = entry.getOwner();
              output.writeInt(entry.getFlags());
              output.writeElement(ctx, entryOwner);
            }
          }
        }
        finally {
          ctx.leave();
        }
      }
    }
    else {
      output.writeBoolean(false);
    }
    if (ctx.version >= 12) {
      output.writeByte(this.kind);
    }
    if (ctx.version >= 14) {
      if (!omitsModifiedTime(ctx)) {
        output.writeLong(getModifiedTime());
      }
      output.writeLong(this.lastModified);
    }
  }

  public void readProperties(MessageHeader ctx, XmlResponseParser props)
  {
    super.readProperties(ctx, props);

    // The XML path replaces the whole list with the setItems vector. From version 14 it reads
    // lastModified into the modified time and expires into the lastModified field.
    setItemList(props.getVector("setItems"));
    if (ctx.version >= 12)
      this.kind = props.getByte("kind");
    if (ctx.version >= 14) {
      if (!omitsModifiedTime(ctx))
        setModifiedTime(props.getLong("lastModified"));
      setLastModified(props.getLong("expires"));
    }
  }

  public final void setItemList(Vector newItems) {
    synchronized (this.lock) {
      this.items = newItems;
    }
  }

  public final Vector getItemList() {
    synchronized (this.lock) {
      return this.items;
    }
  }

  public abstract SyncRecord[] newItemArray(int size);

  public final SyncRecord[] toItemArray() {
    synchronized (this.lock) {
      SyncRecord[] items = null;
      try {
        // newItemArray lets the subclass pick the array type; if it returns null, the method
        // returns null.
        if ((this.items != null) && ((items = newItemArray(this.items.size())) != null)) {
          for (int i = 0; i < items.length; i++) {
            items[i] = ((ItemKey)this.items.elementAt(i)).getOwner();
          }
        }
      }
      catch (RuntimeException e) {
        throw e;
      }
      return items;
    }
  }

  private ItemKey[] toEntryArray() {
    synchronized (this.lock) {
      ItemKey[] entries = null;
      try {
        if (this.items == null) {
          return entries;
        }
        entries = new ItemKey[this.items.size()];
        for (int i = 0; i < entries.length; i++) {
          entries[i] = ((ItemKey)this.items.elementAt(i));
        }
      }
      catch (RuntimeException e) {
        throw e;
      }
      return entries;
    }
  }

  public final ItemKey[] filterEntries(ObjectComparator comparator, Filter filter, int start, int count)
  {
    ItemKey[] allEntries = toEntryArray();
    // Filtering, then sorting, then slicing each apply only when their argument is given; a
    // negative start or count skips the slice, as selectItems does with -1.
    if ((allEntries != null) && (filter != null)) {
      ItemKey[] result = allEntries;
      if (allEntries != null) {
        Vector matched = new Vector();
        for (int i = 0; i < result.length; i++) {
          if (filter.matches(result[i])) {
            matched.addElement(result[i]);
          }
        }
        result = new ItemKey[matched.size()];
        matched.copyInto(result);
        allEntries = result;
      }
    }
    if ((allEntries != null) && (comparator != null)) {
      ArraySorter.quickSort(allEntries, comparator, 0, allEntries.length - 1);
    }
    if ((allEntries != null) && (allEntries.length > 0) && (start >= 0) && (count >= 0)) {
      // Start is clamped to the last index and count to the array length before the copy loop.
      if (start > allEntries.length - 1) {
        start = allEntries.length - 1;
      }
      if (count > allEntries.length) {
        count = allEntries.length;
      }
      Vector range = new Vector();
      for (int i = start; i < count; i++) {
        range.addElement(allEntries[i]);
      }
      allEntries = new ItemKey[range.size()];
      range.copyInto(allEntries);
    }
    return allEntries;
  }

  public final SyncRecord[] selectItems(ObjectComparator comparator, Filter filter)
  {
    SyncRecord[] result = null;
    ItemKey[] entries;
    if ((entries = filterEntries(comparator, filter, -1, -1)) != null) {
      // The result has one slot per selected entry, in the filtered and sorted order.
      result = newItemArray(entries.length);
      for (int i = 0; i < entries.length; i++) {
        if (entries[i] != null)
          result[i] = entries[i].getOwner();
      }
    }
    return result;
  }

  private void reindexFrom(int fromIndex) {
    synchronized (this.lock) {
      ItemKey ref = null;
      if (this.items != null) {
        int size = this.items.size();
        // Sets each key's flags to its current position, from fromIndex on.
        for (int i = fromIndex; i < size; i++) {
          ref = (ItemKey)this.items.elementAt(i);
          ref.setFlags(i);
        }
      }
    }
  }

  public final Object getLock()
  {
    return this.lock;
  }

  public final void setParentRecursive(ItemContainer parent) {
    super.setParentRecursive(parent);
    synchronized (this.lock) {
      if (this.items != null)
        for (int i = 0; i < this.items.size(); i++) {
          SyncRecord item = getItemAt(i);
          // Every item receives the same parent as the container, not the container itself.
          item.setParentRecursive(parent);
        }
    }
  }

  public final byte getKind() {
    return this.kind;
  }

  private void setLastModified(long time) {
    // Non-positive times are ignored, so a zero read from the stream keeps the previous value.
    if (time > 0L)
      this.lastModified = time;
  }

  /**
   * True only when lastModified is set and already earlier than MessageHeader.currentAdjustedTime().
   */
  public final boolean isFresh()
  {
    return (this.lastModified > 0L) && (this.lastModified < MessageHeader.currentAdjustedTime());
  }

  // Rethrows a checked exception unchanged from a method that declares none.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
