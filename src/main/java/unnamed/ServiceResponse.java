package unnamed;

public final class ServiceResponse {
    public IntegerData body = null;

    public ServiceResponse(IntegerData body) {
        this.body = body;
    }
}
