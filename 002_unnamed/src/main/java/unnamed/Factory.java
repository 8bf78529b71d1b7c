package unnamed;

/** The app's record factory: create(code) and resolve(code, id) are newValue and createValue. */
public abstract class Factory extends ProtocolCodec {
	public final SyncRecord create(byte code) {
		return newValue(code);
	}

	public final SyncRecord resolve(byte code, StringValue guid) {
		return createValue(code, guid);
	}
}
