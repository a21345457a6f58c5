/*
 * Holds one data string in a package-private field, paired with NameText by NameDataPair.
 */
package unnamed;

public final class DataText {
	String value = "";

	public DataText(String aValue) {
		value = aValue;
	}
}
