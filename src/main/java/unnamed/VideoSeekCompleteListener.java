/*
 * Logs the target of the finished seek and clears the view's seekPending flag, so position reads
 * in VideoPreparedListener use the player's current position again instead of seekTarget.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.beldarex.gsiebook.CustomVideoView;

public final class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final CustomVideoView view;

    public VideoSeekCompleteListener(CustomVideoView view) {
        this.view = view;
    }

    // called when a seek operation completes
    public final void onSeekComplete(MediaPlayer mp) {
        Log.d("Seekto", "Seekto complete:" + String.valueOf(view.seekTarget));
        view.seekPending = false;
    }
}
