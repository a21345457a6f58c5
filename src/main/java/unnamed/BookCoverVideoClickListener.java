package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.beldarex.gsiebook.BookCoverActivity;
import com.beldarex.gsiebook.Videobook;

public final class BookCoverVideoClickListener implements View.OnClickListener {

	final BookCoverActivity activity;
	
	public BookCoverVideoClickListener(BookCoverActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.stopPlayback();
        activity.handler.removeCallbacks(
                activity.progressUpdater);
        Uri intentUri = Uri.parse("gvibook://" + BookCoverActivity.getFilePath(activity) 
        		+ "." + activity.movieIndex);
        Intent intent = new Intent();
        intent.putExtra("book_bOtherContent", activity.getIntent()
                .getBooleanExtra("book_bOtherContent", false));
        // A missing book_bWifiContent extra is passed on as 0, and a missing book_bOtherContent as
        // false.
        intent.putExtra("book_bWifiContent", activity.getIntent()
                .getIntExtra("book_bWifiContent", 0));
        intent.setClass(activity, Videobook.class);
        intent.setData(intentUri);
        activity.startActivity(intent);
	}
}
