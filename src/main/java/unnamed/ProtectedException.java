/*
 * Plain subclass of DrmBaseException with the usual empty and message constructors.
 */
package unnamed;

/**
 * Reading needs a PIN that has not been verified (readers show -7).
 */
public class ProtectedException extends DrmBaseException {
	public ProtectedException() {
		super();
	}

	public ProtectedException(String message) {
		super(message);
	}
}
