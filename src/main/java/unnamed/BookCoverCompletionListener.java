/*
 * Resets the book cover's audio controls when playback reaches its end: it stops the repeating
 * progress updates, swaps the icon back to play and hides the seek bar.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.BookCoverActivity;

public final class BookCoverCompletionListener implements MediaPlayer.OnCompletionListener {
    final BookCoverActivity activity;

    public BookCoverCompletionListener(BookCoverActivity activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer mp) {
        Log.d("mediaPlayer", "onCompletion");
        // Removing the posted updater ends the one-second loop that BookCoverProgressRunnable
        // keeps rescheduling.
        activity.handler.removeCallbacks(activity.progressUpdater);
        activity.musicIcon.setImageBitmap(BookCoverActivity.getPlayIcon());
        activity.seekBar.setVisibility(View.GONE);
    }
}
