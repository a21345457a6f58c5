/*
 * Pairs an execute context with its LicenseInfo constraint, built by RightsParser from
 * o-dd:execute.
 */
package unnamed;

public final class ExecuteRight {
	public ExecuteContext context = null;
	public LicenseInfo constraint = null;

	public ExecuteRight(ExecuteContext ctx, LicenseInfo cnst) {
		context = ctx;
		constraint = cnst;
	}
}
