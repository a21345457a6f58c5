/*
 * DrmBaseException subtype; the two-argument constructor passes the message and the file name to
 * the base class.
 */
package unnamed;

public final class SignedInfoException extends DrmBaseException {
    public SignedInfoException() {}

    public SignedInfoException(String message, String fileName) {
        super(message, fileName);
    }
}
