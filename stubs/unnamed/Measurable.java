// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/**
 * A place in the text: paragraph (width), element (height) and char (depth) numbers. Places
 * compare in that order; compare gives the sign of this minus other.
 */
public abstract class Measurable {
	public abstract int getWidth();

	public abstract int getHeight();

	public abstract int getDepth();

	public int compare(Measurable other) {
		int d = getWidth() - other.getWidth();
		if (d == 0) d = getHeight() - other.getHeight();
		if (d == 0) d = getDepth() - other.getDepth();
		return d < 0 ? -1 : d > 0 ? 1 : 0;
	}
}
