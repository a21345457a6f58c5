/*
 * Pairs optional X.509 data with a signature key value; only x509Data is public.
 */
package unnamed;

public final class KeyInfo {
	public X509Data x509Data = null;
	private SignatureKeyValue keyValue = null;

	public KeyInfo(X509Data aX509Data, SignatureKeyValue aKeyValue) {
		x509Data = aX509Data;
		keyValue = aKeyValue;

	}

}
