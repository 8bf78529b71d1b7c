package unnamed;

/** A PersistentList entry: an id with a long value; equal by id. */
public final class Entry {
	private final String id;
	private final long value;

	public Entry(final String id, final long value) {
		this.id = id;
		this.value = value;
	}

	public final String getId() {
		return this.id;
	}

	public final long getValue() {
		return this.value;
	}

	public final boolean equals(final Object other) {
		return other instanceof Entry && this.id.equals(((Entry) other).id);
	}
}
