package unnamed;

import java.util.HashMap;

/**
 * <p>Registry that keeps one {@link KeyCard} instance per mount path.</p>
 *
 * <p>Obtained via {@link #getInstance}. This avoids constructing a new
 * card handle on every lookup.</p>
 */
public final class KeyCardRegistry {
    /** Per-path card instances, keyed by mount path. */
    private static HashMap instances = new HashMap();

    /**
     * Returns the {@link KeyCard} for the given mount path, creating it if
     * absent. A newly created card is only cached if its CID can be read.
     *
     * @param path the card mount path
     * @return the card handle
     */
    public static synchronized KeyCard getInstance(String path) {
        // Return cached instance if previously created
        KeyCard keyCard = (KeyCard) instances.get(path);
        // A card whose CID cannot be read is returned uncached. The next call for the same path
        // builds and probes a new instance.
        if (keyCard == null) {
            keyCard = new StorageKeyCard(path);
            // Only cache if CID read succeeded
            if (keyCard.getCid() != null) {
                instances.put(path, keyCard);
            }
        }
        return keyCard;
    }
}
