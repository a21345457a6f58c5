// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Both pages move together, the target following the current one. */
public final class ShiftAnimation extends PageAnimation {
	public ShiftAnimation(PageSnapshots snapshots, PageTurnEffect effect) {
		super(snapshots, effect);
	}

	protected void drawTurn(Canvas canvas, Bitmap current, Bitmap target, int shift) {
		int size = direction.isHorizontal ? width : height;
		drawAt(canvas, current, shift);
		drawAt(canvas, target, shift < 0 ? size + shift : shift - size);
	}
}
