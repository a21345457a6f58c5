// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A direction on the page: of a page turn, or of a move between regions. */
public enum Direction {
	leftToRight(true), rightToLeft(true), up(false), down(false);

	public final boolean isHorizontal;

	Direction(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}
}
