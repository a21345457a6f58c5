/*
 * IOException that keeps an optional cause in its own field and returns it from getCause. The
 * one-argument constructor leaves the cause null.
 */
package unnamed;

import java.io.IOException;

public final class ZipCauseException extends IOException {
    private Throwable cause;

    ZipCauseException(String message) {
        super(message);
    }

    ZipCauseException(String message, Throwable throwable) {
        super(message);
        this.cause = throwable;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
