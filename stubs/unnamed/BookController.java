// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Canvas;

/** A view the widget shows: it paints pages and takes the finger events. */
public abstract class BookController {
	public abstract void paint(Canvas canvas, PageIndex pageIndex);

	/** The panel under the page, or null for none. */
	public abstract PageInfo getPageInfo();

	public abstract boolean canScrollTo(PageIndex pageIndex);

	/** Makes pageIndex the current page (a turn to it has ended). */
	public abstract void prepareScroll(PageIndex pageIndex);

	public abstract PageTurnEffect getPageTurnEffect();

	public abstract boolean isScrollEnabled();

	public abstract int getPageHeight(PageIndex pageIndex);

	public abstract int getPageOffset(PageIndex pageIndex);

	public abstract int getTotalHeight();

	public abstract boolean isDoubleTapSupported();

	public abstract void onFingerPress(int x, int y);

	public abstract void onFingerMove(int x, int y);

	public abstract void onFingerRelease(int x, int y);

	public abstract void onFingerSingleTap(int x, int y);

	public abstract void onFingerDoubleTap(int x, int y);

	public abstract void onFingerMoveAfterLongPress(int x, int y);
}
