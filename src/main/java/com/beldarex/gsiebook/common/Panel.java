/*
 * Runs a sliding drawer whose handle is the first child and whose content is the second. The
 * touch, click and gesture listeners all receive this panel and share its public state,
 * trackX/trackY offsets and animation objects. A change begins with prepareChange, which moves
 * state from READY to ABOUT_TO_ANIMATE, and ends with finishChange, which restores READY. While
 * state is TRACKING or FLYING, dispatchDraw shifts the children by the tracked offset.
 */
package com.beldarex.gsiebook.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import unnamed.PanelAnimationListener;
import unnamed.PanelAnimator;
import unnamed.PanelClickListener;
import unnamed.PanelGestureListener;
import unnamed.PanelState;
import unnamed.PanelTouchListener;

/**
 * A sliding drawer: its first child is the handle, its second the content. A tap on the handle
 * opens or closes the content with an animation; a drag or fling of the handle moves it. position
 * tells the side it slides from: 0 top, 1 bottom (orientation 1, vertical), 2 left, 3 right
 * (orientation 0).
 */
public class Panel extends LinearLayout {
    public boolean bringsToFront = true;
    /**
     * Only READY lets prepareChange start a new change, so any caller that leaves state elsewhere
     * blocks further changes until finishChange runs.
     */
    public PanelState state = PanelState.READY;
    /**
     * Set by prepareChange from the content's visibility at that moment: true when the content was
     * visible, meaning the change hides it.
     */
    public boolean closing = false;
    public int position = 1;
    public int orientation = 1;
    public float velocity;
    public float trackX;
    public float trackY;
    public boolean linearFlying = false;
    public int duration = 750;
    public int contentWidth;
    public int contentHeight;
    public View content;
    public Interpolator interpolator;
    public final Animation.AnimationListener animationListener = new PanelAnimationListener(this);
    public final Runnable animationRunnable = new PanelAnimator(this);
    public final PanelGestureListener scroll = new PanelGestureListener(this);
    public final GestureDetector gestureDetector;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initialisers have already run here, so orientation is still 1 and the layout
        // always starts vertical; changing orientation afterwards does not call setOrientation
        // again.
        setOrientation(orientation == 1 ? VERTICAL : HORIZONTAL);
        gestureDetector = new GestureDetector(context, scroll);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children; with fewer, handle or content is null and the listener
        // calls here, or the size reads in onLayout, throw.
        View handle = getChildAt(0);
        content = getChildAt(1);
        handle.setOnTouchListener(new PanelTouchListener(this));
        handle.setOnClickListener(new PanelClickListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The content's size is taken after every layout pass, so the listeners see its current
        // size.
        contentWidth = content.getWidth();
        contentHeight = content.getHeight();
    }

    /** Accepts a change only at rest; an opening change shows the content first. */
    public boolean prepareChange() {
        if (state != PanelState.READY) {
            return false;
        }
        state = PanelState.ABOUT_TO_ANIMATE;
        // Example: content currently VISIBLE gives closing true and the content stays shown;
        // content hidden gives closing false and it is made visible before any animation runs.
        closing = content.getVisibility() == VISIBLE;
        if (!closing) {
            content.setVisibility(VISIBLE);
        }
        return true;
    }

    /** The change is over: the panel is at rest and laid out anew. */
    public static void finishChange(Panel panel) {
        panel.state = PanelState.READY;
        // Asking for a new layout also refreshes contentWidth and contentHeight through onLayout.
        panel.requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only a drag or fling in progress offsets the drawing; in every other state the children
        // draw at their laid-out positions.
        if (state == PanelState.TRACKING || state == PanelState.FLYING) {
            canvas.translate(trackX, trackY);
        }
        super.dispatchDraw(canvas);
    }
}
