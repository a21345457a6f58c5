/*
 * Exception that carries an integer error code and uses it as its message.
 */
package unnamed;

public final class ErrorCodeException extends Exception {
    public int code;

    public ErrorCodeException(int errorCode) {
        super("" + errorCode);
        code = errorCode;
    }
}
