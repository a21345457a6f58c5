package com.beldarex.gsiebook.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldarex.gsiebook.R;

import unnamed.ArgbColor;
import unnamed.PagerListener;
import unnamed.ResourceIds;

/**
 * Lays out TextView titles with the selected one centred and its neighbours pushed pageSpacing
 * away, then draws fades, shadow, bottom line and indicator over them. onLayout casts every child
 * to TextView, so any other child type throws ClassCastException.
 */
public class PagerHeader extends ViewGroup {
	// ========================
	// Static Fields
	// ========================
	private static DisplayMetrics displayMetrics;

	// ========================
	// Fields
	// ========================
	private Context context;
	// Views and drawables
	private int indicatorHeight;
	private int indicatorInset;
	private ShapeDrawable indicatorDrawable;
	private ShapeDrawable bottomLine;
	private int lineHeight;
	private GradientDrawable topShadow;
	private int shadowHeight;
	private GradientDrawable leftFade;
	private GradientDrawable rightFade;
	private int edgeWidth;

	// Colors
	private ArgbColor activeColor;
	private ArgbColor inactiveColor;
	private ArgbColor dividerColor;

	// Layout
	private int pageSpacing;
	private boolean showTopEdge;
	private boolean showBottomEdge;
	private boolean showIndicator;

	// State
	private int selectedIndex = 0;
	private int leftBoundary;
	private int rightBoundary;
	private boolean boundsReady;

	// Gesture handling
	private boolean tracking;
	private int touchSlopSquared;
	private MotionEvent downEvent;

	// Interaction
	private PagerListener listener = null;
	private boolean navigable = true;

	// ========================
	// Constructors
	// ========================
	public PagerHeader(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize
		this.context = context;
		// Static, so each new instance overwrites it with its own context's metrics.
		displayMetrics = context.getResources().getDisplayMetrics();
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.pagerHeaderAttrIds, 0, 0);
		activeColor = new ArgbColor(this, a.getColor(0, 0xff000000));
		inactiveColor = new ArgbColor(this, a.getColor(1, 0xff444444));
		// With attribute 2 unset, the divider (indicator and bottom line) takes the already
		// resolved active text color.
		dividerColor = new ArgbColor(this, a.getColor(2, Color.argb(activeColor.alpha, activeColor.red,
				activeColor.green, activeColor.blue)));

		// Rounds dp to px, e.g. 4dp at density 1.5 gives (int) 6.5 = 6, and at density 2.0 gives
		// 8.
		indicatorHeight = a.getDimensionPixelSize(3, (int) (4 * displayMetrics.density + 0.5f));
		indicatorInset = a.getDimensionPixelSize(4, (int) (10 * displayMetrics.density + 0.5f));
		pageSpacing = a.getDimensionPixelSize(5, (int) (50 * displayMetrics.density + 0.5f));
		edgeWidth = a.getDimensionPixelSize(6, (int) (30 * displayMetrics.density + 0.5f));

		showTopEdge = a.getBoolean(9, true);
		showBottomEdge = a.getBoolean(10, true);
		showIndicator = a.getBoolean(11, true);

		setBackgroundResource(R.drawable.pager_bar);
		ArgbColor backgroundColor = new ArgbColor(this, 0);
		// Attribute 8 takes priority over 7. With neither set the color is 0, alpha 0, so both
		// ends of each edge fade are fully transparent.
		if (a.hasValue(8)) {
			int c = a.getColor(8, 0);
			backgroundColor.alpha = Color.alpha(c);
			backgroundColor.red = Color.red(c);
			backgroundColor.green = Color.green(c);
			backgroundColor.blue = Color.blue(c);
		} else if (a.hasValue(7)) {
			int c = a.getColor(7, 0);
			backgroundColor.alpha = Color.alpha(c);
			backgroundColor.red = Color.red(c);
			backgroundColor.green = Color.green(c);
			backgroundColor.blue = Color.blue(c);
		} else {
			int c = 0;
			backgroundColor.alpha = Color.alpha(c);
			backgroundColor.red = Color.red(c);
			backgroundColor.green = Color.green(c);
			backgroundColor.blue = Color.blue(c);
		}

		indicatorDrawable = new ShapeDrawable(new RectShape());
		indicatorDrawable.getPaint().setColor(
				Color.argb(dividerColor.alpha, dividerColor.red, dividerColor.green, dividerColor.blue));

		bottomLine = new ShapeDrawable(new RectShape());
		bottomLine.getPaint().setColor(
				Color.argb(dividerColor.alpha, dividerColor.red, dividerColor.green, dividerColor.blue));
		lineHeight = (int) (2 * displayMetrics.density + 0.5f);

		topShadow = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0x88000000, 0x00000000 });
		shadowHeight = (int) (3 * displayMetrics.density + 0.5f);

		leftFade = new GradientDrawable(Orientation.LEFT_RIGHT, new int[] {
				Color.argb(backgroundColor.alpha, backgroundColor.red, backgroundColor.green, backgroundColor.blue),
				Color.argb(0, backgroundColor.red, backgroundColor.green, backgroundColor.blue) });
		rightFade = new GradientDrawable(Orientation.RIGHT_LEFT, new int[] {
				Color.argb(backgroundColor.alpha, backgroundColor.red, backgroundColor.green, backgroundColor.blue),
				Color.argb(0, backgroundColor.red, backgroundColor.green, backgroundColor.blue) });

		// Gesture handling
		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		int touchSlop = viewConfiguration.getScaledTouchSlop();
		// Slop is compared squared to avoid a square root, e.g. slop 8 gives 64.
		touchSlopSquared = touchSlop * touchSlop;
	}

	// ========================
	// Inherited Methods
	// ========================
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the fades, shadow, line and indicator are painted over the
		// titles.
		super.dispatchDraw(canvas);
		leftFade.draw(canvas);
		rightFade.draw(canvas);
		if (showTopEdge)
			topShadow.draw(canvas);
		if (showBottomEdge)
			bottomLine.draw(canvas);
		if (showIndicator)
			indicatorDrawable.draw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;

		// Centerize all children vertically
		// Note: other children will be shifted horizontally below
		for (int i = 0; i < getChildCount(); i++) {
			TextView child = (TextView) getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// By precedence this is childHeight - (lineHeight * lineCount / 2). E.g. height 60,
			// childHeight 40, one 30px line: padding 25, offset 5.
			int verticalPadding = childHeight - child.getLineHeight() * child.getLineCount() / 2;
			int verticalOffset = height / 2 - verticalPadding;
			// Every child is first parked at left = width, off the right edge. Only the views
			// repositioned below come back into sight.
			child.layout(width, verticalOffset, width + childWidth, verticalOffset + childHeight);
		}

		// Determine which indices are visible and allowed to shift
		int centralIndex = selectedIndex;
		// Because boundsReady is reset below, the next getTouchDirection recomputes tap boundaries
		// from the new positions.
		int rightIndex = centralIndex + 1;
		int leftIndex = centralIndex - 1;

		// Setup
		boundsReady = false;

		int viewWidth = getWidth();
		int halfWidth = viewWidth / 2;

		// Transition offset; fixed at -1
		float x = -1.0f;

		// Center the selected view, keeping it left of the right view
		if (centralIndex >= 0 && centralIndex < getChildCount()) {
			TextView centralView = (TextView) getChildAt(centralIndex);
			int centralWidth = centralView.getWidth();
			int centerMinLeft = 0;
			if (rightIndex < getChildCount()) {
				centerMinLeft = Math.min(0,
						halfWidth - getChildAt(rightIndex).getWidth() / 2 - pageSpacing - centralWidth);
			}
			int centerMaxLeft = halfWidth - centralWidth / 2;
			// With x fixed at -1 the factor x / -1 is 1, so centralX is always centerMaxLeft and
			// the color is activeColor. E.g. halfWidth 240 and width 100 give left 190.
			int centralX = (int) (centerMinLeft + (centerMaxLeft - centerMinLeft) * x / -1);
			centralView.layout(centralX, centralView.getTop(), centralX + centralWidth, centralView.getBottom());
			int startRed = inactiveColor.red;
			int red = (int) (startRed + (activeColor.red - startRed) * x / -1);
			int startGreen = inactiveColor.green;
			int green = (int) (startGreen + (activeColor.green - startGreen) * x / -1);
			int startBlue = inactiveColor.blue;
			int blue = (int) (startBlue + (activeColor.blue - startBlue) * x / -1);
			centralView.setTextColor(Color.rgb(red, green, blue));
		}

		// Move right view out of the specified spacing
		if (rightIndex < getChildCount()) {
			TextView rightView = (TextView) getChildAt(rightIndex);
			int rightWidth = rightView.getWidth();
			// Requires centralIndex to be a valid child index, because getWidth is called on the
			// result without a check.
			int centralWidth = getChildAt(centralIndex).getWidth();
			int rightMinLeft = halfWidth - rightWidth / 2;
			// The right title ends flush with the right edge, or pageSpacing past the centred
			// title's right half if that is further. The factor of 1 picks rightMaxLeft and
			// inactiveColor.
			int rightMaxLeft = Math.max(viewWidth - rightWidth, halfWidth + centralWidth / 2 + pageSpacing);
			int rightX = (int) ((rightMaxLeft - rightMinLeft) * x / -1 + rightMinLeft);
			rightView.layout(rightX, rightView.getTop(), rightX + rightWidth, rightView.getBottom());
			int startRed = activeColor.red;
			int red = (int) (startRed + (inactiveColor.red - startRed) * x / -1);
			int startGreen = activeColor.green;
			int green = (int) (startGreen + (inactiveColor.green - startGreen) * x / -1);
			int startBlue = activeColor.blue;
			int blue = (int) (startBlue + (inactiveColor.blue - startBlue) * x / -1);
			rightView.setTextColor(Color.rgb(red, green, blue));
		}

		// Move left view if it is visible
		if (leftIndex >= 0) {
			TextView leftView = (TextView) getChildAt(leftIndex);
			int leftX = getChildAt(centralIndex).getLeft();

			// Get the current view's left and width
			int currentLeft = leftView.getLeft();
			int leftWidth = leftView.getWidth();

			// Move the left view just out of sight of the left edge
			// only if it overlaps the spacing or is already partly off screen
			if (leftX < currentLeft + leftWidth + pageSpacing || currentLeft < 0) {
				// Its left edge is clamped to at most 0. E.g. central left 190, width 80, spacing
				// 75 gives 35, so the left edge becomes 0.
				leftX = Math.min(0, leftX - leftWidth - pageSpacing);
				leftView.layout(leftX, leftView.getTop(), leftX + leftWidth, leftView.getBottom());
				leftView.setTextColor(Color.argb(0xff, inactiveColor.red, inactiveColor.green, inactiveColor.blue));
			}
		}

		// Move next next view (2 away) if it is still visible
		if (rightIndex + 1 < getChildCount()) {
			TextView nextNextView = (TextView) getChildAt(rightIndex + 1);

			// Right edge of the next view
			int nextRight = getChildAt(rightIndex).getRight();

			// Get the current view's left and width
			int currentLeft = nextNextView.getLeft();
			int nextNextWidth = nextNextView.getWidth();

			// Move the view right of the next view plus spacing, or flush
			// with the right edge
			if (nextRight > currentLeft - pageSpacing || currentLeft + nextNextWidth > viewWidth) {
				// Placed at least pageSpacing past the next title, or flush with the right edge if
				// that is further right.
				int nextNextLeft = Math.max(nextRight + pageSpacing, viewWidth - nextNextWidth);
				int nextNextRight = nextNextLeft + nextNextWidth;
				nextNextView.layout(nextNextLeft, nextNextView.getTop(), nextNextRight, nextNextView.getBottom());
				// Alpha 0 keeps this title laid out but invisible.
				nextNextView.setTextColor(Color.argb(0x00, inactiveColor.red, inactiveColor.green, inactiveColor.blue));
			}
		}

		// Put the indicator under the center view; with no titles there is none to put
		// Get center view and its left and right edges
		View v = getChildAt(centralIndex);
		if (v != null) {
			int left = v.getLeft();
			int right = v.getRight();

			// Indicator scale and opacity factor
			float f = Math.abs(-0.5f) / 0.5f;

			// Set the indicator drawable's bounds
			int indicatorY = (int) (indicatorHeight * f);
			indicatorDrawable.setBounds(left - indicatorInset, getHeight() - indicatorY, right + indicatorInset,
					getHeight());
			int indicatorAlpha = (int) (f * 255f);
			indicatorDrawable.setAlpha(indicatorAlpha);
		}

		// Fit the drawables to their container(s)
		topShadow.setBounds(0, 0, width, shadowHeight);
		bottomLine.setBounds(0, height - lineHeight, width, height);
		// The fades span only the band between the top shadow and the bottom line.
		leftFade.setBounds(0, shadowHeight, edgeWidth, height - lineHeight);
		rightFade.setBounds(width - edgeWidth, shadowHeight, width, height - lineHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int maxHeight = 0;

		// First measure the text titles to determine which is the tallest
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A spec of 0 is UNSPECIFIED in both directions, so each title reports its natural
			// size.
			child.measure(0, 0);

			// Track the maximum (undersized) dimensions
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
		}

		// Width is the widest title plus an edge fade on each side. resolveSize still lets the
		// parent's spec constrain or override it.
		int width = resolveSize(maxWidth + edgeWidth * 2, widthMeasureSpec);
		int height = resolveSize(getPaddingTop() + maxHeight + getPaddingBottom() + shadowHeight + indicatorHeight,
				heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	// ========================
	// Non-inherited Methods
	// ========================
	/**
	 * Determine whether (and where) a given input event is a nav-event
	 * 
	 * @param event
	 *            MotionEvent captured as input
	 * @return direction: -1 = left, 0 = center, 1 = right
	 */
	private int getTouchDirection(MotionEvent event) {
		// Tab boundaries are set when the first direction query is made
		if (!boundsReady) {
			// Boundaries are cached until the next onLayout resets boundsReady.
			View centralView = getChildAt(selectedIndex);
			int centralLeft = centralView.getLeft();
			int centralRight = centralView.getRight();

			// getChildAt returns null for -1 or past the end, which leaves the -1 marker and the
			// boundary defaults to the view's edge.
			View leftView = getChildAt(selectedIndex - 1);
			int leftRight = -1;
			if (leftView != null)
				leftRight = leftView.getRight();

			View rightView = getChildAt(selectedIndex + 1);
			int rightLeft = -1;
			if (rightView != null)
				rightLeft = rightView.getLeft();

			// Set the left border to be the midpoint between the current
			// and left neighbor
			leftBoundary = leftRight < 0 ? 0 : (centralLeft - leftRight) / 2 + leftRight;

			// Set the right border to be the midpoint between the current
			// and right neighbor
			rightBoundary = rightLeft < 0 ? getWidth() : rightLeft - (rightLeft - centralRight) / 2;
			boundsReady = true;
		}

		// Check whether the touch event was right or left of the central
		// bounds
		int x = (int) event.getX();
		int direction = 0;
		// A tap exactly on a boundary, or beyond the first or last title, yields 0.
		if (x < leftBoundary && selectedIndex > 0) {
			direction = -1;
		} else if (x > leftBoundary && x < rightBoundary) {
			direction = 0;
		} else if (x > rightBoundary && selectedIndex < getChildCount() - 1) {
			direction = 1;
		}
		return direction;
	}

	/**
	 * Change the neighbor's color for touch feedback
	 * 
	 * @param event
	 *            MotionEvent originating from a touch event
	 * @param tint
	 *            Flag whether to tint or untint
	 */
	private void tintNeighborText(MotionEvent event, boolean tint) {
		if (getTouchDirection(event) != 0) {
			TextView tv = (TextView) getChildAt(selectedIndex + getTouchDirection(event));
			int color;
			if (tint) {
				color = Color.argb(activeColor.alpha, activeColor.red, activeColor.green, activeColor.blue);
			} else {
				color = Color.argb(inactiveColor.alpha, inactiveColor.red, inactiveColor.green, inactiveColor.blue);
			}
			tv.setTextColor(color);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Record events to handle custom touch processing
		// Set flag if move > threshold to prevent immediate navigation
		// Dispatch on UP if events within threshold
		int action = event.getAction();
		float eventX = event.getX();
		float eventY = event.getY();
		switch (action) {
		// Store unmoved event positions and track flag
		case MotionEvent.ACTION_DOWN:
			// The previous copy is recycled before replacing it. A copy is kept because the
			// framework reuses the event object it dispatches.
			if (downEvent != null) {
				downEvent.recycle();
			}
			// Store a copy of this event for direction tracking
			downEvent = MotionEvent.obtain(event);
			// Begin tracking event movement
			tracking = true;
			// Tint neighbor for touch feedback
			tintNeighborText(downEvent, true);
			break;
		// Determine left, center or right area
		case MotionEvent.ACTION_UP:
			// Restore original color setting
			tintNeighborText(downEvent, false);
			// Dispatch only if tracking flag still true and
			// end points are within threshold
			if (tracking) {
				// Direction comes from the DOWN position, not from where the finger lifted.
				int nav = getTouchDirection(downEvent);
				if (navigable && nav != 0) {
					// Increment the index and lay the titles out around it again
					selectedIndex += nav;
					requestLayout();
				}
			}
			break;
		// Enforce slop threshold
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				int deltaX = (int) (eventX - downEvent.getX());
				int deltaY = (int) (eventY - downEvent.getY());
				int distanceSquared = (deltaX * deltaX) + (deltaY * deltaY);
				// Once the finger moves past the slop, the gesture can no longer navigate until
				// the next DOWN.
				if (distanceSquared > touchSlopSquared) {
					// Stop tracking movement and reset color back to normal
					tracking = false;
					tintNeighborText(downEvent, false);
				}
			}
			break;
		}

		// Every event is consumed so that MOVE and UP keep arriving after DOWN.
		return true;
	}
}
