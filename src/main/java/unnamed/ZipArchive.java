/*
 * Reads a ZIP archive's central directory and opens streams over single entries. A
 * RandomAccessFile on the same path serves the directory and header parsing, while entry data is
 * read through ZipStreamReader objects built from the StreamSource and kept in a pool. The
 * directory loads lazily on the first getEntry or getEntries call. getEntry then re-reads each
 * entry's local header to find where its data starts. openStream falls back to a name with a
 * ".gsi" suffix, wrapped in a DecodingEntryStream with the MediaDecryptor taken from the owning
 * BookHost's book.
 */
package unnamed;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipLong;
import org.apache.tools.zip.ZipShort;

public final class ZipArchive {
    private final StreamSource source;
    /**
     * Shared by the directory scan and getEntry, which both move its file pointer and run under
     * this object's lock.
     */
    private RandomAccessFile file;
    /**
     * Held weakly so the archive does not keep the host alive. openStream reads it only for ".gsi"
     * entries, after setOwner has set it.
     */
    public WeakReference owner;//bookHost

    /**
     * Set only after a full directory parse succeeds, so a failed parse is retried on the next
     * call.
     */
    private boolean centralDirLoaded;
    /**
     * Central-directory records keyed by entry name, in archive order. A later record with a
     * duplicate name replaces the earlier value.
     */
    private final LinkedHashMap entries = new LinkedHashMap();
    /**
     * Idle readers returned by releaseReader and handed out again by acquireReader.
     */
    private final Queue readerPool = new LinkedList();

    private ZipArchive(StreamSource streamSource) {
        this.source = streamSource;
    }

    public ZipArchive(String bookFilePath) {
        this(new FileSource(bookFilePath));
        try {
            // If the path cannot be opened, the stack trace is printed and file stays null.
            this.file = new RandomAccessFile(bookFilePath, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private synchronized void releaseReader(ZipStreamReader reader) {
        this.readerPool.add(reader);
    }

    // Checks whether the file starts with a local file header signature.
    private boolean hasZipSignature() throws IOException {
        // Compares the first four bytes with the local header signature. A file shorter than four
        // bytes makes readFully throw EOFException.
        this.file.seek(0L);
        byte[] header = new byte[4];
        this.file.readFully(header);
        for (int i = 0; i < header.length; i++) {
            if (header[i] != ZipLong.LFH_SIG.getBytes()[i]) {
                return false;
            }
        }
        return true;
    }

    // Scans backwards for the end of central directory record and seeks to the start of the central directory.
    private void seekToEndRecord() throws IOException {
        // The end record is at least 22 bytes, so its last possible start is 22 bytes before the
        // end. A shorter file skips the scan and throws below.
        long pos = this.file.length() - 22L;
        // 65557 is 22 plus the largest 65535-byte comment, which bounds how far back the record
        // can start. For a 1000-byte file the scan covers positions 978 down to 0.
        long min = Math.max(0L, this.file.length() - 65557L);
        boolean found = false;
        if (pos >= 0L) {
            byte[] endSignature = ZipLong.getBytes(101010256L);
            for (; pos >= min; pos--) {
                this.file.seek(pos);
                int value = this.file.read();
                if (value == -1) {
                    break;
                }
                // Later bytes are read only while earlier ones match, and the next pass seeks one
                // byte back, so a partial match skips no candidate.
                if (value == endSignature[0] && this.file.read() == endSignature[1]
                        && this.file.read() == endSignature[2] && this.file.read() == endSignature[3]) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            throw new ZipException("archive is not a ZIP archive");
        }
        // Offset 16 in the end record holds the central directory's start offset, which becomes
        // the file pointer for the caller.
        this.file.seek(pos + 16L);
        byte[] directoryOffset = new byte[4];
        this.file.readFully(directoryOffset);
        this.file.seek(ZipLong.getValue(directoryOffset));
    }

    private synchronized void readCentralDirectory() throws IOException {
        if (!this.centralDirLoaded) {
            ZipStreamReader reader = acquireReader();
            // Rewinds the reader to position 0 using its tracked position before it goes back to
            // the pool.
            if (reader.position < 0) {
                reader.skipForward(0 - reader.position);
            } else {
                reader.skipBackward(reader.position - 0);
            }
            // Cleared up front. If parsing throws, the catch below leaves the map empty and
            // centralDirLoaded false.
            this.entries.clear();
            try {
                LinkedHashMap newEntries = new LinkedHashMap();
                // Holds the 42 fixed bytes of a central header that follow its 4-byte signature,
                // so each offset read from it is 4 less than its place in the full record.
                byte[] centralHeader = new byte[42];
                seekToEndRecord();
                byte[] signature = new byte[4];
                this.file.readFully(signature);
                long sig = ZipLong.getValue(signature);
                // When no central header follows but the file begins with a local header, an
                // IOException is thrown. The catch below absorbs it and no entries are loaded.
                if (sig != ZipLong.CFH_SIG.getValue()) {
                    if (hasZipSignature()) {
                        throw new IOException("central directory is empty, can't expand corrupt archive.");
                    }
                }
                // Each record is followed by the next 4-byte signature. The loop ends at the first
                // one that is not a central header, usually the end record.
                while (sig == ZipLong.CFH_SIG.getValue()) {
                    this.file.readFully(centralHeader);
                    ZipEntryHeader ze = new ZipEntryHeader();
                    ZipShort.getValue(centralHeader, 0);
                    ZipShort.getValue(centralHeader, 4);
                    // Example of the shifted offsets: method at 6 is byte 10 of the record, and
                    // the local header offset at 38 is byte 42.
                    ze.method = ZipShort.getValue(centralHeader, 6);
                    ze.crc = ZipLong.getValue(centralHeader, 12);
                    ze.compressedSize = ZipLong.getValue(centralHeader, 16);
                    ze.uncompressedSize = ZipLong.getValue(centralHeader, 20);
                    int fileNameLen = ZipShort.getValue(centralHeader, 24);
                    int extraLen = ZipShort.getValue(centralHeader, 26);
                    int commentLen = ZipShort.getValue(centralHeader, 28);
                    byte[] fileName = new byte[fileNameLen];
                    this.file.readFully(fileName);
                    // Decodes the name bytes with the platform default charset.
                    ze.name = new String(fileName);
                    ze.offset = (int) ZipLong.getValue(centralHeader, 38);
                    newEntries.put(ze.name, ze);
                    // Extra field and comment are read only to move past them to the next
                    // signature.
                    byte[] extra = new byte[extraLen];
                    this.file.readFully(extra);
                    byte[] comment = new byte[commentLen];
                    this.file.readFully(comment);
                    this.file.readFully(signature);
                    sig = ZipLong.getValue(signature);
                }
                // Entries are published only once the whole directory has parsed.
                this.entries.putAll(newEntries);
                this.centralDirLoaded = true;
            } catch (IOException e) {
            } finally {
                releaseReader(reader);
            }
        }
    }

    /**
     * Returns null, after logging, when only the ".gsi" entry exists and the book has no decoder.
     * A missing entry's ZipException is itself an IOException, so it reaches the catch below and
     * is rethrown with the same message after a warning.
     */
    public final InputStream openStream(String path) throws ZipException {
        InputStream inputStream = null;
        ZipEntryHeader entry;
        try {
            entry = getEntry(path);
            if (entry != null) {
                inputStream = new EntryInputStream(this, entry);
            } else {
                entry = getEntry(path + ".gsi");
                if (entry == null) {
                    throw new ZipException("Entry " + path + " is not found");
                }
                MediaDecryptor decryptor = ((BookHost) this.owner.get()).getBook().getDecoder();
                if (decryptor != null) {
                    inputStream = new DecodingEntryStream(this, entry, decryptor);
                } else {
                    Log.e("docreader", "has no decoder when createSAInputStream!");
                }
            }
            return inputStream;
        } catch (IOException e) {
            Log.w("docreader", "get file " + path + " error!");
            throw new ZipException("Entry " + path + " is not found");
        }
    }

    /**
     * readCentralDirectory does nothing once the directory is loaded. Any IOException is ignored,
     * and the returned view reflects the map, which may be empty.
     */
    public final Collection getEntries() {
        try {
            readCentralDirectory();
        } catch (IOException e) {
        }
        return this.entries.values();
    }

    public final void setOwner(BookHost bookHost) {
        this.owner = new WeakReference(bookHost);
    }

    /**
     * Loads the directory if the map is empty. An empty map afterwards throws ZipException and an
     * unknown name returns null. Otherwise it returns a new header parsed from the entry's local
     * header, not the stored central record.
     */
    public final synchronized ZipEntryHeader getEntry(String path) throws IOException {
        if (this.entries.isEmpty()) {
            readCentralDirectory();
        }
        if (this.entries.isEmpty()) {
            throw new ZipException("Entry " + path + " is not found");
        }
        ZipEntryHeader entry = (ZipEntryHeader) this.entries.get(path);
        if (entry == null) {
            return null;
        }
        // Parse the local file header of the entry
        this.file.seek(entry.offset);
        byte[] word = new byte[4];
        byte[] halfWord = new byte[2];
        ZipEntryHeader header = new ZipEntryHeader();
        this.file.readFully(word);
        switch ((int) ZipLong.getValue(word)) {
            case 33639248:
                Log.d("Corwin", "ZipHandle error!! fails to parse LHF, encounter FOLDER_HEADER_SIGNATURE");
                break;
            // Only the local header case fills the header. The other cases log and return it with
            // no fields read from the file.
            case 67324752:
                this.file.readFully(halfWord);
                header.versionNeeded = ZipShort.getValue(halfWord);
                this.file.readFully(halfWord);
                header.flags = ZipShort.getValue(halfWord);
                this.file.readFully(halfWord);
                header.method = ZipShort.getValue(halfWord);
                this.file.readFully(halfWord);
                header.modTime = ZipShort.getValue(halfWord);
                this.file.readFully(halfWord);
                header.modDate = ZipShort.getValue(halfWord);
                this.file.readFully(word);
                header.crc = ZipLong.getValue(word);
                this.file.readFully(word);
                header.compressedSize = ZipLong.getValue(word);
                this.file.readFully(word);
                header.uncompressedSize = ZipLong.getValue(word);
                // With a data descriptor (flag bit 3) these are zero here; the central directory
                // holds them.
                if ((header.flags & 8) != 0) {
                    header.crc = entry.crc;
                    header.compressedSize = entry.compressedSize;
                    header.uncompressedSize = entry.uncompressedSize;
                }
                // Stored entries: the data length is the uncompressed size
                if (header.method == 0 && header.compressedSize != header.uncompressedSize) {
                    // For example, a stored entry whose local header lists compressed size 0 and
                    // uncompressed size 500 gets 500, so a reader bounded by compressedSize, such
                    // as LimitedEntryReader, stops after 500 bytes.
                    header.compressedSize = header.uncompressedSize;
                }
                this.file.readFully(halfWord);
                header.nameLength = ZipShort.getValue(halfWord);
                this.file.readFully(halfWord);
                header.extraLength = ZipShort.getValue(halfWord);
                // Skips the name and extra field using the local lengths, which can differ from
                // the central record's, so the pointer lands on the entry data.
                this.file.skipBytes(header.nameLength);
                this.file.skipBytes(header.extraLength);
                // EntryInputStream seeks its reader to this data start.
                header.offset = (int) this.file.getFilePointer();
                break;
            case 134695760:
                Log.d("Corwin", "ZipHandle error!! fails to parse LHF, encounter DATA_DESCRIPTOR_SIGNATURE");
                break;
            default:
                Log.d("Corwin", "ZipHandle error!! fails to parse LHF");
                break;
        }
        return header;
    }

    final synchronized ZipStreamReader acquireReader() throws FileNotFoundException {
        // Reuses an idle reader if one is pooled, otherwise builds a new one from the stream
        // source. This method and releaseReader are both synchronized on this archive.
        ZipStreamReader reader = (ZipStreamReader) this.readerPool.poll();
        if (reader == null) {
            reader = new ZipStreamReader(this.source);
        }
        return reader;
    }
}
