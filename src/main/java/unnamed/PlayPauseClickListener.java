/*
 * Toggles the activity's media player between playing and paused, records the new state in
 * playing, refreshes the controls and swaps the play button's background to match; with no player
 * the click does nothing.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;

public final class PlayPauseClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public PlayPauseClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.mediaPlayer != null) {
			if (activity.mediaPlayer.isPlaying()) {
				activity.mediaPlayer.pause();
				activity.playing = false;
			} else {
				activity.mediaPlayer.start();
				activity.playing = true;
			}
			activity.refreshControls();
			// The button image follows what the player reports after refreshControls, not the
			// playing flag set above.
			if (activity.mediaPlayer != null
					&& activity.mediaPlayer.isPlaying()) {
				activity.playButton
						.setBackgroundResource(R.drawable.gsi_button43_btn);
			} else {
				activity.playButton
						.setBackgroundResource(R.drawable.gsi_button45_btn);
			}
		}
	}
}
