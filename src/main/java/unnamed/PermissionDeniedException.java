/*
 * Plain subclass of AccessDeniedException with the usual empty and message constructors. A handler
 * for AccessDeniedException also catches it.
 */
package unnamed;

/**
 * The device or binding check of a content stream failed.
 */
public class PermissionDeniedException extends AccessDeniedException {
	public PermissionDeniedException() {
		super();
	}

	public PermissionDeniedException(String message) {
		super(message);
	}
}
