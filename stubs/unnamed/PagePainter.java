// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Canvas;

/** Paints into a strip of the widget (the page info panel). */
public final class PagePainter {
	public final Canvas canvas;
	public final int width, height, left;

	public PagePainter(Canvas canvas, int width, int height, int left) {
		this.canvas = canvas;
		this.width = width;
		this.height = height;
		this.left = left;
	}
}
