package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;
import java.util.Vector;

/**
 * Cached items are CacheKey wrappers holding a record and its index. count is the total reported
 * while no cache exists.
 */
public abstract class ItemList extends BaseRecord {
	private int count;
	private int cursor;
	private Vector items; //< cached items
	private byte flag;
	private long timeStamp;
	private Object lock = new Object();

	/**
     * Determines the number of total items.
     */
	public final int getCount() {
		// When a cache exists, its size overrides the stored count.
		int result = count;
		if (getItemList() != null) result = getItemList().size();
		
		return(result);
	}

	/**
     * Determines the number of current items.
     * 
     * @see #getItem
     */
	public final int size() {
		synchronized(lock){
			return(getItemList() != null) ? getItemList().size() : 0;
		}
	}

	/** Searches the vector and returns desired item, if found. */
	public final SyncRecord findItem(Probe target) {

		synchronized(lock){

			SyncRecord oldItem = null;

			if (items != null) {

				// The search runs from the end, so the last matching item wins.
				for (int c = items.size()-1; c >= 0; c--) {

					SyncRecord nextItem = getItem(c);
					StringValue key;
					Condition condition;
					// Only an item that is a Condition with a blob matching target.key is
					// returned. Otherwise the result is null.
					if (nextItem != null && nextItem instanceof Condition && (condition = (Condition) nextItem) != null &&
							condition != null && (key = condition.getBlob()) != null && key.equalsGuid(target.key)) {
						oldItem = nextItem;
						break;
					}
				}
			}

			return(oldItem);
		}
	}

	/**
     * Returns specified item, if available.
     */
	public final SyncRecord getItem(int idx) {
		if (idx < 0 || idx >= size()) {
			// An out-of-range index yields null instead of throwing.
			return null;
		} else {
			synchronized(lock){
				return(((CacheKey) (getItemList().elementAt(idx))).getKey());
			}
		}
	}

	/**
     * Returns last item.
     */
	private CacheKey getLastItem() {
		CacheKey wrap = null;

		synchronized(lock){ 
			if (getItemList() != null && getItemList().size() != 0) {
				wrap = (CacheKey) getItemList().lastElement();
			}

			return(wrap);
		}
	}

	/**
     * Adds the specified item to the list and notifies all listeners.
     */
	public final void addItem(SyncRecord item, boolean notify) {

		synchronized(lock){ 
			if (getItemList() == null) {
				setItemList(new Vector());
			}

			int index = 0;
			CacheKey lastWrapper = getLastItem();

			if (lastWrapper != null) {
				// The new index is one past the last wrapper's index, so 4 gives 5, and an empty
				// list starts at 0.
				index = lastWrapper.getIndex() + 1;
			}

			CacheKey nextItem = new CacheKey(this, item, index);
			// The record keeps a reference to its wrapper; clear() undoes this through removeItem.
			item.addItem(nextItem);
			getItemList().addElement(nextItem);

			if (notify) {
				notifyListeners(this, (byte) 1, item);
			}
		}
	}

	/**
     * Removes all items from the list and notifies listeners.
     * 
     * @see #setCount(int)
     * @see #getCount()
     */
	public final void clear() {
		synchronized(lock){ 
			Vector set = getItemList();

			if (set != null) {
				// Removal runs from the end so earlier positions do not shift. The cursor moves
				// down for each removed slot before it. A failing element is skipped.
				for (int c = set.size () - 1; c >= 0; c--) {
					try {
						CacheKey item = (CacheKey) getItemList().elementAt(c);
						SyncRecord sItem = item.getKey();
						sItem.removeItem(item);
						getItemList().removeElementAt(c);
						updateIndices(0);
						if (cursor > c) cursor--;
					} catch (ArrayIndexOutOfBoundsException e) {
					} catch (NullPointerException e) {
					}
				}

				// A single code-3 notification follows the clear, and only when a cache existed.
				notifyListeners(this, (byte) 3, null);
			}
		}
	}

	/**
     * Sets the total count of items; getCount() reports it while no
     * items are cached.
     * 
     * @see #getCount()
     */
    public final void setCount(int c) {
        this.count = c;
    }
	  
	public void readFrom(MessageHeader header, InputStream in){
		try {
			try {
				// readItems may throw these without declaring them
				if (false) {
					// These unreachable throws let the compiler accept catch clauses for checked
					// exceptions that readItems does not declare.
					throw (EOFException) null;
				}
				if (false) {
					throw (UTFDataFormatException) null;
				}
				readItems(header, in, true);
			} catch (EOFException e){
				throw new DataFormatException(e.toString());
			} catch (UTFDataFormatException e){
				throw new DataFormatException(e.toString());
			} catch (IOException e) {
				throw e;
			} catch (Throwable e){
				throw new DataFormatException(e.toString());
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
  
	public void readExtra(MessageHeader header, ObjectReader in){}
  
	public void writeExtra(MessageHeader header, ValueOutputStream out) throws IOException {}

    public void readItems(MessageHeader header, InputStream in, boolean includeItems) {
		super.readFrom(header, in);

        // Only the outermost list with no section sets the version, the merging flag (true when
        // there is no descriptor) and current list on the header.
        if (header.getDepth() == 0 && header.getSection() == null){
            header.setVersion(getVersion());
            header.flagged =  SyncRecord.defaultDescriptor () != null ?
                SyncRecord.defaultDescriptor ().isActive () : true;
            header.setCurrentList(this);
        }

        ObjectReader reader = new ObjectReader(in);

        readExtra(header, reader);

        // This order must mirror writeItems: extras, count, collection, then the flag from version
        // 12 and the sent time and stamp from version 14.
        count = reader.readInt();
        reader.readCollection(header, this);

        if (header.version >= 12) {
            flag = reader.readByte();
        }
        if (header.version >= 14){
        	if (!hasExtendedFields(header)) setSentTime(reader.readLong());
            long secondStamp = reader.readLong();
            // A zero or negative stamp keeps the current timeStamp.
            if (secondStamp > 0){
               timeStamp = secondStamp; 
            }
        }
    }
  
	public final void setActive(boolean enable) {
        
		synchronized(lock){
			// The list itself is selected only when items are cached or getVersion() is 0. Cached
			// items always get the requested value.
			super.setActive((items != null || getVersion() == 0) ? enable : false);

			if (items != null) {
				for (int c = items.size() - 1; c >= 0; c--) {
					CacheKey item = (CacheKey) items.elementAt(c);
					SyncRecord sItem = item.getKey();
					sItem.setActive(enable);
				}
			}
		}
    }
  
	public void writeTo(MessageHeader header, ValueOutputStream out) throws IOException {
		writeItems(header, out, true);
	}

	public int getVersion() {
		return(1);
	}

	/** Writes __cached__ items to the specified output stream. */
	public void writeItems(MessageHeader header, ValueOutputStream out, boolean includeItems) throws IOException {

		super.writeTo(header, out);

		if (header.getDepth() == 0) { 
			header.setVersion(getVersion());
		}
        
		writeExtra(header, out);
        out.writeInt(count);

		// A presence flag precedes the items: true, the size, then index and item pairs. It is
		// false when items are excluded, not cached, or past the depth limit.
		if (includeItems) { 
			synchronized(lock){ 
				Vector items = getItemList();
				header.incrementDepth();

				try {
					if (items != null && header.isWithinLimit()) {
						out.writeBoolean(true);
						int size = items.size();
						out.writeInt(size);

						for (int i = 0; i < size; i++) {
							CacheKey wrapper = ((CacheKey) items.elementAt(i));
							SyncRecord sItem = wrapper.getKey();
							out.writeInt(wrapper.getIndex());
							out.writeItem(header, sItem);
						}
					} else {
						out.writeBoolean(false);
					}
				} finally {
					// The depth is restored even if writing an item fails.
					header.decrementDepth();
				}
			}
		} else {
			out.writeBoolean(false);
		}

		if (header.version >= 12)
		{
			out.writeByte(flag);
		}

		if (header.version >= 14)
		{
			if (!hasExtendedFields(header)) out.writeLong(getSentTime());
			out.writeLong(timeStamp);
		}
	}

	/**
     * Sets the cached items.
     */
	public final void setItemList(Vector set) {
		synchronized(lock){ 
                    this.items = set;
		}
	}

	/**
     * Returns a list of all items cached on the object.  If no items
     * are being cached, this method will return <code>null</code>.
     * <P>
     * <B>This method does not actually query for any items.</B>
     */
	public final Vector getItemList() {
		synchronized(lock){ 
                    return(items);
		}
	}

	/**
     * Replaces the cached items with the given ones, or drops the cache
     * when <code>null</code> is given.
     */
	public final void setItems(SyncRecord[] set) {
		synchronized(lock){ 
			// A fresh vector is created only when none exists and an array is given.
			if (items == null && set != null) {
				items = new Vector(set.length);
			}

			if (set != null) {
				// Listeners see code 3 from clear(), code 1 per added item, then a final code 1
				// with null. After the clear, indexes restart at 0.
				clear();

				synchronized(lock){ 
					for (SyncRecord element : set) {
						addItem(element, true);
					}

					notifyListeners(this, (byte) 1, null);
				}

				setActive(true);
			} else {
				setItemList(null);
			}
		}
	}

	/**
     * Creates an array of the specified size.  The contents of the
     * array should be defaulted to <code>null</code>.
     * 
     * @see #toArray
     */
	public abstract SyncRecord[] createArray(int size);
    
	/**
     * Creates an array of all items, or null if no items are available.
     * 
     * @see #setItems
     */
	public final SyncRecord[] toArray() {
		synchronized(lock){ 
			SyncRecord[] set = null;
			try{

				// A null from createArray gives a null result. The array length drives the loop,
				// so it must not exceed the cached size.
				if (items != null && (set = createArray(items.size())) != null) {
					for (int c = 0; c < set.length; c++) {
						CacheKey item = (CacheKey) items.elementAt(c);
						set[c] = item.getKey();
					}
				}
			} catch (RuntimeException x){
				throw x;
			}

			return(set);
		}
	}

	/**
     * Renumbers the indices of all cached items.
     */
	private void updateIndices(int idx) {
		synchronized(lock){ 
			if (items != null) {
				int size = items.size();

				// Every cached item gets its position as its index, whatever idx is.
				for (int i = 0; i < size; i++) {
					((CacheKey) items.elementAt(i)).setIndex(i);
				}
			}
		}
	}

	/** Rethrows the given throwable without declaring it. */
	@SuppressWarnings("unchecked")
	static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked throwable escape undeclared. The return type only
		// allows callers to write "throw rethrow(x)".
		throw (T) thrown;
	}

}
