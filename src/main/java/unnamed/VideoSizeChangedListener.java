/*
 * Keeps the video view's surface buffer sized to the video: it reads the size from the player and
 * calls setFixedSize only when the width or height has actually changed.
 */
package unnamed;

import android.media.MediaPlayer;

import com.beldarex.gsiebook.CustomVideoView;

public final class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final CustomVideoView view;

    public VideoSizeChangedListener(CustomVideoView view) {
        this.view = view;
    }

    // called when MediaPlayer detects change in video size
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The player's getters are used here in place of the width and height parameters.
        int newWidth = mp.getVideoWidth();
        int newHeight = mp.getVideoHeight();

        if ((newWidth != view.videoWidth) || (newHeight != view.videoHeight)) {
            view.videoWidth = newWidth;
            view.videoHeight = newHeight;

            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
        }
    }
}
