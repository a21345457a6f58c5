/*
 * Holds the certificate that RightsParser builds from a ds:X509Certificate element.
 */
package unnamed;

public final class X509Data {
	public CertificateData certificate = null;

	public X509Data(CertificateData theCertificateData) {
		certificate = theCertificateData;
	}
}
