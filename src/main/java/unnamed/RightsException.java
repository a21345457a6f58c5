/*
 * Checked exception built with no detail or with a message, both passed on to DrmBaseException.
 */
package unnamed;

public final class RightsException extends DrmBaseException {
	public RightsException() {
		super();
	}

	public RightsException(String message) {
		super(message);
	}
}
