// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Paints into a strip of the widget (the page info panel). */
public final class PagePainter {
	public final Canvas canvas;
	public final int width, height, left;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagePainter(Canvas canvas, int width, int height, int left) {
		this.canvas = canvas;
		this.width = width;
		this.height = height;
		this.left = left;
	}

	public void drawText(String text, int color) {
		canvas.drawColor(Color.WHITE);
		paint.setColor(color);
		paint.setTextSize(height * 0.6f);
		canvas.drawText(text, left + (width - left - paint.measureText(text)) / 2, height * 0.75f, paint);
	}
}
