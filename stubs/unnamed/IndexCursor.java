// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A paragraph of a TextIndex; its text is the concatenation of its text runs. */
public class IndexCursor implements EntryCursor {
	public final TextIndex owner;
	public final int index;
	private String text;

	IndexCursor(TextIndex owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public byte getKindByte() {
		return 0;
	}

	public final CursorState iterator() {
		return new StreamCursor(owner, index);
	}

	public final String getText() {
		if (text == null) {
			StringBuilder sb = new StringBuilder();
			for (CursorState c = iterator(); c.hasMore();) {
				c.advance();
				if (c.getTag() == 1) sb.append(c.getChars(), c.getCharStart(), c.getCharEnd());
			}
			text = sb.toString();
		}
		return text;
	}
}
