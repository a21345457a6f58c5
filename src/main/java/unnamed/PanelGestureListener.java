/*
 * Feeds a GestureDetector's events into a Panel. onDown resets the running drag totals and
 * prepares the panel. onScroll moves the panel in TRACKING state. onFling hands the velocity to
 * the panel's animation runnable in FLYING state.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.beldarex.gsiebook.common.Panel;

/**
 * Drags and flings of a Panel's handle. scrollX/scrollY add up the drag (PanelTouchListener
 * starts them at the hidden offset); the panel follows it in trackX/trackY, kept within the
 * content's size.
 */
public final class PanelGestureListener implements GestureDetector.OnGestureListener {
    public int scrollX;
    public int scrollY;
    final Panel panel;

    public PanelGestureListener(Panel panel) {
        this.panel = panel;
    }

    /**
     * Returning true reports the down event as handled; the drag totals restart from zero for each
     * new gesture.
     */
    public final boolean onDown(MotionEvent e) {
        scrollX = 0;
        scrollY = 0;
        panel.prepareChange();
        return true;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With orientation 1 only the Y velocity is kept, otherwise only the X velocity.
        panel.state = PanelState.FLYING;
        panel.velocity = panel.orientation == 1 ? velocityY : velocityX;
        panel.post(panel.animationRunnable);
        return true;
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        panel.state = PanelState.TRACKING;
        float x = 0;
        float y = 0;
        if (panel.orientation == 1) {
            // distanceY is the last position minus the new one, so subtracting it adds the
            // finger's motion. Position 0 clamps to [-contentHeight, 0], any other position to [0,
            // contentHeight]. Example: contentHeight 200, position 0, total -250 gives trackY
            // -200.
            scrollY -= distanceY;
            y = panel.position == 0 ? range(scrollY, -panel.contentHeight, 0) : range(scrollY, 0, panel.contentHeight);
        } else {
            scrollX -= distanceX;
            x = panel.position == 2 ? range(scrollX, -panel.contentWidth, 0) : range(scrollX, 0, panel.contentWidth);
        }
        // Redraws only when the clamped position actually moved, so dragging past a limit causes
        // no extra invalidate.
        if (x != panel.trackX || y != panel.trackY) {
            panel.trackX = x;
            panel.trackY = y;
            panel.invalidate();
        }
        return true;
    }

    /**
     * Clamps v into [min, max]; both callers pass min no greater than max.
     */
    private static float range(float v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
