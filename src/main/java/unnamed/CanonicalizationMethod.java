package unnamed;

/**
 * Holds the canonicalization algorithm URI of a signature's signed info.
 */
public final class CanonicalizationMethod {
	private AlgorithmUri algorithm = null;

	public CanonicalizationMethod(AlgorithmUri theAlgorithm) {
		algorithm = theAlgorithm;
	}
}
