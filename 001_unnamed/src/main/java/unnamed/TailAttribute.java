/*
 * ItemList subtype with type code 19 adding no fields; its createArray returns BlobAttribute
 * arrays.
 */
package unnamed;

public final class TailAttribute extends ItemList {

	public final byte getTypeCode() {
		return 19;
	}

	public final SyncRecord[] createArray(int size) {
		return new BlobAttribute[size];
	}
}
