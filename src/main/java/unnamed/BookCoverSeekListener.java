/*
 * Seek bar handler for the cover's audio. It flags activity.seeking while the user drags,
 * refreshes progress when the drag ends, and moves the player as the user changes the position.
 */
package unnamed;

import android.widget.SeekBar;

import com.beldarex.gsiebook.BookCoverActivity;

public final class BookCoverSeekListener implements SeekBar.OnSeekBarChangeListener {

	final BookCoverActivity activity;
	
	public BookCoverSeekListener(BookCoverActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.seeking = false;
        BookCoverActivity.updateProgress(activity);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.seeking = true;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user-made changes seek; progress is passed straight to seekTo and shown against the
		// player's duration as elapsed / total.
		if (fromUser) {
			if (BookCoverActivity.getMediaPlayer(activity) != null) {
				
				long duration = BookCoverActivity.getMediaPlayer(activity).getDuration();
                BookCoverActivity.getMediaPlayer(activity).seekTo(progress);
                if (activity.mediaInfo != null) {
                	activity.mediaInfo.setText(BookCoverActivity.formatTimeOf(activity, progress) + " / "
                			+ BookCoverActivity.formatTimeOf(activity, (int) duration));
                }
			}
			
		}
	}
}
