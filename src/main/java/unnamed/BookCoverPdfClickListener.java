/*
 * Click handler that stops the cover's audio and opens the book in RendererActivity. It passes
 * along the book's details from the intent that started the cover screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.beldarex.gsiebook.BookCoverActivity;
import com.beldarex.gsiebook.RendererActivity;

public final class BookCoverPdfClickListener implements View.OnClickListener {

	final BookCoverActivity activity;
	
	public BookCoverPdfClickListener(BookCoverActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.stopPlayback();
        // Removing the pending progressUpdater stops further progress refreshes once playback has
        // been stopped.
        activity.handler.removeCallbacks(
                activity.progressUpdater);
        Uri intentUri = Uri.parse("pdf://" + BookCoverActivity.getFilePath(activity) );
        Intent intent = new Intent();
        // Each extra is copied from the cover's own intent; missing booleans become false, the
        // missing int becomes 0 and missing strings stay null.
        intent.putExtra("book_bOtherContent", activity.getIntent()
                .getBooleanExtra("book_bOtherContent", false));
        intent.putExtra("syncLastPage", activity.getIntent()
                .getBooleanExtra("syncLastPage", false));
        intent.putExtra("content_id", activity.getIntent()
                .getStringExtra("content_id"));
        intent.putExtra("p12", activity.getIntent().getStringExtra("p12"));
        intent.putExtra("isSample", activity.getIntent().getStringExtra("isSample"));
        
        intent.putExtra("book_title", activity.getIntent().getStringExtra("book_title"));
        intent.putExtra("book_authors", activity.getIntent().getStringExtra("book_authors"));
        intent.putExtra("book_publisher", activity.getIntent().getStringExtra("book_publisher"));

        intent.putExtra("book_vertical", activity.getIntent()
                .getBooleanExtra("book_vertical", false));
        intent.putExtra("book_token", activity.getIntent()
                .getStringExtra("book_token"));
        intent.putExtra("book_bWifiContent", activity.getIntent()
                .getIntExtra("book_bWifiContent", 0));
        intent.setClass(activity, RendererActivity.class);
        intent.setData(intentUri);
        activity.startActivity(intent);
	}
}
