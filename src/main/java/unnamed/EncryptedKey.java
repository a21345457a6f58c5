/*
 * Holds one Base64Binary body, set at construction and left public for reading or replacing.
 */
package unnamed;

public final class EncryptedKey {
    public Base64Binary body = null;

    public EncryptedKey(Base64Binary body) {
        this.body = body;
    }
}
