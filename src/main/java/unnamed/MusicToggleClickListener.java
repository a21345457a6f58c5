/*
 * Toggles background music and keeps three things in step: the player, the viewer's bgMusicEnabled
 * flag and a stored preference. The music button's image is then picked from whether the player is
 * actually playing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.GSiEpubViewer;

public final class MusicToggleClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public MusicToggleClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {

		// Without a player there is nothing to toggle, so neither the flag, the preference nor the
		// button changes.
		if (viewer.mediaPlayer == null) return;  //return if null
		
		if (viewer.mediaPlayer.isPlaying())
        {
			viewer.mediaPlayer.pause();
			viewer.bgMusicEnabled = false;
        }
        else
        {
        	viewer.mediaPlayer.start();   
        	viewer.bgMusicEnabled = true;
        }
        
        // commit() writes synchronously, so the "bgMusicState_epub" flag is on disk before the
        // button is updated.
        viewer.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putBoolean("bgMusicState_epub", viewer.bgMusicEnabled).commit();
        
        //change the music button based on whether the music is playing or not
        if(viewer.mediaPlayer == null || !viewer.mediaPlayer.isPlaying())
        {
        	// gsi_button45 stands for not playing and gsi_button43 for playing, as read back from
        	// isPlaying.
        	viewer.musicButton.setBackgroundResource(R.drawable.gsi_button45_btn);
        }
        else
        {
        	viewer.musicButton.setBackgroundResource(R.drawable.gsi_button43_btn);
        }	
	}
}
