/*
 * PrimitiveValue subtype for type code 59 whose flag always reads as set and which reports a
 * version count of one.
 */
package unnamed;

public final class FlagAttribute extends PrimitiveValue {
	public final boolean isFlagSet() {
		return true;
	}

	public final byte getTypeCode() {
		return 59;
	}

	public final SyncRecord[] createArray(int size) {
		return new ObjectDescriptor[size];
	}
	
	public final int getVersionCount() {
		return 1;
	}
}
