/*
 * Holds the algorithm attribute of a signature method in a private field.
 */
package unnamed;

public final class SignatureMethod {
	private AttributeValue algorithm = null;

	public SignatureMethod(AttributeValue theAlgorithm) {
		algorithm = theAlgorithm;
	}
}
