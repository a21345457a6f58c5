/*
 * ExpiredException subtype offering only the no-argument and message constructors.
 */
package unnamed;

/**
 * The licence's offline count or rental period is used up.
 */
public class LicenseException extends ExpiredException {
	public LicenseException() {
		super();
	}

	public LicenseException(String message) {
		super(message);
	}
}
