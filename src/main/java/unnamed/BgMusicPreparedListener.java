package unnamed;

import android.media.MediaPlayer;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.GSiEpubViewer;

public final class BgMusicPreparedListener implements MediaPlayer.OnPreparedListener {

	final GSiEpubViewer viewer;
	
	public BgMusicPreparedListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {  //start the music if enabled
		// Playback starts only if enabled. The button then follows the player's real state, which
		// covers both outcomes.
		if(viewer.bgMusicEnabled) 
		{
			viewer.mediaPlayer.start();
			}
		
		//change the music button based on whether the music is playing or not
        if(viewer.mediaPlayer == null || !viewer.mediaPlayer.isPlaying())
        {
        	viewer.musicButton.setBackgroundResource(R.drawable.gsi_button45_btn);
        }
        else
        {
        	viewer.musicButton.setBackgroundResource(R.drawable.gsi_button43_btn);
        }    
	}
}
