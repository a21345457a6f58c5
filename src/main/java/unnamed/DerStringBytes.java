package unnamed;

public final class DerStringBytes extends DerStringBase {
    /**
     * Passes the bytes straight to DerStringBase and adds no state.
     */
    DerStringBytes(byte[] bytes) {
        super(bytes);
    }
}
