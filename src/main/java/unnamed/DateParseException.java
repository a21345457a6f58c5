/*
 * DrmBaseException subtype for text that is not a valid date; the two-argument form also names
 * where the failure happened.
 */
package unnamed;

/**
 * A date is not in the form yyyy-MM-ddTHH:mm:ss.
 */
public class DateParseException extends DrmBaseException {
	public DateParseException() {
		super();
	}

	public DateParseException(String message) {
		super(message);
	}

	public DateParseException(String message, String where) {
		super(message, where);
	}
}
