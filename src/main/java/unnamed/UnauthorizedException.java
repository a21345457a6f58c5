/*
 * ProtectedException subtype whose two constructors, with no argument or with a message, pass
 * straight to the base class.
 */
package unnamed;

/**
 * The play right asks for a PIN and the stream's permission state has none verified.
 */
public class UnauthorizedException extends ProtectedException {
	public UnauthorizedException() {
		super();
	}

	public UnauthorizedException(String message) {
		super(message);
	}
}
