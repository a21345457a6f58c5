/*
 * Reading view that draws the current page from PageSnapshots, with a bottom info panel and
 * bookmark and note markers. Page turns run through a PageAnimation chosen by the controller's
 * page-turn effect, and scrollbar metrics are blended while an animation runs. Keys and touches
 * are routed to AppCore and its BookController. touchMode chooses the gesture set: 0 handles
 * paging taps, drags and long presses; 1 handles pinch zoom, reported to a weakly held
 * ZoomListener; 2 builds a highlight that is saved as a SelectionAction; 3 deletes a tapped
 * underline. A key with a binding looked up with true is held until key-up so its press length can
 * be measured.
 */
package com.obderex.ui.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.beldarex.gsiebook.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.GepParser;
import unnamed.SelectionAction;
import unnamed.Metrics;
import unnamed.AppContext;
import unnamed.ScrollingState;
import unnamed.PageAnimation;
import unnamed.NoneAnimation;
import unnamed.CurlAnimation;
import unnamed.SlideAnimation;
import unnamed.ShiftAnimation;
import unnamed.BitmapUtils;
import unnamed.ColorSchemeRegistry;
import unnamed.AnnotationManager;
import unnamed.SelectionBuilder;
import unnamed.AppCore;
import unnamed.Command;
import unnamed.PageIndex;
import unnamed.PageInfo;
import unnamed.PagePainter;
import unnamed.PageSnapshots;
import unnamed.PageTurnEffect;
import unnamed.BookController;
import unnamed.RgbColor;
import unnamed.PendingQueue;
import unnamed.DelayedRedraw;
import unnamed.Direction;
import unnamed.PageView;
import unnamed.SelectionPoint;
import unnamed.TextRegion;
import unnamed.LongPressTask;
import unnamed.SingleTapTask;
import unnamed.ZoomListener;

public class ZLAndroidWidget extends View implements PageView {
	private final Paint paint = new Paint();

	/**
	 * Cached bottom-panel bitmap. It is rebuilt when the view width or the panel height changes,
	 * and dropped when there is no page info.
	 */
	private Bitmap pageBitmap;

	private Bitmap foldingRightBitmap;
	private Bitmap foldingLeftBitmap;
	private Bitmap noteRightBitmap;
	/**
	 * Starts as the display size and is replaced by the view size in onSizeChanged. The width
	 * right-aligns the marker bitmaps.
	 */
	private int screenWidth;
	private int screenHeight;

	private final PageSnapshots pageSnapshots = new PageSnapshots(this);

	/**
	 * 0 = paging, 1 = pinch zoom, 2 = highlight, 3 = underline. Modes 1 and 2 return to 0 on
	 * ACTION_UP.
	 */
	private int touchMode = 0;
	/**
	 * Distance at which the last zoom step fired; the next step needs a change of more than 10 px
	 * from it.
	 */
	private double pinchDistance = 0.0;
	/**
	 * -1 means no key is waiting for its key-up to decide between a short and a long press.
	 */
	private int pendingKeyCode = -1;
	private long lastKeyDownTime;

	/**
	 * A WeakReference does not keep the listener alive, so every use checks get() for null.
	 */
	private WeakReference listenerRef;

	/**
	 * Six entries: indexes 0–2 are colored icons and 3–5 are the same icons rotated 90 degrees.
	 */
	public ArrayList iconBitmaps;

	public ZLAndroidWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ZLAndroidWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private PageTurnEffect animationType;
	private PageAnimation animation;

	/**
	 * Euclidean distance between pointers 0 and 1. For example, (0,0) and (30,40) give 50. Returns
	 * -1 if reading either pointer throws IllegalArgumentException.
	 */
	private static double pointerDistance(MotionEvent event) {
		double pinchDistance = -1.0;
		try {
			float ax = event.getX(0);
			float ay = event.getY(0);
			float bx = event.getX(1);
			float by = event.getY(1);
			pinchDistance = Math.sqrt(Math.pow(ax - bx, 2) + Math.pow(ay - by, 2));
		} catch (IllegalArgumentException illegalArgument) {
		}
		return pinchDistance;
	}

	/**
	 * Renders at the drawable's intrinsic size, using RGB_565 for opaque drawables and ARGB_8888
	 * otherwise.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		int imageWidth = drawable.getIntrinsicWidth();
		int imageHeight = drawable.getIntrinsicHeight();
		int opacity = drawable.getOpacity();
		Bitmap.Config config = opacity != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, imageWidth, imageHeight);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Paints the page info into pageBitmap and places it flush with the view's bottom. For
	 * example, a view height of 800 and a panel height of 40 put it at y=760.
	 */
	private void drawBottomPanel(Canvas canvas) {
		BookController book = AppCore.instance.bookController;
		PageInfo pageInfo = book.getPageInfo();
		if (pageInfo == null) {
			pageBitmap = null;
			return;
		}


		if (pageBitmap != null && (pageBitmap.getWidth() != getWidth() || pageBitmap.getHeight() != pageInfo.getHeight())) {
			pageBitmap = null;
		}

		if (pageBitmap == null) {
			pageBitmap = Bitmap.createBitmap(getWidth(), pageInfo.getHeight(), Bitmap.Config.RGB_565);
		}

		Canvas postCanvas = new Canvas(pageBitmap);
		// When scrolling is enabled, the scrollbar width is passed to the painter as its left
		// margin.
		int leftMargin = book.isScrollEnabled() ? getVerticalScrollbarWidth() : 0;
		pageInfo.paint(new PagePainter(postCanvas, getWidth(), pageInfo.getHeight(), leftMargin));
		canvas.drawBitmap(pageBitmap, 0, getHeight() - pageInfo.getHeight(), paint);
	}

	private void initialize(Context context) {
		setFocusableInTouchMode(true);
		setDrawingCacheEnabled(false);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Marker drawables are converted to bitmaps once, so onDraw only blits them.
		foldingRightBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.folding_right));
		foldingLeftBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.folding_left));
		noteRightBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.note_right));

		loadIcons(context);

	}

	/**
	 * Draws the current page snapshot, then the panel over the bottom strip. A bookmark marker
	 * goes at the top right, and a note marker below it at twice the bookmark's height.
	 */
	private void drawPage(Canvas canvas) {
		PageInfo pageInfo = AppCore.instance.bookController.getPageInfo();
		// Snapshots leave out the panel. For example, a height of 800 with a 40 px panel gives 760
		// px pages.
		pageSnapshots.setSize(getWidth(), pageInfo != null ? getHeight() - pageInfo.getHeight() : getHeight());
		canvas.drawBitmap(pageSnapshots.getPage(PageIndex.current), 0, 0, paint);

		drawBottomPanel(canvas);

		AnnotationManager highlightManager = (AnnotationManager) AppCore.instance.bookController;
		if (highlightManager.isPageMarked()) {
			canvas.drawBitmap(foldingRightBitmap, screenWidth - foldingRightBitmap.getWidth(), 0, new Paint());
		}

		if (highlightManager.hasNote()) {
			canvas.drawBitmap(noteRightBitmap, screenWidth - noteRightBitmap.getWidth(), foldingRightBitmap.getHeight() * 2, new Paint());
		}
	}

	public static void resetController() {
		AnnotationManager book = (AnnotationManager) AppCore.instance.bookController;
		book.reset();
	}

	/**
	 * Returns the cached animation. A new one is built only when none exists yet or the
	 * controller's effect differs from the cached type, and this discards the old animation's
	 * state.
	 */
	private PageAnimation selectAnimation() {
		BookController book = AppCore.instance.bookController;
		PageTurnEffect effectType = book.getPageTurnEffect();
		if (animation == null || animationType != effectType) {
			animationType = effectType;
			switch (effectType) {
				case none:
					animation = new NoneAnimation(pageSnapshots, animationType);
					break;
				case curl:
					animation = new CurlAnimation(pageSnapshots, animationType);
					break;
				case slide:
					animation = new SlideAnimation(pageSnapshots, animationType);
					break;
				case shift:
					animation = new ShiftAnimation(pageSnapshots, animationType);
					break;
			}
		}
		return animation;
	}

	/**
	 * Drops the snapshot bitmaps at indexes 0 and 1 so the pages are rendered again.
	 */
	@Override
	public final void clearBitmaps() {
		for (int i = 0; i < 2; i++) {
			pageSnapshots.bitmaps[i] = null;
		}
	}

	/**
	 * Changing the gesture mode also clears both snapshots and schedules a redraw, so the page is
	 * repainted for the new mode.
	 */
	public final void setTouchMode(int touchMode) {
		this.touchMode = touchMode;
		for (int i = 0; i < 2; i++) {
			pageSnapshots.bitmaps[i] = null;
		}
		postInvalidate();
	}

	public final void loadIcons(Context context) {
		if (iconBitmaps != null) {
			iconBitmaps.clear();
			iconBitmaps = null;
		}
		// The icon color comes from the line color of the "defaultLight" scheme, whatever scheme
		// is active.
		RgbColor color = ColorSchemeRegistry.forName("defaultLight").lineColorOption.getValue();
		ArrayList iconList = new ArrayList();
		Bitmap icon;
		for (int iconCount = 0; iconCount < 3; iconCount++) {
			icon = BitmapUtils.createColoredIcon(context, Color.rgb(color.red, color.green, color.blue), iconCount);
			iconList.add(icon);
		}

		for (int iconCount = 0; iconCount < 3; iconCount++) {
			icon = BitmapUtils.createColoredIcon(context, Color.rgb(color.red, color.green, color.blue), iconCount);
			//create a matrix for the manipulation
			Matrix matrix = new Matrix();
			//rotate the Bitmap
			matrix.postRotate(90);

			Bitmap rotatedBMP = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
			iconList.add(rotatedBMP);
		}

		iconBitmaps = iconList;
	}

	public final void setDoubleTapDisabled(boolean doubleTapDisabled) {
		this.doubleTapDisabled = doubleTapDisabled;
	}

	/**
	 * The touch point moves only if the page under (x,y) can be scrolled to; otherwise the
	 * animation keeps its last position.
	 */
	@Override
	public final void dragTo(int x, int y) {
		BookController book = AppCore.instance.bookController;
		PageAnimation animation = selectAnimation();
		if (book.canScrollTo(animation.pageAt(x, y))) {
			animation.updateTouch(x, y);
			postInvalidate();
		}
	}

	@Override
	public final void startScroll(int x, int y, Direction direction) {
		PageAnimation animation = selectAnimation();
		BookController book = AppCore.instance.bookController;
		PageInfo pageInfo = book.getPageInfo();
		// The animation viewport ends above the bottom panel.
		int screenBottom = pageInfo != null ? getHeight() - pageInfo.getHeight() : getHeight();
		animation.setViewport(direction, getWidth(), screenBottom);
		animation.startAt(x, y);
	}

	/**
	 * Returns false without animating for the current page or a page the controller cannot reach.
	 * A redraw is requested only while the animation state is animating.
	 */
	@Override
	public final boolean goToPage(PageIndex pageIndex, int x, int y, Direction direction, int pagingSpeedTotalMs) {
		BookController book = AppCore.instance.bookController;
		if (pageIndex == PageIndex.current || !book.canScrollTo(pageIndex)) {
			return false;
		}

		PageAnimation animation = selectAnimation();
		PageInfo pageInfo = book.getPageInfo();
		int screenBottom = pageInfo != null ? getHeight() - pageInfo.getHeight() : getHeight();
		animation.setViewport(direction, getWidth(), screenBottom);
		boolean scrolling = animation.state != ScrollingState.NoScrolling;
		// When no animation is in progress and PendingQueue has a current item with queued
		// entries, a DelayedRedraw is posted 200 ms later.
		if (!scrolling) {
			if (PendingQueue.current != null && PendingQueue.queue.size() > 0) {
				Handler handler = new Handler();
				handler.postDelayed(new DelayedRedraw(), 200);
			}
		}

		animation.scrollTo(pageIndex, x, y, pagingSpeedTotalMs);
		if (animation.state.animating) {
			postInvalidate();
		}
		return true;
	}

	/**
	 * Same as the positioned variant, but scrollTo gets null coordinates.
	 */
	@Override
	public final boolean goToPage(PageIndex pageIndex, Direction direction, int pagingSpeedTotalMs) {

		BookController book = AppCore.instance.bookController;
		if ((pageIndex == PageIndex.current) || !book.canScrollTo(pageIndex)) {
			return false;
		} else {
			PageAnimation animation = selectAnimation();
			PageInfo pageInfo = book.getPageInfo();
			int screenBottom = pageInfo != null ? getHeight() - pageInfo.getHeight() : getHeight();
			animation.setViewport(direction, getWidth(), screenBottom);
			boolean scrolling = animation.state != ScrollingState.NoScrolling;
			if (!scrolling) {
				if (PendingQueue.current != null && PendingQueue.queue.size() > 0) {
					Handler handler = new Handler();
					handler.postDelayed(new DelayedRedraw(), 200);
				}
			}
			animation.scrollTo(pageIndex, null, null, pagingSpeedTotalMs);
			if (animation.state.animating) {
				postInvalidate();
			}
			return true;
		}
	}

	public final void setListener(ZoomListener listener) {
		listenerRef = new WeakReference(listener);
	}

	/**
	 * postInvalidate can be called from any thread and schedules onDraw.
	 */
	@Override
	public final void repaint() {
		postInvalidate();
	}

	/**
	 * Stops the animation and reports false when the page under (x,y) is not reachable. Otherwise
	 * it only requests a redraw.
	 */
	@Override
	public final boolean tryDragTo(int x, int y) {
		BookController book = AppCore.instance.bookController;
		PageAnimation animation = selectAnimation();
		if (!book.canScrollTo(animation.pageAt(x, y))) {
			animation.stop();
			return false;
		} else {
			postInvalidate();
			return true;
		}
	}

	/**
	 * Returns 0 when scrolling is off. During an animation, the current and target page heights
	 * are blended, with progress treated as a percentage. For example, heights of 1000 and 1200 at
	 * progress 25 give (30000+75000)/100 = 1050.
	 */
	@Override
	protected int computeVerticalScrollExtent() {
		BookController book = AppCore.instance.bookController;
		if (!book.isScrollEnabled()) {
			return 0;
		}

		PageAnimation animation = selectAnimation();
		boolean scrolling = animation.state != ScrollingState.NoScrolling;
		if (scrolling) {
			int currentHeight = book.getPageHeight(PageIndex.current);
			int targetHeight = book.getPageHeight(animation.getTargetPage());
			int progress = animation.getProgress();
			return (targetHeight * progress + currentHeight * (100 - progress)) / 100;
		} else {
			return book.getPageHeight(PageIndex.current);
		}
	}

	/**
	 * Offsets are blended the same way as the extent. For example, offsets of 0 and 1000 at
	 * progress 40 give 400.
	 */
	@Override
	protected int computeVerticalScrollOffset() {
		BookController book = AppCore.instance.bookController;
		if (!book.isScrollEnabled()) {
			return 0;
		}

		PageAnimation animation = selectAnimation();
		boolean scrolling = animation.state != ScrollingState.NoScrolling;
		if (scrolling) {
			int currentOffset = book.getPageOffset(PageIndex.current);
			int targetOffset = book.getPageOffset(animation.getTargetPage());
			int progress = animation.getProgress();
			return (targetOffset * progress + currentOffset * (100 - progress)) / 100;
		} else {
			return book.getPageOffset(PageIndex.current);
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		BookController book = AppCore.instance.bookController;
		if (!book.isScrollEnabled()) {
			return 0;
		}

		return book.getTotalHeight();
	}

	/**
	 * Returns the coordinates recorded by the last paging-mode ACTION_DOWN.
	 */
	public final Point getTouchPosition() {
		return new Point(touchX, touchY);
	}

	/**
	 * While an animation is active, prepare() advances it. If it is still scrolling, the frame and
	 * panel are drawn, and another frame is requested while it animates. When it has just ended
	 * after an animated forward or backward scroll, the snapshots shift toward the target, the
	 * controller prepares that page and onPageDrawn fires before the static page is drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		getContext();
		super.onDraw(canvas);

		PageAnimation animation = selectAnimation();
		boolean scrolling = animation.state != ScrollingState.NoScrolling;
		if (scrolling) {
			BookController book = AppCore.instance.bookController;
			PageAnimation anim = selectAnimation();
			// Captured before prepare(), because prepare() can switch the state to NoScrolling and
			// the finished direction is needed afterwards.
			ScrollingState prevState = anim.state;
			anim.prepare();
			scrolling = anim.state != ScrollingState.NoScrolling;
			if (scrolling) {
				anim.draw(canvas);
				if (anim.state.animating) {
					postInvalidate();
				}

				drawBottomPanel(canvas);
			} else {
				switch (prevState) {
					case AnimatedScrollingForward:
						PageIndex pageIndex = anim.getTargetPage();
						pageSnapshots.setForward(pageIndex == PageIndex.next);
						book.prepareScroll(pageIndex);
						AppCore.instance.onPageDrawn();
						break;
					case AnimatedScrollingBackward:
						pageIndex = anim.getTargetPage();
						pageSnapshots.setForward(pageIndex == PageIndex.next);
						book.prepareScroll(pageIndex);
						AppCore.instance.onPageDrawn();
						break;
				}

				drawPage(canvas);

			}
		} else {
			drawPage(canvas);
			AppCore.instance.onPageDrawn();
		}
	}

	/**
	 * Volatile, so writes from posted tap and long-press runnables are visible to the UI thread.
	 * dragging is only cleared in this class; while it is true, moves go to
	 * onFingerMoveAfterLongPress and ACTION_UP skips tap handling.
	 */
	public volatile boolean dragging;
	public volatile SingleTapTask pendingTapAction;
	public volatile boolean pressed;
	private volatile LongPressTask longPressRunnable;
	private volatile boolean doubleTapPending;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP. A size change while a finger is down makes the
	 * controller prepare the current page again.
	 */
	private boolean needsRefresh;

	/**
	 * Returns false when neither binding (looked up with true or false) is set or is "none", so
	 * the activity can handle the key. Auto-repeat of a held pending key is consumed. A key with a
	 * true-binding is stored with its press time and decided at key-up; any other bound key runs
	 * at once as a short press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppCore controller = AppCore.instance;
		String actionId = controller.getKeyBindings().lookup(keyCode, true).getId();
		boolean boundLongPress = actionId != null && !"none".equals(actionId);
		if (!boundLongPress) {
			actionId = controller.getKeyBindings().lookup(keyCode, false).getId();
			if (actionId == null || "none".equals(actionId)) {
				return false;
			}
		}
		// A different key pressed while one is pending cancels the pending one without running its
		// action.
		if (pendingKeyCode != -1) {
			if (pendingKeyCode != keyCode) {
				pendingKeyCode = -1;
			} else {
				return true;
			}
		}
		String longPressActionId = controller.getKeyBindings().lookup(keyCode, true).getId();
		boolean bound = longPressActionId != null && !"none".equals(longPressActionId);
		if (bound) {
			pendingKeyCode = keyCode;
			lastKeyDownTime = System.currentTimeMillis();
			return true;
		}
		return controller.handleKey(keyCode, false);
	}

	/**
	 * For the pending key, a press longer than the system long-press timeout counts as long. For
	 * example, with a 500 ms timeout, a release 600 ms after the press sends longPress=true. Any
	 * key-up while a key is pending is consumed and clears it. Otherwise only keys with a binding
	 * are consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (pendingKeyCode != -1) {
			if (pendingKeyCode == keyCode) {
				boolean longPress = System.currentTimeMillis() > lastKeyDownTime + ViewConfiguration.getLongPressTimeout();
				AppCore.instance.handleKey(keyCode, longPress);
			}
			pendingKeyCode = -1;
			return true;
		}
		final AppCore controller = AppCore.instance;
		String actionId = controller.getKeyBindings().lookup(keyCode, false).getId();
		if (actionId == null || "none".equals(actionId)) {
			actionId = controller.getKeyBindings().lookup(keyCode, true).getId();
			if (actionId == null || "none".equals(actionId)) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		screenWidth = newWidth;
		screenHeight = newHeight;

		// The running animation is stopped because its viewport was set for the old size.
		selectAnimation().stop();

		if (needsRefresh) {
			final BookController bookController = AppCore.instance.bookController;
			needsRefresh = false;
			bookController.prepareScroll(PageIndex.current);
		}
	}

	public boolean doubleTapDisabled = false;
	public int downX;
	public int downY;
	public int touchX = 0;
	public int touchY = 0;
	private int startTouchX = 0;
	private int startTouchY = 0;
	private String[] cachedStrings = null;
	public boolean tapCancelled = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x;
		int y;
		boolean swipe;

		switch (touchMode) {
			// Page scrolling mode
			case 0:
				// A second pointer in paging mode cancels the pending long press. A pointer-down
				// then records the baseline distance, switches to pinch mode and returns false.
				// Other multi-pointer actions are consumed without paging.
				if (event.getPointerCount() > 1) {

					if (longPressRunnable != null) {
						removeCallbacks(longPressRunnable);
						longPressRunnable = null;
					}
					switch (event.getAction()) {
						case MotionEvent.ACTION_POINTER_DOWN:
						case MotionEvent.ACTION_POINTER_2_DOWN:
						case MotionEvent.ACTION_POINTER_3_DOWN:
							if (event.getPointerCount() > 1) {
								pinchDistance = pointerDistance(event);
								touchMode = 1;
								return false;
							}
							return false;
						case MotionEvent.ACTION_DOWN:
							pinchDistance = pointerDistance(event);
							touchMode = 1;
							return false;
					}

					return true;
				}

				x = (int) event.getX();
				y = (int) event.getY();

				final BookController bookController = AppCore.instance.bookController;
				// True when the finger has left the touch-slop box around the ACTION_DOWN point on
				// either axis.
				swipe = Math.abs(downX - x) > ViewConfiguration.get(this.getContext()).getScaledTouchSlop() || Math.abs(downY - y) > ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startTouchX = touchX = (int) event.getX();
						startTouchY = touchY = (int) event.getY();
						tapCancelled = false;
						// A down while a single-tap task is still waiting cancels that task and
						// marks a double tap, which the following ACTION_UP reports.
						if (pendingTapAction != null) {
							removeCallbacks(pendingTapAction);
							pendingTapAction = null;
							doubleTapPending = true;
						} else {
							tapCancelled = false;
							dragging = false;
							pressed = false;
							if (longPressRunnable == null) {
								longPressRunnable = new LongPressTask(this);
							}
							// The long press fires only after twice the system long-press timeout.
							postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() * 2);
							pressed = true;
						}
						needsRefresh = true;
						downX = x;
						downY = y;
						break;
					case MotionEvent.ACTION_UP:
						if (doubleTapPending) {
							bookController.onFingerDoubleTap(x, y);
						}
						// Without dragging, an unmoved press becomes a tap. If the controller
						// supports double taps, the tap is deferred by the double-tap timeout
						// through SingleTapTask; otherwise it is reported at once. Nothing is sent
						// when double taps are disabled. A press that turned into a move ends with
						// onFingerRelease.
						if (!dragging) {
							if (longPressRunnable != null) {
								removeCallbacks(longPressRunnable);
								longPressRunnable = null;
							}
							if (pressed) {
								if (!doubleTapDisabled) {
									if (bookController.isDoubleTapSupported()) {
										if (pendingTapAction == null) {
											pendingTapAction = new SingleTapTask(this);
										}
										postDelayed(pendingTapAction, ViewConfiguration.getDoubleTapTimeout());
									} else {
										bookController.onFingerSingleTap(x, y);
									}
								}
							} else {
								bookController.onFingerRelease(x, y);
							}
						}
						doubleTapPending = false;
						pressed = false;
						needsRefresh = false;
						break;
					case MotionEvent.ACTION_MOVE:
						if (swipe) {
							doubleTapPending = false;
						}
						if (dragging) {
							bookController.onFingerMoveAfterLongPress(x, y);
							break;
						}
						// The first move beyond the slop turns the press into a drag. The pending
						// tasks are cancelled, the press is reported at the original down point,
						// and later moves go to onFingerMove.
						if (pressed && swipe) {
							if (pendingTapAction != null) {
								removeCallbacks(pendingTapAction);
								pendingTapAction = null;
							}
							if (longPressRunnable != null) {
								removeCallbacks(longPressRunnable);
							}
							bookController.onFingerPress(downX, downY);
							pressed = false;
						}
						if (!pressed) {
							bookController.onFingerMove(x, y);
						}
						break;
				}
				return true;
				// Pinch to zoom mode
			case 1:
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						touchMode = 0;
						break;
					case MotionEvent.ACTION_MOVE:

						if (event.getPointerCount() > 1) {
							if (pointerDistance(event) >= 0) {
								double distance = pointerDistance(event);
								if (distance - pinchDistance > 10) {
									if (listenerRef != null && listenerRef.get() != null) ((ZoomListener) listenerRef.get()).onZoomIn();
									pinchDistance = distance;
									return true;
								}
								if (distance - pinchDistance < -10) {
									if (listenerRef != null && listenerRef.get() != null) ((ZoomListener) listenerRef.get()).onZoomOut();
									pinchDistance = distance;
									return true;
								}
							}
						}
						break;
				}
				break;
			// Down starts the highlight and moves extend it. Up saves a SelectionAction when both
			// ends exist, then clears and finishes the highlight and returns to paging mode.
			case 2:

				AnnotationManager highlightManager = (AnnotationManager) AppCore.instance.bookController;

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						highlightManager.startHighlight((int) event.getX(), (int) event.getY());
						break;
					case MotionEvent.ACTION_UP:
						touchMode = 0;

						if (highlightManager.getHighlightStart() != null && highlightManager.getHighlightEnd() != null) {
							GepParser parser = highlightManager.book.host.parser;

							String txtParagraph = highlightManager.getParagraph().getText();

							SelectionPoint highlightStart = highlightManager.getHighlightStart();

							SelectionPoint highlightEnd = highlightManager.getHighlightEnd();
							SelectionBuilder selectionBuilder = new SelectionBuilder(highlightManager);
							// The builder's range is set from the two ends only when the manager
							// has no range yet.
							if (!highlightManager.isRangeSet()) {
								selectionBuilder.setRange(highlightManager.getHighlightStart(), highlightManager.getHighlightEnd());
							}
							String highlightTxt = selectionBuilder.getText();
							TextRegion textRegion = highlightManager.getTextRegion();
							// The element index falls back to 0 when the text region has no
							// element.
							int elementIndex = (textRegion.element != null) ? textRegion.element.index : 0;
							int elementStart = highlightManager.getTextRegion().start;
							int elementEnd = highlightManager.getTextRegion().end;
							Metrics metrics = new Metrics(elementIndex, elementStart, elementEnd);
							int resolution = AppContext.getInstance().getConfig().dpi.value();
							int screenOrientation = this.getResources().getConfiguration().orientation;
							SelectionAction selectionAction = new SelectionAction(parser, txtParagraph, highlightStart, highlightEnd, highlightTxt, metrics, resolution, screenOrientation);
							selectionAction.save();
						}

						highlightManager.clearHighlight();

						event.getX();
						event.getY();
						highlightManager.finishHighlight();
						break;
					case MotionEvent.ACTION_MOVE:
						highlightManager.onFingerMoveAfterLongPress((int) event.getX(), (int) event.getY());
						break;
				}

				break;
			// A down that hits an underline runs the "deleteUnderline" command if one is
			// registered. This mode is not reset to 0 here.
			case 3:

				AnnotationManager underlineManager = (AnnotationManager) AppCore.instance.bookController;

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						boolean handled = underlineManager.selectUnderlineAt((int) event.getX(), (int) event.getY());
						if (handled) {
							AppCore controller = AppCore.instance;
							Object[] args = new Object[0];
							Command command = (Command) controller.actions.get("deleteUnderline");
							if (command != null) {
								command.execute(args);
							}
						}
						break;
				}
				break;
		}

		// Every path reaches this except the multi-pointer pointer-down and ACTION_DOWN branches
		// of paging mode, which return false.
		return true;
	}

}
