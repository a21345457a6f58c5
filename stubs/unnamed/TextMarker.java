// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A word drawn on a page: length chars of chars from start (offsets in its paragraph). */
public final class TextMarker extends Marker {
	public final char[] chars;
	public final int start;
	public final int length;

	public TextMarker(char[] chars, int start, int length) {
		this.chars = chars;
		this.start = start;
		this.length = length;
	}
}
