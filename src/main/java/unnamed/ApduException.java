/*
 * A DrmBaseException subclass that only passes an optional message to its parent.
 */
package unnamed;

/**
 * A card command or its answer was malformed, such as a bad padding block.
 */
public class ApduException extends DrmBaseException {
	public ApduException() {
		super();
	}

	public ApduException(String message) {
		super(message);
	}
}
