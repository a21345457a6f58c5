package unnamed;

public final class ServiceResponse {
    public Base64Binary body = null;

    public ServiceResponse(Base64Binary body) {
        this.body = body;
    }
}
