/*
 * Holds two strings, first and second, set by the constructor and visible within the package.
 */
package unnamed;

public final class NamePair {
	String first;
	String second;

	public NamePair(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
