package unnamed;

/**
 * Wraps the RSA key value, which is null when that element is absent.
 */
public final class KeyValue2 {
	private RsaKeyValue rsaKeyValue = null;

	public KeyValue2(RsaKeyValue theRsaKeyValue) {
		rsaKeyValue = theRsaKeyValue;
	}
}
