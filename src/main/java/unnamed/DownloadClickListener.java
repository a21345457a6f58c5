/*
 * Click listener that opens DownloadFilesActivity from the bookshelf activity it holds, whichever
 * view was clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;
import com.beldarex.web.download.DownloadFilesActivity;

public final class DownloadClickListener implements android.view.View.OnClickListener {

	final BookShelfPagerActivity activity;

	public DownloadClickListener(BookShelfPagerActivity bookshelfpageractivity) {
		activity = bookshelfpageractivity;
	}

	@Override
	public final void onClick(View view) {
		// The intent carries no extras, so the download screen gets no state from the shelf.
		Intent intent = new Intent(activity, DownloadFilesActivity.class);
		activity.startActivity(intent);
	}
}
