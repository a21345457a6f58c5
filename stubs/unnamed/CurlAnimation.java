// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/** The page folds from its edge: the part turned over shows as a shaded back, the page below shows. */
public final class CurlAnimation extends PageAnimation {
	private final Paint shade = new Paint();

	public CurlAnimation(PageSnapshots snapshots, PageTurnEffect effect) {
		super(snapshots, effect);
	}

	protected void drawTurn(Canvas canvas, Bitmap current, Bitmap target, int shift) {
		// the page being turned: the current one going forward, the previous one coming back
		Bitmap top = shift < 0 ? current : target;
		Bitmap below = shift < 0 ? target : current;
		int edge = shift < 0 ? width + shift : shift;
		canvas.drawBitmap(below, 0, 0, paint);
		Rect kept = new Rect(0, 0, Math.max(0, edge), height);
		canvas.drawBitmap(top, kept, kept, paint);
		int fold = Math.min(width - edge, edge) / 2;
		if (fold > 0) {
			shade.setShader(new LinearGradient(edge, 0, edge + fold, 0, Color.LTGRAY, Color.GRAY, Shader.TileMode.CLAMP));
			canvas.drawRect(edge, 0, edge + fold, height, shade);
		}
	}
}
