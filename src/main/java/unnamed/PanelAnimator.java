/*
 * Animates a Panel open or closed. It chooses the direction, the start and end offsets along the
 * panel's axis, and the duration from the panel's state. TRACKING starts from the dragged position
 * and may reverse direction, while FLYING starts from the fling position. A zero duration finishes
 * the change at once, with the same steps PanelAnimationListener runs at the end. Otherwise a
 * TranslateAnimation runs with the panel's listener attached.
 */
package unnamed;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.beldarex.gsiebook.common.Panel;

/**
 * Runnable that animates the panel open or closed.
 */
public final class PanelAnimator implements Runnable {
    final Panel panel;

    public PanelAnimator(Panel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        int dx, dy;
        int fromX = 0, toX = 0;
        int fromY = 0, toY = 0;
        int duration;

        // Determine whether the panel is opening or closing, if needed
        if (panel.state == PanelState.FLYING) {
            // For a fling, direction comes from position and velocity. Position 0 with velocity
            // 300 gives true XOR true, which is false, so the panel opens. Position 1 with the
            // same velocity gives true, so it closes.
            panel.closing = (panel.position == 0 || panel.position == 2) ^ panel.velocity > 0;
        }

        // Determine distance for animation based on whether the animation is
        // opening or closing, and on the orientation of the panel
        if (panel.orientation == 1) {
            // Orientation 1 moves vertically by the content height, and position 0 moves in the
            // negative direction.
            dy = panel.contentHeight;
            if (!panel.closing) {
                if (panel.position == 0) dy = -dy;
                toY = 0;
                fromY = dy;
            } else {
                if (panel.position == 0) dy = -dy;
                toY = dy;
                fromY = 0;
            }
            if (panel.state == PanelState.TRACKING) {
                // If the drag ended nearer the start than the target, the direction is flipped and
                // the panel returns to where it started. With height 200 while opening at position
                // 1, fromY is 200 and toY is 0. A trackY of 150 is nearer 200, so the panel
                // animates from 150 back to 200.
                if (Math.abs(panel.trackY - fromY) < Math.abs(panel.trackY - toY)) {
                    panel.closing = !panel.closing;
                    toY = fromY;
                }
                fromY = (int) panel.trackY;
            } else if (panel.state == PanelState.FLYING) {
                fromY = (int) panel.trackY;
            }
            if (panel.state == PanelState.FLYING && panel.linearFlying) {
                // A linear fling lasts distance divided by velocity, in milliseconds, with at
                // least 20. For example, 300 px at 1500 px/s gives 200 ms.
                duration = Math.max((int) (Math.abs((toY - fromY) / panel.velocity) * 1000.0F), 20);
            } else {
                // Otherwise the duration scales with the share of the full height travelled, using
                // integer arithmetic. A duration of 400 over half the height gives 200.
                duration = panel.duration * Math.abs(toY - fromY) / panel.contentHeight;
            }
        } else {
            // The horizontal case mirrors the vertical one, using content width, and position 2
            // moves in the negative direction.
            dx = panel.contentWidth;
            if (!panel.closing) {
                if (panel.position == 2) {
                    dx = -dx;
                }

                toX = 0;
                fromX = dx;
            } else {
                if (panel.position == 2) dx = -dx;
                toX = dx;
                fromX = 0;
            }
            if (panel.state == PanelState.TRACKING) {
                if (Math.abs(panel.trackX - fromX) < Math.abs(panel.trackX - toX)) {
                    panel.closing = !panel.closing;
                    toX = fromX;
                }
                fromX = (int) panel.trackX;
            } else if (panel.state == PanelState.FLYING) {
                fromX = (int) panel.trackX;
            } 
            if (panel.state == PanelState.FLYING && panel.linearFlying) {
                duration = Math.max((int) (Math.abs((toX - fromX) / panel.velocity) * 1000.0F), 20);
            } else {
                duration = panel.duration * Math.abs(toX - fromX) / panel.contentWidth;
            }
        }

        // The tracking offsets have been used as start points and are reset for the next gesture.
        panel.trackY = panel.trackX = 0;

        // Check for nil animation to avoid instantiating TranslateAnimation...
        if (duration == 0) {
            panel.state = PanelState.READY;
            if (panel.closing) {
                panel.content.setVisibility(View.GONE);
            }
            Panel.finishChange(panel);
        } else {
            TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
            anim.setDuration(duration);
            anim.setAnimationListener(panel.animationListener);
            // Flings move linearly when linear flying is enabled
            if (panel.state == PanelState.FLYING && panel.linearFlying) {
                anim.setInterpolator(new LinearInterpolator());
            } else if (panel.interpolator != null) {
                anim.setInterpolator(panel.interpolator);
            }
            panel.startAnimation(anim);
        }
    }
}
