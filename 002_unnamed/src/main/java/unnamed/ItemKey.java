package unnamed;

public final class ItemKey {

	private int flags;
	private ItemContainer key;
	private SyncRecord owner;

	public ItemKey() {
	}

	public ItemKey(ItemContainer key, SyncRecord owner, int flags) {
		this.key = key;
		this.owner = owner;
		this.flags = flags;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final SyncRecord getOwner() {
		return owner;
	}

	public final void setOwner(SyncRecord owner) {
		this.owner = owner;
	}

	public final ItemContainer getKey() {
		return key;
	}

	/**
	 * Only the owner decides equality and hash. An ItemKey also equals a plain SyncRecord with the
	 * same owner. The no-arg constructor leaves owner null, so this then throws.
	 */
	public final boolean equals(Object obj) {
		if(obj instanceof SyncRecord)
			return ((SyncRecord)obj).equals(owner);
		if(obj instanceof ItemKey)
			return ((ItemKey)obj).getOwner().equals(owner);
		else
			return super.equals(obj);
	}

	public final int hashCode() {
		return owner.hashCode();
	}
}
