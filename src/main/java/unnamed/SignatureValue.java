package unnamed;

/**
 * Holds the signature value of a rights object as IntegerData.
 */
public final class SignatureValue {
	public IntegerData value = null;

	public SignatureValue(IntegerData theValue) {
		value = theValue;
	}
}
