package unnamed;

/**
 * Holds one RSA key component, modulus or exponent, as Base64Binary.
 */
public final class RsaNumber {
	private Base64Binary value = null;

	public RsaNumber(Base64Binary theValue) {
		value = theValue;
	}
}
