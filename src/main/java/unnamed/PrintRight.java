/*
 * Pairs a print context with its LicenseInfo constraint, built from o-dd:print.
 */
package unnamed;

public final class PrintRight {
	public PrintContext context = null;
	public LicenseInfo constraint = null;

	public PrintRight(PrintContext ctx, LicenseInfo cnst) {
		context = ctx;
		constraint = cnst;
	}
}
