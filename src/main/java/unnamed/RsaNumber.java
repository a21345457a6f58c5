package unnamed;

/**
 * Holds one RSA key component, modulus or exponent, as IntegerData.
 */
public final class RsaNumber {
	private IntegerData value = null;

	public RsaNumber(IntegerData theValue) {
		value = theValue;
	}
}
