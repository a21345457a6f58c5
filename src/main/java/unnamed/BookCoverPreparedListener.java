/*
 * Starts book cover audio once the player is prepared: it sizes the seek bar to the track, begins
 * the repeating progress updates and restores a saved position if there is one.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.BookCoverActivity;

public final class BookCoverPreparedListener implements MediaPlayer.OnPreparedListener {
    final BookCoverActivity activity;

    public BookCoverPreparedListener(BookCoverActivity activity) {
        this.activity = activity;
    }

    public final void onPrepared(MediaPlayer mp) {
        Log.d("mediaPlayer", "onPrepared");
        // The seek bar's range is set to the duration getDuration reports, in milliseconds.
        activity.seekBar.setMax(mp.getDuration());
        BookCoverActivity.updateProgress(activity);
        mp.start();
        activity.handler.post(activity.progressUpdater);
        activity.musicIcon.setImageBitmap(BookCoverActivity.getPauseIcon());
        activity.seekBar.setVisibility(View.VISIBLE);

        if (BookCoverActivity.getSavedPosition(activity) > 0) {
            mp.seekTo(BookCoverActivity.getSavedPosition(activity));
            // Clearing the saved position after the seek means it is applied to this one
            // preparation only.
            BookCoverActivity.resetSavedPosition(activity);
        }

        activity.playing = false;
    }
}
