package unnamed;

public final class DefaultFault extends DrmBaseException {
    public DefaultFault() {}

    public DefaultFault(String message, String fileName) {
        super(message, fileName);
    }
}
