/*
 * Presents one archive entry's data as an InputStream. The constructor takes a reader from the
 * archive, seeks it to the entry offset and builds a decoder through EntryDecoder.create. That
 * decoder then serves each read and available call. close releases the reader and decoder once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class EntryInputStream extends InputStream {
    private final EntryDecoder decoder;
    private final ZipStreamReader reader;
    private boolean closed;
    private final ZipArchive zipFile;

    public EntryInputStream(ZipArchive zipFile, ZipEntryHeader zipEntryHeader) throws IOException {
        this.zipFile = zipFile;
        this.reader = zipFile.acquireReader();
        // The offset must be the data start that ZipArchive.getEntry computes from the local
        // header, not the central record's header offset.
        this.reader.seek(zipEntryHeader.offset);
        this.decoder = EntryDecoder.create(this.reader, zipEntryHeader);
    }

    @Override
    public final int available() {
        return this.decoder.available();
    }

    @Override
    public final void close() throws IOException {
        // The flag makes repeated closes, including the one from finalize, do nothing.
        if (!this.closed) {
            this.closed = true;
            this.reader.close();
            EntryDecoder.release(this.decoder);
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    @Override
    public final int read() throws IOException {
        return this.decoder.read();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (buffer == null) {
            throw new NullPointerException();
        } else if (offset < 0 || offset > buffer.length || length < 0 || offset + length > buffer.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            // Returning early keeps a zero-length request from reaching the decoder, whose read
            // can return -1 for a limit of 0.
            return 0;
        } else {
            return this.decoder.read(buffer, offset, length);
        }
    }
}
