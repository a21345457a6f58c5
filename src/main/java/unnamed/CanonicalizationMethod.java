/*
 * Holds the algorithm attribute of a canonicalization method in a private field.
 */
package unnamed;

public final class CanonicalizationMethod {
	private AttributeValue algorithm = null;

	public CanonicalizationMethod(AttributeValue theAlgorithm) {
		algorithm = theAlgorithm;
	}
}
