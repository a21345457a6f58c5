/*
 * Logs a playback error with its what and extra codes, hides the attached media controller, and
 * then gives the view's own error listener a chance to respond.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.CustomMediaController;
import com.beldarex.gsiebook.CustomVideoView;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final CustomVideoView view;

    public VideoErrorListener(CustomVideoView view) {
        this.view = view;
    }

    // called if error occurs during video playback
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(view.logTag, "Error: " + what + "," + extra);

        if (view.mediaController != null) {
            // hide the controller
            CustomMediaController controller = view.mediaController;
            // Hiding needs both an anchor view and a shown controller; otherwise the controller is
            // left as it is.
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

        if ((view.errorListener != null)
                && (view.errorListener.onError(view.mediaPlayer, what, extra))) {
            return true;
        }

        // Both paths return true, which marks the error as handled, so under MediaPlayer's
        // contract the completion listener is not called for this error.
        return true;
    }
}
