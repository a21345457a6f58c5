package unnamed;

/**
 * Records are appended to the entry last opened by writeOp.
 */
public interface IndexWriter extends IndexView {

	void writeOp(final byte op);

	void writeString(final byte op, final byte flags, final String val);

	void writeBool(byte op, final boolean val);

	void writeNamed(final String name, final short start, final boolean flag);
	
	void writeShort(final short length);

	void writeChars(final char[] array, int off, final int len);
}
