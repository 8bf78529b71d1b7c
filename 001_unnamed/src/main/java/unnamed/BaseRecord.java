package unnamed;

import java.io.IOException;

/** Record that may belong to an owning record; changes are saved through the owner. */
public abstract class BaseRecord extends SyncRecord {
	private SyncRecord owner;

	/** No local name is ever set, so records are not local. */
	public String getLocalName() {
		return null;
	}

	public boolean isLocal() {
		return getLocalName() != null;
	}

	public void setOwner(SyncRecord owner) {
		this.owner = owner;
	}

	public void save() throws IOException {
		if (owner instanceof BaseRecord) {
			((BaseRecord) owner).save();
		}
	}
}
