package unnamed;

public final class DerBytes extends DerByteArray {
    /**
     * Passes the bytes straight to DerByteArray and adds no state.
     */
    DerBytes(byte[] value) {
        super(value);
    }
}
