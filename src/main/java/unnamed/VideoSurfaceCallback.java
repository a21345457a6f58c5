/*
 * Ties the video view's player to its drawing surface. When the surface is created, it stores the
 * holder and opens the video; when the surface changes, it resumes a pending seek and playback
 * once the surface matches the video; and when the surface is destroyed, it hides the controller
 * and releases the player.
 */
package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.beldarex.gsiebook.CustomMediaController;
import com.beldarex.gsiebook.CustomVideoView;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final CustomVideoView view;

    public VideoSurfaceCallback(CustomVideoView view) {
        this.view = view;
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        view.surfaceWidth = width;
        view.surfaceHeight = height;
        // Resuming waits for a prepared player and a surface exactly the size of the video, the
        // same condition on which VideoPreparedListener returns early.
        if ((view.mediaPlayer == null) || (!view.prepared)
                || (view.videoWidth != width) || (view.videoHeight != height)) {
            // unsuitable state
            return;
        }

        // we are ok, resume
        if (view.pendingSeek != 0) {
            view.mediaPlayer.seekTo(view.pendingSeek);
            view.pendingSeek = 0;
        }

        // Playback resumes unless the view is paused, as it is after completion.
        if (!view.paused) {
            // start playback
            view.paused = false;
            if ((view.mediaPlayer != null) && view.prepared) {
                view.mediaPlayer.start();
                view.startWhenReady = false;
            } else {
                view.startWhenReady = true;
            }
        }

        if (view.mediaController != null) {
            view.mediaController.show(3000);
        }
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before openVideo, so it is already set during that call.
        view.surfaceHolder = holder;
        view.openVideo();
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;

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

        if (view.mediaPlayer != null) {
            view.mediaPlayer.reset();
            view.mediaPlayer.release();
            // Setting the field to null makes the null checks in this class and in the other
            // listeners skip the released player.
            view.mediaPlayer = null;
        }
    }
}
