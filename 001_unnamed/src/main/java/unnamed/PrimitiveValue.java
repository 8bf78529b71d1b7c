package unnamed;

/** Type 55: a list of records of any type. */
public class PrimitiveValue extends ItemList {
	public byte getTypeCode() {
		return 55;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
