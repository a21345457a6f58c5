// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** No animation: the turn ends on the first frame. */
public final class NoneAnimation extends PageAnimation {
	public NoneAnimation(PageSnapshots snapshots, PageTurnEffect effect) {
		super(snapshots, effect);
	}

	protected void drawTurn(Canvas canvas, Bitmap current, Bitmap target, int shift) {
		drawAt(canvas, progress < 50 ? current : target, 0);
	}
}
