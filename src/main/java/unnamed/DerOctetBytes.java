package unnamed;

public final class DerOctetBytes extends DerOctetBase {
    /**
     * Passes the bytes straight to DerOctetBase and adds no state.
     */
    DerOctetBytes(byte[] string) {
        super(string);
    }
}
