/*
 * Groups a signature reference's transforms, digest method and digest value; only the digest value
 * is a public field.
 */
package unnamed;

public final class Reference {
	private Transforms transforms = null;
	private DigestMethod digestMethod = null;
	public DigestValue digestValue = null;

	public Reference(Transforms theTransforms, DigestMethod theDigestMethod,
			DigestValue theDigestValue) {
		transforms = theTransforms;
		digestMethod = theDigestMethod;
		digestValue = theDigestValue;

	}
}
