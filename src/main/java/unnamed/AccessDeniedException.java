/*
 * Signals that the rights or the card do not permit the requested content.
 */
package unnamed;

/**
 * The rights or the card do not permit this content (readers show -5).
 */
public class AccessDeniedException extends DrmBaseException {
	public AccessDeniedException() {
		super();
	}

	public AccessDeniedException(String message) {
		super(message);
	}
}
