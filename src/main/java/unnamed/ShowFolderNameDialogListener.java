/*
 * Click listener that asks the shelf activity for managed dialog 1. Android builds that dialog
 * through the activity's onCreateDialog on the first show and reuses it on later shows.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

/**
 * Shows the shelf activity's managed dialog with id 1.
 */
public final class ShowFolderNameDialogListener implements android.view.View.OnClickListener {

	final BookShelfPagerActivity activity;

	public ShowFolderNameDialogListener(BookShelfPagerActivity bookshelfpageractivity) {
		activity = bookshelfpageractivity;
	}

	@Override
	public final void onClick(View view) {
		// The id must match a dialog the activity creates for id 1.
		activity.showDialog(1);
	}
}
