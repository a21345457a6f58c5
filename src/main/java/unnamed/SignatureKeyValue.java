/*
 * Holder built with an RSA key value, which it keeps in a private field.
 */
package unnamed;

/**
 * Wraps the RSA key value, which is null when that element is absent.
 */
public final class SignatureKeyValue {
	private RsaKeyValue rsaKeyValue = null;

	public SignatureKeyValue(RsaKeyValue theRsaKeyValue) {
		rsaKeyValue = theRsaKeyValue;
	}
}
