/*
 * Draws a ring of bitmap items, each a ViewState whose viewWidth holds its own angle in degrees
 * and whose viewHeight holds the current angle. setCenterAndRadius must run before any lookup or
 * draw, because it has the subclass build items and angleStep in createItems and then set each
 * drawing centre in layoutItems. The lookups map an angle to the nearest item.
 */
package com.beldarex.gsiebook.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ViewState;

public abstract class RoundSpinViewBasic extends RelativeLayout {

	// ========================
	// Fields
	// ========================
	protected ViewState[] items;

	private Paint paint = new Paint();

	private ColorMatrix colorMatrix = new ColorMatrix();

	private int currentIndex = 0;

	protected int centerX = 0;

	protected int centerY = 0;

	protected int radius = 0;

	protected boolean fadeEnabled = true;

	protected int angleStep;

	// ========================
	// Public Methods
	// ========================

	// Get index of closest item to the angle, or -1 if none
	private int findNearestIndex(int angle) {
		// The starting difference is larger than any gap between angles within 0..360, so some
		// item wins, and -1 comes back when items is empty.
		int index = -1;
		int difference = 1024;
		for (int i = 0; i < items.length; i++) {
			if (items[i].viewWidth == angle) {
				return i;
			}
			int nextDiff = Math.abs(angle - items[i].viewWidth);
			if (nextDiff < difference) {
				index = i;
				difference = nextDiff;
			}
			// Item 0 is also scored as if it sat at 360, so angles just under 360 wrap to it: at
			// 350 with items every 45 degrees, item 0 scores 10 and beats item 7 at 315, which
			// scores 35.
			if (i == 0) {
				nextDiff = Math.abs(360 - angle);
				if (nextDiff < difference) {
					index = i;
					difference = nextDiff;
				}
			}
		}
		return index;
	}

	// Get image index of the item closest to the angle
	public final int getImageIndex(int angle) {
		// Round negative angles up by 360
		if (angle < 0) {
			angle += 360;
		}
		currentIndex = findNearestIndex(angle);
		if (currentIndex != -1) {
			// This is the item's mode, meaning which of its bitmaps it shows, not the item's
			// position in items.
			return items[currentIndex].mode;
		}
		return -1;
	}

	// Clear the fade flag; onDraw then brightens items near the current angle
	public final void disableFade() {
		fadeEnabled = false;
	}

	// Set the anchor positions for the item drawables
	public final void setCenterAndRadius(int px, int py, int pr) {
		paint.setColor(Color.RED);
		paint.setStrokeWidth(2.0f);
		centerX = px;
		centerY = py;
		radius = pr;
		// createItems must come first, because layoutItems reads the items it builds along with
		// the centre and radius just stored.
		createItems();
		layoutItems();
	}

	// Add item layouts
	protected abstract void createItems();

	public final void setCurrentAngle(int angle) {
		if (angle < 0) {
			angle += 360;
		}
		for (int i = 0; i < items.length; i++) {
			// Each item keeps its own copy of the current angle, and onDraw compares it with that
			// item's own angle.
			items[i].viewHeight = angle;
		}
		invalidate();
	}

	// Get angle of closest item
	public final int getItemAngle(int angle) {
		if (angle < 0) {
			angle += 360;
		}
		currentIndex = findNearestIndex(angle);
		if (currentIndex != -1) {
			return items[currentIndex].viewWidth;
		}
		return 0;
	}

	// Position item drawables
	protected abstract void layoutItems();

	// Choose which of its drawables the item at index shows
	public final void setItemMode(int index, int mode) {
		items[index].mode = mode;
		invalidate();
	}

	// ========================
	// Inherited Methods
	// ========================

	// Constructors
	public RoundSpinViewBasic(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public RoundSpinViewBasic(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	// Draw items
	@Override
	public void onDraw(Canvas canvas) {

		for (int i = 0; i < items.length; i++) {
			if (!items[i].enabled) {
				continue;
			}
			int length = items.length;
			float diff;
			// diff is the gap in item steps. Past length - 1 steps it is measured the other way
			// round the ring, so with 8 items 45 degrees apart, the item at 0 with the current
			// angle at 330 gives 7.33, which folds to 0.67.
			if (items[i].viewWidth >= items[i].viewHeight) {
				diff = (float) (items[i].viewWidth - items[i].viewHeight) / angleStep;
			} else {
				diff = (float) (items[i].viewHeight - items[i].viewWidth) / angleStep;
			}
			if (diff > length - 1) {
				diff = length - diff;
			}
			if (!fadeEnabled && diff < 1.0d) {
				Bitmap bitmap = (Bitmap) items[i].items.get(items[i].mode);
				// Within one step of the current angle, the bitmap is copied through a matrix that
				// adds (1 - diff) * 255 to red, green and blue. That is 0 at a gap of one step and
				// 255 when the angles match, which pushes the image toward white.
				Float opacity = (1 - diff) * 255f;

				Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvasTemp = new Canvas(bmp);
				Paint dstPaint = new Paint();
				dstPaint.setAntiAlias(true);

				colorMatrix.reset();
				colorMatrix.set(new float[] { 1, 0, 0, 0, opacity, 0, 1, 0, 0, opacity, 0, 0, 1, 0, opacity, 0, 0, 0,
						1, 0, });
				dstPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
				canvasTemp.drawBitmap(bitmap, 0, 0, dstPaint);

				float zoomX = items[i].zoomX;
				float zoomY = items[i].zoomY;
				canvas.drawBitmap(bmp, zoomX - (bmp.getWidth() / 2), zoomY - (bmp.getHeight() / 2), null);
			} else {
				Bitmap img = (Bitmap) items[i].items.get(items[i].mode);
				float zoomX = items[i].zoomX;
				float zoomY = items[i].zoomY;
				canvas.drawBitmap(img, zoomX - (img.getWidth() / 2), zoomY - (img.getHeight() / 2), null);
			}
		}
	}
}
