/*
 * Holds one context string, which RightsParser reads through value from context lists.
 */
package unnamed;

public class ContextValue {
	public String value = null;

	public ContextValue(String theValue) {
		value = theValue;
	}
}
