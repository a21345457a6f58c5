/*
 * Draws the current page from TileRenderer tiles, scaled to fit the view and multiplied by zoom,
 * then draws highlights and search hits on top in page coordinates. Touch input turns pages, pans,
 * and detects long presses through a Timer that TimeoutTask and TimeoutHandler feed back through
 * the static accessors. In marking mode, drags start IntersectTextTask runs against the
 * textLocations that extractPageText builds on a worker thread. Every ReaderCallback use goes
 * through a WeakReference, and renderer, page and search changes lead to repaints through
 * invalidate or a posted InvalidateRunnable.
 */
package com.beldarex.gsiebook.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.IntersectTextTask;
import unnamed.InvalidateRunnable;
import unnamed.PdfDocument;
import unnamed.ReaderCallback;
import unnamed.TextLocation;
import unnamed.Tile;
import unnamed.TileCallback;
import unnamed.TileRenderer;
import unnamed.TimeoutHandler;
import unnamed.TimeoutTask;

/**
 * Shows one page of the document, fitted to the view and zoomed by zoom, from the renderer's
 * tiles, with the page's highlights and search hits on top. Mode 0 reads: a tap on the left or
 * right third turns the page (the other way round with flipReversed), a swipe does the same, a
 * tap in the middle shows or hides the reader's options and a long press asks for the menu. Mode
 * 1 marks text: a drag runs IntersectTextTask on the page's text locations. Text locations and
 * marks are in page points.
 */
public class PagesView extends View implements TileCallback {
	/**
	 * Static and volatile, so one flag is shared by every instance and across threads; setMode
	 * clears it.
	 */
	public static volatile boolean cancelRequested = false;
	/**
	 * Counts IntersectTextTask runs started by startMarking; a move starts a new run only while
	 * this is 0, so moves that arrive during a run are dropped.
	 */
	public int runningTaskCount = 0;
	public final TimeoutHandler timeoutHandler = new TimeoutHandler(this);

	/**
	 * Weak, so callback() returns null once the reader is gone, and every caller checks for that.
	 */
	private WeakReference callbackRef = new WeakReference(null);
	private TileRenderer renderer = null;
	/**
	 * Indexed [page][0] for width and [page][1] for height, in page points; scale and the
	 * page-edge methods rely on this layout.
	 */
	private int[][] pageSizes = null;
	private int pageCount = 0;
	private int currentPage = 0;
	// -1 nothing attached, 0 ready, 1 a tile failed to render
	private int renderState = -1;
	private float zoom = 1.0f;
	private float panX = 0;
	private float panY = 0;
	private int mode = 0;
	/**
	 * Volatile because the extractPageText worker replaces it off the UI thread.
	 */
	private volatile ArrayList textLocations = null;
	private volatile boolean textReady = true;
	private volatile MarkResult markResult = null;
	private volatile boolean markLimitReached = false;
	// what the running timer does when it fires (1: long press), and what fired in this touch
	private int timeoutState = 0;
	/**
	 * Set by applyTimeoutState when the timer fires and cleared on each ACTION_DOWN; a value of 1
	 * stops ACTION_UP from also acting as a tap or swipe.
	 */
	private int firedState = 0;
	private Timer timer = null;
	private boolean findMode = false;
	private boolean showResults = false;
	private List searchResults = null;
	private int selectedResult = -1;
	private boolean popupOpen = false;
	private boolean flipReversed = false;
	/**
	 * Replaced at once by reloadPreferences in both constructors.
	 */
	private int markColor = 0x80FFFF00;
	private final Paint paint = new Paint();
	private float downX, downY, lastX, lastY;
	private boolean moved = false;
	private boolean touchDown = false;

	public PagesView(Context context) {
		super(context);
		reloadPreferences(context);
	}

	public PagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reloadPreferences(context);
	}

	public final void setCallback(ReaderCallback callback) {
		callbackRef = new WeakReference(callback);
	}

	private ReaderCallback callback() {
		return (ReaderCallback) callbackRef.get();
	}

	public static WeakReference getCallbackRef(PagesView v) {
		return v.callbackRef;
	}

	public static int getCurrentPage(PagesView v) {
		return v.currentPage;
	}

	public static MarkResult getMarkResult(PagesView v) {
		return v.markResult;
	}

	public static void setMarkResult(PagesView v, MarkResult result) {
		v.markResult = result;
	}

	public static ArrayList getTextLocations(PagesView v) {
		return v.textLocations;
	}

	public static int getTimeoutState(PagesView v) {
		return v.timeoutState;
	}

	/**
	 * Records which timer action fired and clears the pending one, so cancelTimeout and later
	 * touches see no timer running.
	 */
	public static void applyTimeoutState(PagesView v, int state) {
		v.firedState = state;
		v.timeoutState = 0;
	}

	/** A long press: a finger still down and unmoved when the timer fired asks for the menu. */
	public static void handleTimeout(PagesView v) {
		// Example: a finger held still for 700 ms in reading mode opens the menu; moving past the
		// slop first cancels the timer, so this never runs.
		if (v.firedState == 1 && v.touchDown && !v.moved && v.mode == 0) {
			ReaderCallback callback = v.callback();
			if (callback != null) {
				callback.onShowMenu();
			}
		}
	}

	public static boolean isMarkLimitReached(PagesView v) {
		return v.markLimitReached;
	}

	public static void setMarkLimitReached(PagesView v, boolean reached) {
		v.markLimitReached = reached;
	}

	/** Called off the UI thread while a book loads: 0 when the renderer has pages, else -1. */
	public final int attachRenderer(TileRenderer renderer) {
		// The length of the tile grid is used as the page count; an empty grid leaves the view
		// unattached and renderState unchanged.
		int[][] sizes = renderer.getTileGrid();
		if (sizes.length == 0) {
			return -1;
		}
		this.pageSizes = sizes;
		this.pageCount = sizes.length;
		this.renderer = renderer;
		renderer.setCallback(this);
		renderState = 0;
		// Posted rather than invalidated directly because this runs off the UI thread.
		post(new InvalidateRunnable(this));
		return 0;
	}

	public final int getRenderState() {
		return renderState;
	}

	/** The first page is the book's caption page. */
	public final boolean isCaptionOrToc() {
		return currentPage == 0;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final float getZoom() {
		return zoom;
	}

	/** Shows page (0-based); other values are ignored. The reader hears of the change. */
	public final void setCurrentPage(int page) {
		if (page < 0 || page >= pageCount) {
			return;
		}
		if (page != currentPage) {
			// The old page's tiles are released before the switch, so only the shown page keeps
			// bitmaps.
			renderer.releaseTiles(renderer.getPageTiles(currentPage));
			textLocations = null;
			textReady = true;
			markResult = null;
			panY = 0;
			// Hits survive only if they belong to the new page. Example: hits on page 4 are
			// dropped when moving to page 5, but kept when setSearchResults itself moves to page
			// 4.
			if (searchResults != null && (searchResults.isEmpty() || ((FindResult) searchResults.get(0)).page != page)) {
				searchResults = null;
				showResults = false;
			}
			ReaderCallback callback = callback();
			if (callback != null) {
				callback.onClearMarks();
			}
		}
		currentPage = page;
		// Mirrors the page into the renderer's static field, which every TileRenderer user shares.
		TileRenderer.currentPage = page;
		invalidate();
		ReaderCallback callback = callback();
		if (callback != null) {
			// Called even when the page did not change, so the reader re-syncs on every call.
			callback.onPageChanged(page);
		}
	}

	public final void zoomIn() {
		// Steps are 1.0, 1.5, 2.25, 3.375, then 4.0 because of the cap.
		zoom = Math.min(zoom * 1.5f, 4.0f);
		invalidate();
		ReaderCallback callback = callback();
		if (callback != null) {
			callback.onZoomIn();
		}
	}

	/** Back to the whole page the reader hears onZoomOut. */
	public final void zoomOut() {
		// From 4.0 the steps are 2.667, 1.778, 1.185, then 1.0 through the floor, which is exactly
		// 1.0f, so the equality test below holds.
		zoom = Math.max(zoom / 1.5f, 1.0f);
		invalidate();
		if (zoom == 1.0f) {
			panX = 0;
			panY = 0;
			ReaderCallback callback = callback();
			if (callback != null) {
				callback.onZoomOut();
			}
		}
	}

	/** Reads the current page's text with its boxes on a worker thread; isTextReady tells the end. */
	public final void extractPageText() {
		// Copied to a local so the worker keeps the renderer it started with.
		final TileRenderer renderer = this.renderer;
		if (renderer == null) {
			return;
		}
		final int page = currentPage;
		textReady = false;
		textLocations = null;
		new Thread() {
			public void run() {
				// On an IOException the empty list is still published with textReady true, so
				// hasPageText reports false instead of waiting forever.
				ArrayList locations = new ArrayList();
				try {
					ArrayList<PdfDocument.Line> lines = renderer.pdf.getPageText(page);
					for (int i = 0; i < lines.size(); i++) {
						TextLocation location = new TextLocation(PagesView.this);
						location.index = i;
						location.text = lines.get(i).text;
						location.rects = lines.get(i).boxes;
						for (Rect box : lines.get(i).boxes) {
							// The region is the union of all of the line's boxes, which lets one
							// hit test cover the whole line.
							location.region.op(box, Region.Op.UNION);
						}
						locations.add(location);
					}
				} catch (IOException e) {
					Log.e("gsiebook", "page text: " + e.getMessage());
				}
				textLocations = locations;
				textReady = true;
			}
		}.start();
	}

	public final boolean isTextReady() {
		return textReady;
	}

	public final boolean hasPageText() {
		ArrayList locations = textLocations;
		return locations != null && !locations.isEmpty();
	}

	/** Highlight colour from preference reader_setting_crossed_color_value, drawn half see-through. */
	public final void reloadPreferences(Context context) {
		String value = context.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("reader_setting_crossed_color_value", null);
		int color = 0xFFFFFF00;
		try {
			// The preference must be a decimal integer string; a parse failure or a missing colour
			// resource is logged, and the default yellow is kept.
			color = value != null ? Integer.valueOf(value).intValue() : context.getResources().getColor(R.drawable.iii_Yellow_1);
		} catch (RuntimeException e) {
			Log.d("gsiebook", "crossed color " + value);
		}
		// Keeps the RGB and replaces the alpha; example: 0xFF123456 becomes 0x80123456.
		markColor = (color & 0x00FFFFFF) | 0x80000000;
		invalidate();
	}

	public final int getMarkColor() {
		return markColor;
	}

	public final void setFindMode(boolean on) {
		findMode = on;
		if (!on) {
			searchResults = null;
			showResults = false;
			selectedResult = -1;
		}
		invalidate();
	}

	public final void setPopupOpen(boolean open) {
		popupOpen = open;
	}

	public final void setFlipReversed(boolean reversed) {
		flipReversed = reversed;
	}

	public final void showSearchResults(boolean show) {
		showResults = show;
		invalidate();
	}

	/** Hits of one page: the view goes to their page and holds them until the page changes. */
	public final void setSearchResults(List results) {
		if (results != null && !results.isEmpty()) {
			// The page is switched before the new list is stored, so the check in setCurrentPage
			// runs against the old hits. Null or empty results leave the page as it is. Hits are
			// drawn only after showSearchResults(true).
			setCurrentPage(((FindResult) results.get(0)).page);
		}
		searchResults = results;
		selectedResult = -1;
		findMode = true;
	}

	public final List getSearchResults() {
		return searchResults;
	}

	public final void selectSearchResult(int index) {
		selectedResult = index;
		invalidate();
	}

	/** 0 reading, 1 marking text. */
	public final void setMode(int mode) {
		this.mode = mode;
		cancelRequested = false;
		if (mode == 0) {
			markResult = null;
		}
		invalidate();
	}

	public final int getMode() {
		return mode;
	}

	/** Called by the last running IntersectTextTask; a finished drag hands its mark to the reader. */
	public final void finishMarking() {
		invalidate();
		if (touchDown || mode != 1) {
			return;
		}
		// A mark is handed on only after the finger lifts in marking mode. It is cleared and the
		// mode goes back to reading before the callbacks run, so they see reading mode.
		// onMarkMoved receives the last touch point in view pixels.
		MarkResult result = markResult;
		ReaderCallback callback = callback();
		if (result != null && callback != null) {
			markResult = null;
			setMode(0);
			callback.onMarkSelected(result);
			callback.onMarkMoved(result, new Point((int) lastX, (int) lastY));
		}
	}

	@Override
	public void onTilesRendered() {
		post(new InvalidateRunnable(this));
	}

	@Override
	public void onRenderError() {
		renderState = 1;
		post(new InvalidateRunnable(this));
	}

	private float scale() {
		// Fit factor times zoom. Example: a 1080x1920 view and a 540x960 page give min(2, 2) = 2;
		// at zoom 1.5 the scale is 3.
		float fit = Math.min(getWidth() / (float) pageSizes[currentPage][0], getHeight() / (float) pageSizes[currentPage][1]);
		return fit * zoom;
	}

	// the page's left and top edge in the view: centred when it fits, else panned within bounds
	private float pageLeft(float scale) {
		float width = pageSizes[currentPage][0] * scale;
		if (width <= getWidth()) {
			return (getWidth() - width) / 2;
		}
		// Side effect: clamps panX to the range [viewWidth - pageWidth, 0]. Example: a page 1620
		// px wide in a 1080 px view allows panX from -540 to 0. pageTop does the same for panY.
		panX = Math.max(getWidth() - width, Math.min(0, panX));
		return panX;
	}

	private float pageTop(float scale) {
		float height = pageSizes[currentPage][1] * scale;
		if (height <= getHeight()) {
			return (getHeight() - height) / 2;
		}
		panY = Math.max(getHeight() - height, Math.min(0, panY));
		return panY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.DKGRAY);
		// With nothing attached or no size yet, only the grey background is drawn, and pageSizes
		// is never touched.
		if (renderer == null || pageCount == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		ReaderCallback callback = callback();
		// When the reader is no longer in zoom mode, the view drops back to the fitted page and
		// clears any pan.
		if (callback != null && !callback.isZoomed() && zoom != 1.0f) {
			zoom = 1.0f;
			panX = 0;
			panY = 0;
		}
		float scale = scale();
		float left = pageLeft(scale);
		float top = pageTop(scale);
		// The renderer is given the current scale before renderTile is asked for any bitmaps.
		renderer.renderOption.zoomX = scale;
		paint.reset();
		paint.setColor(Color.WHITE);
		canvas.drawRect(left, top, left + pageSizes[currentPage][0] * scale, top + pageSizes[currentPage][1] * scale, paint);
		for (Object o : renderer.getPageTiles(currentPage)) {
			Tile tile = (Tile) o;
			float x = left + tile.offsetX;
			float y = top + tile.offsetY;
			// Tiles entirely outside the view are skipped and never rendered.
			if (x > getWidth() || y > getHeight() || x + tile.size < 0 || y + tile.size < 0) {
				continue;
			}
			Bitmap bitmap = renderer.renderTile(tile);
			if (bitmap != null && !bitmap.isRecycled()) {
				canvas.drawBitmap(bitmap, x, y, null);
			}
		}
		canvas.save();
		canvas.translate(left, top);
		// From here on, drawing is in page points, the same space as marks and search boxes.
		canvas.scale(scale, scale);
		paint.setColor(markColor);
		if (callback instanceof RendererActivity) {
			for (Object o : ((RendererActivity) callback).getPageMarks(currentPage)) {
				drawRegion(canvas, ((MarkResult) o).markers);
			}
		}
		MarkResult marking = markResult;
		if (marking != null && marking.page == currentPage) {
			drawRegion(canvas, marking.markers);
		}
		if (showResults && searchResults != null) {
			for (int i = 0; i < searchResults.size(); i++) {
				// The selected hit is painted in its own colour; all the others share a second
				// colour.
				paint.setColor(i == selectedResult ? 0x800000FF : 0x4000C0FF);
				for (Rect r : ((FindResult) searchResults.get(i)).markers) {
					canvas.drawRect(r, paint);
				}
			}
		}
		canvas.restore();
	}

	// Rectangles of vertical text are kept turned (see IntersectTextTask) and are turned back here.
	private void drawRegion(Canvas canvas, Region region) {
		if (region == null) {
			return;
		}
		RegionIterator rects = new RegionIterator(region);
		Rect r = new Rect();
		while (rects.next(r)) {
			// A negative top marks a turned rectangle. Example: (left 10, top -50, right 20,
			// bottom -40) becomes (40, 10, 50, 20).
			if (r.top < 0) {
				r.set(-r.bottom, r.left, -r.top, r.right);
			}
			canvas.drawRect(r, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ReaderCallback callback = callback();
		// Returning true while ignoring the event keeps the rest of the gesture coming here
		// instead of passing it on.
		if (renderer == null || popupOpen || (callback != null && callback.isAnimating())) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			moved = false;
			touchDown = true;
			firedState = 0;
			if (mode == 0) {
				startTimeout(1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The slop is 10 dp; at density 2 a move has to exceed 20 px before it counts as
			// moved.
			if (!moved && Math.hypot(x - downX, y - downY) > 10 * getResources().getDisplayMetrics().density) {
				moved = true;
				cancelTimeout();
			}
			if (moved) {
				if (mode == 1) {
					if (runningTaskCount == 0) {
						startMarking(x, y);
					}
				} else if (zoom > 1.0f) {
					// The pan is not limited here; pageLeft and pageTop clamp it at the next draw.
					panX += x - lastX;
					panY += y - lastY;
					invalidate();
					if (callback != null) {
						callback.onPageScrolled((int) panY, currentPage);
					}
				}
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			touchDown = false;
			cancelTimeout();
			lastX = x;
			lastY = y;
			if (mode == 1) {
				if (moved) {
					startMarking(x, y);
				}
			} else if (firedState != 1) {
				if (!moved) {
					tap(x);
				} else if (zoom == 1.0f && Math.abs(x - downX) > getWidth() / 5f) {
					turn(x < downX ? 1 : -1);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			touchDown = false;
			cancelTimeout();
			break;
		}
		return true;
	}

	private void tap(float x) {
		// The view is split into thirds: the left third goes back, the right third goes forward,
		// and the middle toggles the reader's options.
		if (x < getWidth() / 3f) {
			turn(-1);
		} else if (x > getWidth() * 2 / 3f) {
			turn(1);
		} else if (callback() instanceof RendererActivity) {
			RendererActivity activity = (RendererActivity) callback();
			activity.setOptionsShown(!activity.optionsShown);
		}
	}

	// step 1 is the next page; flipReversed turns the direction round
	private void turn(int step) {
		if (flipReversed) {
			step = -step;
		}
		ReaderCallback callback = callback();
		// Going forward also needs the reader's approval; going back is limited only by the range
		// check in setCurrentPage.
		if (step > 0 && callback != null && !callback.hasNextPage()) {
			return;
		}
		setCurrentPage(currentPage + step);
	}

	// runs IntersectTextTask for the drag from the down point to (x, y), in page points
	private void startMarking(float x, float y) {
		float scale = scale();
		float left = pageLeft(scale);
		float top = pageTop(scale);
		runningTaskCount++;
		// View pixels become page points. Example: left 0 and scale 2 map downX 200 to 100.
		new IntersectTextTask(this, (int) ((downX - left) / scale), (int) ((downY - top) / scale),
				(int) ((x - left) / scale), (int) ((y - top) / scale)).execute();
	}

	private void startTimeout(int state) {
		cancelTimeout();
		timeoutState = state;
		// A daemon Timer, so a pending long press does not keep the process alive; TimeoutTask
		// fires after 700 ms.
		timer = new Timer(true);
		timer.schedule(new TimeoutTask(this), 700);
	}

	private void cancelTimeout() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timeoutState = 0;
	}
}
