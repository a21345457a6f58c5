/*
 * Turns raw touches on a panel's handle into drag tracking. It passes each event, shifted by an
 * offset, to the panel's gesture detector. When the detector does not handle an ACTION_UP, it
 * posts the animation Runnable so the panel settles open or closed. Touches are ignored while an
 * animation runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.beldarex.gsiebook.common.Panel;

public final class PanelTouchListener implements View.OnTouchListener {
    /**
     * The offset fields hold a unit direction from ACTION_DOWN until the first later event, then
     * the negated full offset applied to each later event.
     */
    int offsetX;
    int offsetY;
    boolean tracking;

    final Panel panel;

    public PanelTouchListener(Panel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean eventFired = false;

        if (panel.state == PanelState.ANIMATING) {
            return false;
        } else {
            int motionEventAction = motionEvent.getAction();

            if (motionEventAction == MotionEvent.ACTION_DOWN) {
                if (panel.bringsToFront) {
                    panel.bringToFront();
                }

                offsetX = 0;
                offsetY = 0;

                // A GONE content means the panel is closed, so a unit offset points toward the
                // closed position: -1 for position 0 vertically or position 2 horizontally, and 1
                // otherwise.
                if (panel.content.getVisibility() == View.GONE) {
                    if (panel.orientation == 1) {
                        offsetY = panel.position == 0 ? -1 : 1;
                    } else {
                        offsetX = panel.position == 2 ? -1 : 1;
                    }
                }

                tracking = true;
            } else {
                if (tracking) {
                    // On the first event after DOWN, the unit is scaled to the full size and
                    // stored as the panel's scroll. Later events are then shifted by the opposite
                    // amount. At position 2 with width 300, scrollX becomes -300 and events move
                    // by +300.
                    offsetX = offsetX * panel.contentWidth;
                    offsetY = offsetY * panel.contentHeight;
                    panel.scroll.scrollX = offsetX;
                    panel.scroll.scrollY = offsetY;
                    tracking = false;
                    offsetX = -offsetX;
                    offsetY = -offsetY;
                }
                motionEvent.offsetLocation(offsetX, offsetY);
            }

            boolean handleFlingResult = panel.gestureDetector.onTouchEvent(motionEvent);
            // The animation is posted only for an ACTION_UP that the gesture detector did not
            // consume.
            if (handleFlingResult || motionEventAction != MotionEvent.ACTION_UP) {
                // Do nothing
            } else {
                panel.post(panel.animationRunnable);
            }
        }

        // Returns false in every path, so the touch is not reported as consumed.
        return eventFired;
    }
}
