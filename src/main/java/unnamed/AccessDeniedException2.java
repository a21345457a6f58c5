/*
 * Signals that the rental time server refused the request or could not be reached. The
 * two-argument constructor passes both strings on to DrmBaseException.
 */
package unnamed;

/**
 * The rental time server refused or could not be reached.
 */
public class AccessDeniedException2 extends DrmBaseException {
	public AccessDeniedException2() {
		super();
	}

	public AccessDeniedException2(String message) {
		super(message);
	}

	public AccessDeniedException2(String message, String where) {
		super(message, where);
	}
}
