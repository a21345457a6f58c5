package unnamed;

import java.util.Vector;

public final class SignedInfo {
	private CanonicalizationMethod canonicalizationMethod = null;
	private SignatureMethod signatureMethod = null;
	public Vector<Reference> references = null;

	/**
	 * Requires at least one reference. An empty list throws SignedInfoException before any field is
	 * set.
	 */
	public SignedInfo(CanonicalizationMethod theCanonicalizationMethod,
			SignatureMethod theSignatureMethod, Vector<Reference> theReferences)
			throws SignedInfoException {
		if (theReferences.size() <= 0)
			throw new SignedInfoException("references size is too small",
					"DSSignedInfo::DSSignedInfo");

		canonicalizationMethod = theCanonicalizationMethod;
		signatureMethod = theSignatureMethod;
		references = theReferences;

	}
}
