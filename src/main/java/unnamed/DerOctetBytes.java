package unnamed;

public final class DerOctetBytes extends org.bouncycastle.asn1.DEROctetString {
    /**
     * Passes the bytes straight to DEROctetString and adds no state.
     */
    DerOctetBytes(byte[] string) {
        super(string);
    }
}
