// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Two page bitmaps (the shown page and the one being turned to), painted by the current view. */
public final class PageSnapshots {
	public final Bitmap[] bitmaps = new Bitmap[2];
	private final PageIndex[] pages = new PageIndex[2];
	private int width, height;

	public PageSnapshots(View widget) {
	}

	public void setSize(int width, int height) {
		if (this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			bitmaps[0] = bitmaps[1] = null;
			pages[0] = pages[1] = null;
		}
	}

	public Bitmap getPage(PageIndex index) {
		for (int i = 0; i < 2; i++) {
			if (pages[i] == index && bitmaps[i] != null) return bitmaps[i];
		}
		int slot = pages[0] == null || bitmaps[0] == null ? 0 : pages[1] == null || bitmaps[1] == null ? 1 : pages[0] != PageIndex.current ? 0 : 1;
		if (bitmaps[slot] == null) bitmaps[slot] = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.RGB_565);
		pages[slot] = index;
		AppCore.instance.bookController.paint(new Canvas(bitmaps[slot]), index);
		return bitmaps[slot];
	}

	/** After a turn: forward makes the old next page current, backward the old previous one. */
	public void setForward(boolean forward) {
		for (int i = 0; i < 2; i++) {
			if (pages[i] != null) pages[i] = forward ? pages[i].getPrevious() : pages[i].getNext();
		}
	}
}
