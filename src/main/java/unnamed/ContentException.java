/*
 * AccessDeniedException subtype with empty and message constructors, so callers can catch this
 * failure by its type.
 */
package unnamed;

/**
 * The licence database could not record the content's play.
 */
public class ContentException extends AccessDeniedException {
	public ContentException() {
		super();
	}

	public ContentException(String message) {
		super(message);
	}
}
