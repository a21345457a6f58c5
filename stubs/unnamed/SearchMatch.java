// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A search hit: paragraph (entry), char offset in it, match length and a short preview text. */
public final class SearchMatch {
	public final int entry;
	public final int offset;
	public final int length;
	public final String text;

	public SearchMatch(int entry, int offset, int length, String text) {
		this.entry = entry;
		this.offset = offset;
		this.length = length;
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SearchMatch)) return false;
		SearchMatch r = (SearchMatch) o;
		return r.entry == entry && r.offset == offset && r.length == length;
	}

	@Override
	public int hashCode() {
		return entry * 31 + offset;
	}
}
