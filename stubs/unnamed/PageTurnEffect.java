// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** How a page turn is drawn. */
public enum PageTurnEffect {
	none, curl, slide, shift
}
