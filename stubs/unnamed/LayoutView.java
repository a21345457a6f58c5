// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.util.List;

/** The areas drawn on one page, for hit tests and for finding where marks lie on it. */
public final class LayoutView {
	final LayoutEntries layout = new LayoutEntries();

	void add(LayoutItem item) {
		layout.addEntry(item);
	}

	/** The word or image region nearest (x, y), within tolerance pixels, or null. */
	public LayoutNode nodeAt(int x, int y, int tolerance, NodeFilter filter) {
		return layout.findBestNode(x, y, tolerance, filter);
	}

	/** The areas of the page from range's start to its end, empty when it is not on the page. */
	public List areasOf(RangeResolver range) {
		LayoutItem first = range.resolveStart(this);
		LayoutItem last = range.resolveEnd(this);
		int a = first == null ? -1 : layout.entries.indexOf(first);
		int b = last == null ? -1 : layout.entries.indexOf(last);
		return a < 0 || b < a ? java.util.Collections.EMPTY_LIST : layout.entries.subList(a, b + 1);
	}

	static RangeResolver range(Measurable from, Measurable to) {
		BoundedRange r = new BoundedRange();
		r.from = from;
		r.to = to;
		return r;
	}
}
