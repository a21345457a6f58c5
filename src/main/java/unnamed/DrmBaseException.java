/*
 * Checked exception root, so one catch clause covers every rights failure; the two-string form
 * joins message and place with a comma, as "bad key, X@y".
 */
package unnamed;

/**
 * Base of the rights, key card and content exceptions. The two-string form names the place that
 * raised it after the message.
 */
public class DrmBaseException extends Exception {
	public DrmBaseException() {
		super();
	}

	public DrmBaseException(String message) {
		super(message);
	}

	public DrmBaseException(String message, String where) {
		super(message + ", " + where);
	}
}
