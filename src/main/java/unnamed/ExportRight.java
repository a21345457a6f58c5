/*
 * Pairs an export context with its LicenseInfo constraint, built from o-dd:export.
 */
package unnamed;

public final class ExportRight {
	public ExportContext context = null;
	public LicenseInfo constraint = null;

	public ExportRight(ExportContext ctx, LicenseInfo cnst) {
		context = ctx;
		constraint = cnst;
	}
}
