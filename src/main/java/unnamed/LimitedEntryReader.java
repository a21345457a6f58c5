/*
 * Decoder that copies bytes one at a time from a shared stream and counts them against the entry's
 * compressed size.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads an entry's data directly from the archive stream, stopping after its compressed size.
 */
public final class LimitedEntryReader extends EntryDecoder {
    private final ZipEntryHeader entry;
    /**
     * Bytes taken from the stream so far. read compares it with compressedSize and available
     * subtracts it from uncompressedSize.
     */
    private int bytesRead;
    private final ZipStreamReader stream;

    public LimitedEntryReader(ZipStreamReader reader, ZipEntryHeader zipEntry) {
        this.entry = zipEntry;
        this.stream = reader;
    }

    @Override
    public final int available() {
        // For example, with uncompressedSize 100 and 30 bytes read this returns 70, narrowed to
        // int.
        return (int) (this.entry.uncompressedSize - this.bytesRead);
    }

    @Override
    public final int read() throws IOException {
        // Once the count reaches compressedSize this returns -1 without touching the stream, even
        // though the stream may hold more bytes.
        if (this.bytesRead < this.entry.compressedSize) {
            this.bytesRead++;
            return this.stream.read();
        }
        return -1;
    }

    @Override
    public final int read(byte[] b, int offset, int limit) throws IOException {
        int i = 0;
        while (i < limit) {
            int value;
            if (this.bytesRead < this.entry.compressedSize) {
                this.bytesRead++;
                value = this.stream.read();
            } else {
                value = -1;
            }
            if (value == -1) {
                break;
            }
            // With a null array, bytes are still consumed and counted but discarded.
            if (b != null) {
                b[offset + i] = (byte) value;
            }
            i++;
        }
        // Returns -1 only when no byte was copied, which includes a limit of 0. A short count
        // means the entry ended or the stream ended first.
        return i > 0 ? i : -1;
    }
}
