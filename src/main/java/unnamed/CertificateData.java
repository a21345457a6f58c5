package unnamed;

/**
 * Holds the content of an X.509 certificate as Base64Binary.
 */
public final class CertificateData {
	public Base64Binary data = null;

	public CertificateData(Base64Binary theData) {
		data = theData;
	}
}
