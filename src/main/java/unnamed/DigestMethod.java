package unnamed;

/**
 * Holds the digest algorithm URI of one signature reference.
 */
public final class DigestMethod {
	private AlgorithmUri algorithm = null;

	public DigestMethod(AlgorithmUri theAlgorithm) {
		algorithm = theAlgorithm;
	}
}
