// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A char of the text: paragraph and offset in its text. */
public final class SelectionPoint extends Measurable {
	public final int paragraph;
	public final int offset;

	public SelectionPoint(int paragraph, int offset) {
		this.paragraph = paragraph;
		this.offset = offset;
	}

	public int getWidth() {
		return paragraph;
	}

	public int getHeight() {
		return 0;
	}

	public int getDepth() {
		return offset;
	}
}
