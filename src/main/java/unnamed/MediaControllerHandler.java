/*
 * Carries out the media controller's timed work: message 1 hides the controller, and message 2
 * refreshes its progress and reschedules itself about once a second while the controller is shown,
 * the player is playing and no drag is in progress.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.CustomMediaController;

public final class MediaControllerHandler extends Handler {
    final CustomMediaController controller;

    public MediaControllerHandler(CustomMediaController controller) {
        this.controller = controller;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // hide the controller
                if ((controller.anchorView != null) && controller.shown) {
                    try {
                        // Pending progress ticks are dropped first, so none of them fires after
                        // the controller is hidden.
                        controller.handler.removeMessages(2);
                        controller.setVisibility(View.GONE);
                    } catch (IllegalArgumentException e) {
                        Log.w("MediaController", "already removed");
                    }
                    controller.shown = false;
                }
                return;

            case 2:
                int pos = CustomMediaController.updateProgress(controller);
                if ((controller.dragging) || (!controller.shown) || (!controller.player.isPlaying()))
                    break;

                msg = obtainMessage(2);
                // The delay lands the next tick on the next whole second of playback: at position
                // 3250 ms it waits 750 ms.
                sendMessageDelayed(msg, 1000 - pos % 1000);
        }
    }
}
