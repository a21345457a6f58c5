// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A page relative to the one shown. */
public enum PageIndex {
	previous, current, next;

	public PageIndex getNext() {
		return this == previous ? current : this == current ? next : null;
	}

	public PageIndex getPrevious() {
		return this == next ? current : this == current ? previous : null;
	}
}
