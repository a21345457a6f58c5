// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** The widget showing the pages (ZLAndroidWidget). */
public interface PageView {
	void clearBitmaps();

	void repaint();

	void startScroll(int x, int y, Direction direction);

	void dragTo(int x, int y);

	boolean tryDragTo(int x, int y);

	boolean goToPage(PageIndex pageIndex, int x, int y, Direction direction, int speed);

	boolean goToPage(PageIndex pageIndex, Direction direction, int speed);
}
