/*
 * Hides the media controller when the user touches down on the view this listener is attached to
 * while the controller is shown, using the same hide steps as the handler's message 1.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.beldarex.gsiebook.CustomMediaController;

public final class MediaControllerTouchListener implements View.OnTouchListener {
    final CustomMediaController controller;

    public MediaControllerTouchListener(CustomMediaController controller) {
        this.controller = controller;
    }

    /**
     * On ACTION_DOWN while shown, hides the controller and cancels its progress ticks (what
     * 2).
     */
    public final boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (controller.shown)) {
            // hide the controller
            if ((controller.anchorView != null) && controller.shown) {
                try {
                    controller.handler.removeMessages(2);
                    controller.setVisibility(View.GONE);
                } catch (IllegalArgumentException e) {
                    Log.w("MediaController", "already removed");
                }
                controller.shown = false;
            }
        }

        // Returning false leaves the event unconsumed, so other handlers can still process the
        // touch.
        return false;
    }
}
