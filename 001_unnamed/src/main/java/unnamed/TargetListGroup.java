/*
 * Item list with type code 'K' that holds TargetList elements; its data name is just the type
 * string, "75".
 */
package unnamed;

public final class TargetListGroup extends ItemList {
	public final byte getTypeCode() {
		return (byte) 'K';
	}

	public final SyncRecord[] createArray(final int size) {
		return new TargetList[size];
	}

	public final String getDataName() {
		return this.getTypeString();
	}

	public final int getVersion() {
		return 2;
	}
}
