package unnamed;

/**
 * Holds a digest as IntegerData for asset digests and references.
 */
public final class DigestValue {
	public IntegerData value = null;

	public DigestValue(IntegerData theValue) {
		value = theValue;
	}
}
