package unnamed;

/**
 * <p>Supported key card protocol versions.</p>
 *
 * <p>Passed to {@link StorageKeyCard#getPrivateKey} to determine how the
 * private key decryption key material is derived.</p>
 */
public enum ProtocolVersion {
    /** Protocol v1.0 — the CID is used as key material */
    VER_1_0,
    /** Protocol v1.1 — CID plus bytes of key block 0 are used as key material */
    VER_1_1,
}
