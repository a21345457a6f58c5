// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/**
 * Walks a paragraph's records. Tag 1 is a text run (chars from charStart, charEnd long), 2 an image
 * (getLink), 3 a style control (flags = style bits), 4 a text record, 6 a short value.
 */
public interface CursorState {
	byte getTag();

	char[] getChars();

	int getCharStart();

	int getCharEnd();

	byte getFlags();

	boolean isInline();

	byte getKind();

	String getText();

	LinkEntry getLink();

	short getShortValue();

	boolean hasMore();

	void advance();
}
