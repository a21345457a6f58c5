/*
 * IOException carrying only a detail message, constructible within the package.
 */
package unnamed;

import java.io.IOException;

public final class ZipIOException extends IOException {
    ZipIOException(String detailMessage) {
        super(detailMessage);
    }
}
