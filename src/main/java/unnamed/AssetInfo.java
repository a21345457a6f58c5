package unnamed;

import java.util.Vector;

public final class AssetInfo {
	/**
	 * Typed as the base RightsContext, though the constructor only accepts an AssetContext.
	 */
	public RightsContext context = null;
	public Vector<KeyValuePair> keyInfos = null;
	private DigestInfo digest = null;

	public AssetInfo(AssetContext ctx, Vector<KeyValuePair> keyInfo,
			DigestInfo theDigest) {
		context = ctx;
		keyInfos = keyInfo;
		digest = theDigest;
	}
}
