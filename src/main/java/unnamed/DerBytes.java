package unnamed;

public final class DerBytes extends org.bouncycastle.asn1.DERBitString {
    /**
     * Passes the bytes straight to DERBitString and adds no state.
     */
    DerBytes(byte[] value) {
        super(value);
    }
}
