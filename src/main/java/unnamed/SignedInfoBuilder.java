package unnamed;

public final class SignedInfoBuilder {
    private DigestValue keyInfo = null;
    private DigestMethod digest = null;

    public SignedInfoBuilder(DigestValue keyInfo) {
        this.digest = new DigestMethod(new AttributeValue("http://www.w3.org/2000/09/xmldsig#sha1"));
        this.keyInfo = keyInfo;
    }
}
