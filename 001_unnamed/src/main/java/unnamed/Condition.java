package unnamed;

/** A record found by the blob it carries (ItemList.findItem). */
public interface Condition {
	StringValue getBlob();
}
