// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** One entry of the archive: central directory fields, or the local header when offset is the data start. */
public final class ZipEntryHeader {
	public String name;
	public int versionNeeded, flags, method, modTime, modDate, nameLength, extraLength, offset;
	public long crc, compressedSize, uncompressedSize;
}
