/*
 * Holds one name string in a package-private field, paired with DataText by NameDataPair.
 */
package unnamed;

public final class NameText {
	String value = "";

	public NameText(String aValue) {
		value = aValue;
	}
}
