// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Color;

/** A panel under the page telling the page number ("3 / 12"). */
public final class PageInfo {
	private final int height;
	private final PageProgress progress;

	public PageInfo(int height, PageProgress progress) {
		this.height = height;
		this.progress = progress;
	}

	public int getHeight() {
		return height;
	}

	public void paint(PagePainter painter) {
		painter.drawText(progress.current + " / " + progress.total, Color.DKGRAY);
	}
}
