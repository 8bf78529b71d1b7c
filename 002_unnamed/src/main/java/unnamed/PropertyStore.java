package unnamed;

/** Type 69 in the app (001: PropertiesDescriptor): the settings, a list of PropertyEntry. */
public class PropertyStore extends ItemContainer {
	private boolean readOnly;

	public byte getTypeCode() {
		return 69;
	}

	public SyncRecord[] newItemArray(int size) {
		return new PropertyEntry[size];
	}

	/** The bundled defaults are marked read-only; stored overrides are not. */
	public final void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
