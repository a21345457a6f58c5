/*
 * Holds the algorithm attribute of a digest method in a private field.
 */
package unnamed;

public final class DigestMethod {
	private AttributeValue algorithm = null;

	public DigestMethod(AttributeValue theAlgorithm) {
		algorithm = theAlgorithm;
	}
}
