// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A highlight made by dragging over the text; save() keeps it as a mark of its book. */
public final class SelectionAction {
	private final GepParser book;
	private final SelectionPoint from, to;
	private final String text;

	public SelectionAction(GepParser book, String paragraphText, SelectionPoint start, SelectionPoint end, String text,
			Metrics region, int dpi, int orientation) {
		this.book = book;
		boolean ordered = start.compare(end) <= 0;
		this.from = ordered ? start : end;
		this.to = ordered ? end : start;
		this.text = text;
	}

	public void save() {
		Highlight h = new Highlight();
		h.bookId = book.getId();
		h.paragraph = from.paragraph;
		h.offset = from.offset;
		h.endParagraph = to.paragraph;
		h.endOffset = to.offset;
		h.title = text;
		h.save();
	}
}
