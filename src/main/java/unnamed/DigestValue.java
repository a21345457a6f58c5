package unnamed;

/**
 * Holds a digest as Base64Binary for asset digests and references.
 */
public final class DigestValue {
	public Base64Binary value = null;

	public DigestValue(Base64Binary theValue) {
		value = theValue;
	}
}
