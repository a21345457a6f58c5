package unnamed;

/**
 * <p>Interface for the physical key card.</p>
 *
 * <p>Obtained via {@link KeyCardRegistry#getInstance}. The card supports:</p>
 *
 * <ul>
 *   <li>Reading/writing raw blocks of key storage</li>
 *   <li>Reading the card identifier (CID)</li>
 *   <li>Decrypting the card owner's private key</li>
 * </ul>
 *
 * @see KeyCardRegistry
 */
public interface KeyCard {
    /**
     * Writes a key block to the card at the given index.
     *
     * @param idx  the key-block index to write
     * @param data the data to write
     * @return number of bytes written, or 0 on failure
     */
    int writeKey(int idx, byte[] data);

    /**
     * Returns the card identifier (CID): a 16-byte array holding 15 CID bytes.
     *
     * @return CID array, or {@code null} on error
     */
    byte[] getCid();

    /**
     * Reads a key block from the card at the given index.
     *
     * @param idx the key-block index to read
     * @return the key block contents, or {@code null} on error
     */
    byte[] readKey(int idx);

    /**
     * Decrypts and returns the card owner's private key blob.
     *
     * @param protocolVer the protocol version
     * @return the decrypted private key blob
     */
    byte[] getPrivateKey(ProtocolVersion protocolVer);

    /**
     * Returns the card CID encoded as a string.
     *
     * <p>Convenience wrapper around {@link #getCid()}.</p>
     *
     * @return encoded CID, or an empty string
     */
    String getCidString();

    /**
     * Returns the card serial number as a string.
     *
     * @return serial number, or an empty string
     */
    String getSerialNumber();

    /**
     * Returns the mount path of the card's storage directory.
     *
     * @return path to the card storage root
     */
    String getBasePath();
}
