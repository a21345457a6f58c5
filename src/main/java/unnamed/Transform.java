/*
 * Holds the algorithm attribute of one transform in a private field.
 */
package unnamed;

public final class Transform {
	private AttributeValue algorithm = null;

	public Transform(AttributeValue theAlgorithm) {
		algorithm = theAlgorithm;
	}
}
