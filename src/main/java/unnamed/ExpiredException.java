/*
 * Checked DrmBaseException subtype, so catching the base also catches it.
 */
package unnamed;

/**
 * The content is outside its date window (readers show -6).
 */
public class ExpiredException extends DrmBaseException {
	public ExpiredException() {
		super();
	}

	public ExpiredException(String message) {
		super(message);
	}
}
