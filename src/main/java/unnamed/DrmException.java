/*
 * Exception type adding only message and no-message constructors to DrmBaseException.
 */
package unnamed;

public final class DrmException extends DrmBaseException {
    public DrmException() {}

    public DrmException(String message) {
        super(message);
    }
}
