package unnamed;

/**
 * <p>Holder for a command to be sent to the physical key card.</p>
 *
 * <p>Populated by {@link StorageKeyCard} and consumed
 * by {@link StorageKeyCard#sendCommand}.</p>
 *
 * <p>Supported commands:</p>
 * <ul>
 *   <li>{@code 0xA0} — Get card identifier (CID)</li>
 *   <li>{@code 0xA1} — Read key file</li>
 *   <li>{@code 0xB0} — Write key file</li>
 *   <li>{@code 0x00} — Exit protocol</li>
 * </ul>
 *
 * @see StorageKeyCard#executeCommand
 */
final class KeyCardCommand {
    public byte command;        // command type (0xA0, 0xA1, 0xB0, 0x00)
    public byte keyIndex;       // key block index
    /**
     * Null until executeCommand or exitProtocol sets it. sendCommand reads it, so it must be set
     * before sending.
     */
    public byte nonce[];        // 7-byte random challenge nonce

    /**
     * Null means no payload and no checksum. writeKeyFile keeps it to 504 bytes or fewer, so it
     * ends before the checksum at offset 510.
     */
    public byte[] payload;      // command payload (key data for write commands)

    /** Reference back to the owning {@link StorageKeyCard}, provided at construction. */
    final StorageKeyCard owner;

    /**
     * Constructs a new command bound to the given card instance.
     *
     * @param owner the {@link StorageKeyCard} that executes this command
     */
    KeyCardCommand(StorageKeyCard owner) {
        this.owner = owner;
        this.nonce = null;
    }
}
