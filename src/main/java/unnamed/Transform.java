package unnamed;

/**
 * Holds the algorithm URI of one transform in a reference.
 */
public final class Transform {
	private AlgorithmUri algorithm = null;

	public Transform(AlgorithmUri theAlgorithm) {
		algorithm = theAlgorithm;
	}
}
