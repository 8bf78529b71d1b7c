package unnamed;

/** Search key of ItemList.findItem. */
public final class Probe {
	public StringValue key;

	public Probe(StringValue key) {
		this.key = key;
	}
}
