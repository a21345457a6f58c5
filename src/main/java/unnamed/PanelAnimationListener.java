/*
 * Keeps the Panel's state in step with its animation: ANIMATING from the start and READY at the
 * end. At the end it also hides the content when the panel was closing, then calls
 * Panel.finishChange.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.beldarex.gsiebook.common.Panel;

/**
 * Listener that tracks the panel's open/close animation.
 */
public final class PanelAnimationListener implements Animation.AnimationListener {
    final Panel panel;

    public PanelAnimationListener(Panel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // READY must be set here, because PanelTouchListener ignores touches while the state is
        // ANIMATING.
        panel.state = PanelState.READY;
        if (panel.closing) {
            panel.content.setVisibility(View.GONE);
        }
        Panel.finishChange(panel);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Not used
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        panel.state = PanelState.ANIMATING;
    }
}
