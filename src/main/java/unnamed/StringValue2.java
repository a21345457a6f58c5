/*
 * Holds one string value in a public field, defaulting to empty.
 */
package unnamed;

public final class StringValue2 {
	public String value = "";

	public StringValue2(String theValue) {
		value = theValue;
	}
}
