/*
 * Holds only the shelf activity it was built with and ignores which view was clicked, so one
 * instance can serve several views.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

/**
 * Switches the shelf activity into mode 2 on click.
 */
public final class EnterFolderModeListener implements android.view.View.OnClickListener {

	final BookShelfPagerActivity activity;

	public EnterFolderModeListener(BookShelfPagerActivity bookshelfpageractivity) {
		activity = bookshelfpageractivity;
	}

	@Override
	public final void onClick(View view) {
		// The mode number is interpreted by setMode.
		activity.setMode(2);
	}
}
