// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** Where a table of contents entry points: the paragraph its text starts at. */
public final class TocReference {
	public final int paragraphIndex;

	public TocReference(int paragraphIndex) {
		this.paragraphIndex = paragraphIndex;
	}
}
