package unnamed;

public final class ConfigBundle {
    public AssetInfo config = null;
    public CheckerHolder checkerHolder = null;

    public ConfigBundle(AssetInfo config, CheckerHolder checkerHolder) {
        this.config = config;
        this.checkerHolder = checkerHolder;
    }
}
