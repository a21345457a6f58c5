/*
 * Click listener that asks the shelf activity for managed dialog 0. The activity's onCreateDialog
 * must build that dialog the first time; Android keeps it for later shows.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

/**
 * Shows the shelf activity's managed dialog with id 0.
 */
public final class ShowSortDialogListener implements android.view.View.OnClickListener {

	final BookShelfPagerActivity activity;

	public ShowSortDialogListener(BookShelfPagerActivity bookshelfpageractivity) {
		activity = bookshelfpageractivity;
	}

	@Override
	public final void onClick(View view) {
		// The id must match a dialog the activity creates for id 0.
		activity.showDialog(0);
	}
}
