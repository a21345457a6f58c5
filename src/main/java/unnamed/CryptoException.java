/*
 * Checked exception that carries either no detail, a message, or a wrapped cause.
 */
package unnamed;

public final class CryptoException extends Exception {

    public CryptoException() {
        super();
    }

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable throwable) {
        super(throwable);
    }

}
