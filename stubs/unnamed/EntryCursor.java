// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** One paragraph of an index. Kind 0 is text, 1 a heading, 2 an image. */
public interface EntryCursor {
	byte getKindByte();

	CursorState iterator();

	String getText();
}
