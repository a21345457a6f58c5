/*
 * Pairs a display context with its LicenseInfo constraint, built by RightsParser from
 * o-dd:display.
 */
package unnamed;

public final class DisplayRight {
	public DisplayContext context = null;
	public LicenseInfo constraint = null;

	public DisplayRight(DisplayContext ctx, LicenseInfo cnst) {
		context = ctx;
		constraint = cnst;
	}
}
