/*
 * A DrmBaseException subtype that adds only the two usual constructors.
 */
package unnamed;

/**
 * The key card could not be read or written.
 */
public class KeyCardException extends DrmBaseException {
	public KeyCardException() {
		super();
	}

	public KeyCardException(String message) {
		super(message);
	}
}
