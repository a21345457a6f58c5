/*
 * At the end of playback, marks the video view paused, hides its media controller if one is
 * attached and shown, and passes the event on to the view's own completion listener if one is set.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.CustomMediaController;
import com.beldarex.gsiebook.CustomVideoView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final CustomVideoView view;

    public VideoCompletionListener(CustomVideoView view) {
        this.view = view;
    }

    // called when media channel end of stream is reached
    public final void onCompletion(MediaPlayer mp) {
        // Setting paused keeps VideoSurfaceCallback.surfaceChanged from restarting playback if the
        // surface changes afterwards.
        view.paused = true;

        if (view.mediaController != null) {
            // hide the controller
            CustomMediaController controller = view.mediaController;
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

        if (view.completionListener != null) {
            // The view's stored player is passed on here, not the mp argument.
            view.completionListener.onCompletion(view.mediaPlayer);
        }
    }
}
