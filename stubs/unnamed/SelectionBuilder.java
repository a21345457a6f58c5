// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** The text between two selection points of a view, in text order. */
public final class SelectionBuilder {
	private final AnnotationManager view;
	private SelectionPoint from, to;

	public SelectionBuilder(AnnotationManager view) {
		this.view = view;
		from = view.selectionFrom();
		to = view.selectionTo();
	}

	public void setRange(SelectionPoint a, SelectionPoint b) {
		boolean ordered = a.compare(b) <= 0;
		from = ordered ? a : b;
		to = ordered ? b : a;
	}

	public String getText() {
		if (from == null || to == null) return "";
		StringBuilder sb = new StringBuilder();
		for (int p = from.paragraph; p <= to.paragraph && p < view.index.getCount(); p++) {
			String t = view.index.cursorAt(p).getText();
			int a = p == from.paragraph ? Math.min(from.offset, t.length()) : 0;
			int b = p == to.paragraph ? Math.min(to.offset, t.length()) : t.length();
			if (sb.length() > 0) sb.append('\n');
			if (b > a) sb.append(t, a, b);
		}
		return sb.toString();
	}
}
