// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A place in the text where a page starts. */
public final class TextCursor {
	private final int paragraph, offset;
	private final boolean endOfParagraph;

	TextCursor(int paragraph, int offset, boolean endOfParagraph) {
		this.paragraph = paragraph;
		this.offset = offset;
		this.endOfParagraph = endOfParagraph;
	}

	public int getParagraphIndex() {
		return paragraph;
	}

	public int getCharIndex() {
		return offset;
	}

	public boolean isEndOfParagraph() {
		return endOfParagraph;
	}
}
