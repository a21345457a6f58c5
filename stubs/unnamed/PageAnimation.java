// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A page turn: follows the finger (ManualScrolling), then animates to the target page or back.
 * progress is the part of the turn done, 0..100; each prepare() is one frame.
 */
public abstract class PageAnimation {
	public ScrollingState state = ScrollingState.NoScrolling;
	protected final PageSnapshots snapshots;
	protected final PageTurnEffect effect;
	protected final Paint paint = new Paint();
	protected Direction direction = Direction.rightToLeft;
	protected int width, height;
	protected int startX, startY;
	protected int progress;
	private int step = 20;
	private PageIndex target = PageIndex.current;

	protected PageAnimation(PageSnapshots snapshots, PageTurnEffect effect) {
		this.snapshots = snapshots;
		this.effect = effect;
	}

	public void setViewport(Direction direction, int width, int height) {
		this.direction = direction;
		this.width = Math.max(1, width);
		this.height = Math.max(1, height);
	}

	private int extent() {
		return direction.isHorizontal ? width : height;
	}

	private int moved(int x, int y) {
		return direction.isHorizontal ? x - startX : y - startY;
	}

	public void startAt(int x, int y) {
		state = ScrollingState.ManualScrolling;
		startX = x;
		startY = y;
		progress = 0;
	}

	public void updateTouch(int x, int y) {
		if (state != ScrollingState.ManualScrolling) return;
		target = pageAt(x, y);
		progress = Math.min(100, Math.abs(moved(x, y)) * 100 / extent());
	}

	/** The page a drag to (x, y) turns to: towards the start of the text reveals the next page. */
	public PageIndex pageAt(int x, int y) {
		int d = moved(x, y);
		if (direction == Direction.leftToRight || direction == Direction.down) d = -d;
		return d < 0 ? PageIndex.next : d > 0 ? PageIndex.previous : PageIndex.current;
	}

	/**
	 * Animates to pageIndex. After a drag, a turn of less than a tenth of the page goes back to the
	 * current page instead. speed is the number of frames the turn takes.
	 */
	public void scrollTo(PageIndex pageIndex, Integer x, Integer y, int speed) {
		step = Math.max(1, 100 / Math.max(1, speed));
		if (state == ScrollingState.ManualScrolling) {
			if (x != null && y != null) updateTouch(x.intValue(), y.intValue());
			if (progress < 10 || target != pageIndex) {
				state = ScrollingState.AnimatedScrollingBackward;
				return;
			}
		} else {
			progress = 0;
		}
		target = pageIndex;
		state = ScrollingState.AnimatedScrollingForward;
		if (effect == PageTurnEffect.none) progress = 100;
	}

	/** One frame: moves progress on; at the end the turn stops (state NoScrolling). */
	public void prepare() {
		if (state == ScrollingState.AnimatedScrollingForward) {
			progress = Math.min(100, progress + step);
			if (progress == 100) state = ScrollingState.NoScrolling;
		} else if (state == ScrollingState.AnimatedScrollingBackward) {
			progress = Math.max(0, progress - step);
			if (progress == 0) {
				state = ScrollingState.NoScrolling;
				target = PageIndex.current;
			}
		}
	}

	public void stop() {
		state = ScrollingState.NoScrolling;
		target = PageIndex.current;
		progress = 0;
	}

	public PageIndex getTargetPage() {
		return target;
	}

	public int getProgress() {
		return progress;
	}

	public final void draw(Canvas canvas) {
		Bitmap current = snapshots.getPage(PageIndex.current);
		if (target == PageIndex.current) {
			canvas.drawBitmap(current, 0, 0, paint);
			return;
		}
		int shift = progress * extent() / 100;
		drawTurn(canvas, current, snapshots.getPage(target), target == PageIndex.next ? -shift : shift);
	}

	/** Draws the turn with the current page moved by shift (negative towards the next page). */
	protected abstract void drawTurn(Canvas canvas, Bitmap current, Bitmap target, int shift);

	protected final void drawAt(Canvas canvas, Bitmap bitmap, int shift) {
		if (direction.isHorizontal) canvas.drawBitmap(bitmap, shift, 0, paint);
		else canvas.drawBitmap(bitmap, 0, shift, paint);
	}
}
