package unnamed;

public final class DerStringBytes extends org.bouncycastle.asn1.DERUniversalString {
    /**
     * Passes the bytes straight to DERUniversalString and adds no state.
     */
    DerStringBytes(byte[] bytes) {
        super(bytes);
    }
}
