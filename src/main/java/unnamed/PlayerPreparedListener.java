/*
 * Handles the activity's media player finishing preparation: it starts playback when autoPlay is
 * set, then shows one play-button background while playing and another otherwise.
 */
package unnamed;

import android.media.MediaPlayer;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final RendererActivity activity;

    public PlayerPreparedListener(RendererActivity activity)
    {
    	this.activity = activity;
    }

	@Override
	public final void onPrepared(MediaPlayer mplayer) {
		
		if(activity.autoPlay)
			activity.mediaPlayer.start();
        // Checked after the optional start, so the button shows the player's actual state.
        if(activity.mediaPlayer != null && activity.mediaPlayer.isPlaying())
        	activity.playButton.setBackgroundResource(R.drawable.gsi_button43_btn);
        else
        	activity.playButton.setBackgroundResource(R.drawable.gsi_button45_btn);
	}

}
