package unnamed;

public final class RightsBody {
    public AssetInfo config = null;
    public CheckerHolder checkerHolder = null;

    public RightsBody(AssetInfo config, CheckerHolder checkerHolder) {
        this.config = config;
        this.checkerHolder = checkerHolder;
    }
}
