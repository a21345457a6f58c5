/*
 * Wraps a duration string that must match P, digits, D, such as P30D, and throws XmlException
 * otherwise.
 */
package unnamed;

public final class AccumulatedDuration {
	public String value = "";

	public AccumulatedDuration(String theValue) throws XmlException {

		if (theValue.matches("[P][0-9]+[D]") == false)
			throw new XmlException("accumulated format error, "
					+ theValue, "ODDAccumulated@ODDAccumulated");

		value = theValue;
	}
}
