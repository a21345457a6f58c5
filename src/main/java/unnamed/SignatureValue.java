package unnamed;

/**
 * Holds the signature value of a rights object as Base64Binary.
 */
public final class SignatureValue {
	public Base64Binary value = null;

	public SignatureValue(Base64Binary theValue) {
		value = theValue;
	}
}
