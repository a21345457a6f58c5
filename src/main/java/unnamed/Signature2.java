package unnamed;

/**
 * Signature part of a rights object, any of whose parts may be null.
 */
public final class Signature2 {
	public SignedInfo signedInfo = null;
	public SignatureValue signatureValue = null;
	public KeyInfo keyInfo = null;

	public Signature2(SignedInfo aSignedInfo, SignatureValue aSignatureValue,
			KeyInfo aKeyInfo) {
		signedInfo = aSignedInfo;
		signatureValue = aSignatureValue;
		keyInfo = aKeyInfo;

	}
}
