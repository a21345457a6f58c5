package unnamed;

/**
 * Records are appended to the entry last opened by beginEntry.
 */
public interface IndexWriter extends IndexView {

	void beginEntry(final byte kind);

	void writeString(final byte op, final byte flags, final String val);

	void writeStyle(byte flags, final boolean inline);

	void writeImage(final String name, final short offset, final boolean cover);
	
	void writeShort(final short length);

	void writeChars(final char[] array, int off, final int len);
}
