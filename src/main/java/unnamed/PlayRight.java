/*
 * Pairs a play context with its LicenseInfo constraint, built from o-dd:play.
 */
package unnamed;

public final class PlayRight {

	public PlayContext context = null;
	public LicenseInfo constraint = null;

	public PlayRight(PlayContext ctx, LicenseInfo cnst) {
		context = ctx;
		constraint = cnst;
	}
}
