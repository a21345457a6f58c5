// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/**
 * What a region of a page stands for (a word, an image, a link): the text from start to end
 * (exclusive). compare gives -1, 0 or 1 as the key lies before, around or after an area.
 */
public abstract class NodeKey {
	final int paragraph, start, end;

	NodeKey(LayoutItem item, int start, int end) {
		this.paragraph = item.getWidth();
		this.start = start;
		this.end = end;
	}

	public final int compare(LayoutItem item) {
		if (paragraph != item.getWidth()) return paragraph < item.getWidth() ? -1 : 1;
		if (end <= item.getDepth()) return -1;
		return start > item.getDepth() ? 1 : 0;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((NodeKey) o).paragraph == paragraph && ((NodeKey) o).start == start;
	}

	@Override
	public int hashCode() {
		return paragraph * 31 + start;
	}
}
