/*
 * Holds an RSA modulus and exponent as private RsaNumber fields.
 */
package unnamed;

public final class RsaKeyValue {
	private RsaNumber modulus = null;
	private RsaNumber exponent = null;

	public RsaKeyValue(RsaNumber theModulus, RsaNumber theExponent) {
		modulus = theModulus;
		exponent = theExponent;
	}
}
