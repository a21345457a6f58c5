/*
 * Plain holder pairing an AssetInfo with a CheckerHolder; either may be null.
 */
package unnamed;

public final class RightsBody {
    public AssetInfo asset = null;
    public CheckerHolder checkerHolder = null;

    public RightsBody(AssetInfo asset, CheckerHolder checkerHolder) {
        this.asset = asset;
        this.checkerHolder = checkerHolder;
    }
}
