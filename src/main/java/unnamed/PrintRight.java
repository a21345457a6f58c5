package unnamed;

/**
 * Print permission. getPermissionValue index 3 reads its first context item.
 */
public final class PrintRight {
	public ChannelList context = null;
	public LicenseInfo constraint = null;

	public PrintRight(ChannelList ctx, LicenseInfo cnst) {
		context = ctx;
		constraint = cnst;
	}
}
