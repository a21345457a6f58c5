package unnamed;

import java.util.Vector;

public final class AssetInfo {
	/**
	 * Typed as the base ListHolder, though the constructor only accepts an AssetContext.
	 */
	public ListHolder context = null;
	public Vector<KeyValuePair> keyInfos = null;
	private AssetDigest digest = null;

	public AssetInfo(AssetContext ctx, Vector<KeyValuePair> keyInfo,
			AssetDigest theDigest) {
		context = ctx;
		keyInfos = keyInfo;
		digest = theDigest;
	}
}
