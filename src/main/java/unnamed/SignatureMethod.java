package unnamed;

/**
 * Holds the signature algorithm URI of the signed info.
 */
public final class SignatureMethod {
	private AlgorithmUri algorithm = null;

	public SignatureMethod(AlgorithmUri theAlgorithm) {
		algorithm = theAlgorithm;
	}
}
