/*
 * Records the media player's latest buffering percentage, from 0 to 100, on the video view.
 */
package unnamed;

import android.media.MediaPlayer;

import com.beldarex.gsiebook.CustomVideoView;

public final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final CustomVideoView view;

    public VideoBufferingListener(CustomVideoView view) {
        this.view = view;
    }

    // called when data is being buffered
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercent = percent;
    }
}
