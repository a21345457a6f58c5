/*
 * Pairs a digest value with a fixed XML-DSig SHA-1 digest method, built from that algorithm's URI.
 */
package unnamed;

public final class AssetDigest {
    private DigestValue digestValue = null;
    private DigestMethod digestMethod = null;

    public AssetDigest(DigestValue digestValue) {
        this.digestMethod = new DigestMethod(new AttributeValue("http://www.w3.org/2000/09/xmldsig#sha1"));
        this.digestValue = digestValue;
    }
}
