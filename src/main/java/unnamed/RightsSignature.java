/*
 * Public mutable holder. The constructor stores the three parts as given and does not check them
 * against each other.
 */
package unnamed;

/**
 * Signature part of a rights object, any of whose parts may be null.
 */
public final class RightsSignature {
	public SignedInfo signedInfo = null;
	public SignatureValue signatureValue = null;
	public KeyInfo keyInfo = null;

	public RightsSignature(SignedInfo aSignedInfo, SignatureValue aSignatureValue,
			KeyInfo aKeyInfo) {
		signedInfo = aSignedInfo;
		signatureValue = aSignatureValue;
		keyInfo = aKeyInfo;

	}
}
