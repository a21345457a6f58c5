// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A panel under the page (BookController.getPageInfo; the EPUB view shows none). */
public abstract class PageInfo {
	public abstract int getHeight();

	public abstract void paint(PagePainter painter);
}
