/*
 * Supplies a new InputStream on demand. ZipArchive builds its ZipStreamReader objects from one.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface StreamSource {
    InputStream open() throws FileNotFoundException;
}
