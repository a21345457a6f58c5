// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A stretch of one paragraph (element): chars start to end. */
public final class TextRegion {
	public final IndexCursor element;
	public final int start, end;

	TextRegion(IndexCursor element, int start, int end) {
		this.element = element;
		this.start = start;
		this.end = end;
	}
}
