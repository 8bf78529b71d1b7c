package unnamed;

/** Orders two objects: -1, 0 or 1. */
public interface ObjectComparator {
	int compare(Object first, Object second);
}
