/*
 * Click handler for the cover's music button that toggles playback while activity.playing is false
 * and does nothing otherwise. On first use it points a media player at a local HTTP address for
 * the current audio track. It then starts or pauses the player, switching the icon and the
 * progress updates to match.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.beldarex.gsiebook.BookCoverActivity;

public final class BookCoverPlayClickListener implements View.OnClickListener {

	final BookCoverActivity activity;
	
	public BookCoverPlayClickListener(BookCoverActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.playing) {
       	 if (BookCoverActivity.getMediaPlayer(activity) == null) {
                // 来源类型为1时请求带.wifi后缀的文件
                if(BookCoverActivity.getSourceType(activity) == 1) {
               	 BookCoverActivity.setMusicUri(activity, Uri.parse("http://127.0.0.1:" + ServerConfig.port + "/" + Uri.encode(BookCoverActivity.getFilePath(activity).substring(1) + "." + activity.musicIndex
                            + ".wifi")));
                } else {
               	 BookCoverActivity.setMusicUri(activity, Uri.parse("http://127.0.0.1:" + ServerConfig.port + "/" + Uri.encode(BookCoverActivity.getFilePath(activity).substring(1) + "." + activity.musicIndex)));
                }
       	 	 	 BookCoverActivity.playMusic(activity, BookCoverActivity.getMusicUri(activity));
            }
       	 // playMusic must leave a non-null player here, or isPlaying throws.
       	 if (BookCoverActivity.getMediaPlayer(activity).isPlaying()) {
       		 activity.stopPlayback();
       		 activity.handler.removeCallbacks(
       				 activity.progressUpdater);
       		 activity.musicIcon.setImageBitmap(BookCoverActivity.getPlayIcon());
       	 } else {
       		BookCoverActivity.getMediaPlayer(activity).start();
          	 	activity.handler.post(activity.progressUpdater);
          	 	activity.musicIcon.setImageBitmap(BookCoverActivity.getPauseIcon());
          	 	activity.seekBar.setVisibility(View.VISIBLE);
       	 }
        }
	}
}
