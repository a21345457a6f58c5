package unnamed;

/**
 * Holds the content of an X.509 certificate as IntegerData.
 */
public final class CertificateData {
	public IntegerData data = null;

	public CertificateData(IntegerData theData) {
		data = theData;
	}
}
