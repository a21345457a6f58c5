/*
 * Drawable around a Bitmap: the constructor works out the natural size once from the bitmap and
 * the screen density, and draw stretches the whole bitmap into the current bounds. Alpha and
 * colour filter changes go to the one Paint and ask for a redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * A book cover: the bitmap drawn scaled into the drawable's bounds. Its natural size is the
 * bitmap's, scaled to the context's screen density (the default density without a context).
 */
public final class CoverDrawable extends Drawable {
	private final Bitmap bitmap;
	/**
	 * FILTER_BITMAP_FLAG smooths the bitmap when it is scaled to the bounds.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final int width;
	private final int height;

	public CoverDrawable(Bitmap bitmap, Context context) {
		this.bitmap = bitmap;
		int density = context != null ? context.getResources().getDisplayMetrics().densityDpi
				: DisplayMetrics.DENSITY_DEFAULT;
		// A null bitmap reports -1, meaning no natural size; e.g. a 100-pixel-wide bitmap of
		// density 160 reports 200 on a 320 dpi screen.
		width = bitmap != null ? bitmap.getScaledWidth(density) : -1;
		height = bitmap != null ? bitmap.getScaledHeight(density) : -1;
	}

	@Override
	public void draw(Canvas canvas) {
		// A recycled bitmap can no longer be drawn, so draw then paints nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			// A null source rectangle takes the whole bitmap.
			canvas.drawBitmap(bitmap, null, getBounds(), paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT is reported because the bitmap and the alpha may leave pixels partly
		// see-through.
		return PixelFormat.TRANSLUCENT;
	}
}
