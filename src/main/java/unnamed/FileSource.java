/*
 * Opens a new FileInputStream on the stored path each time open is called. A missing file throws
 * FileNotFoundException.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

final class FileSource implements StreamSource {
    private final String bookPath;

    FileSource(String bookPath) {
        this.bookPath = bookPath;
    }

    @Override
    public final InputStream open() throws FileNotFoundException {
        return new FileInputStream(this.bookPath);
    }
}
