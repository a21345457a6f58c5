// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** The next page slides in over the current one; the previous page slides back off it. */
public final class SlideAnimation extends PageAnimation {
	public SlideAnimation(PageSnapshots snapshots, PageTurnEffect effect) {
		super(snapshots, effect);
	}

	protected void drawTurn(Canvas canvas, Bitmap current, Bitmap target, int shift) {
		int size = direction.isHorizontal ? width : height;
		if (shift < 0) {
			drawAt(canvas, current, 0);
			drawAt(canvas, target, size + shift);
		} else {
			drawAt(canvas, target, 0);
			drawAt(canvas, current, shift);
		}
	}
}
