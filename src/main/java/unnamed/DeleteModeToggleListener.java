/*
 * Click handler that flips the shelf activity between mode 1 and mode 3 by reading activity.mode
 * and calling setMode.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

/**
 * Toggle button handler for the shelf activity's current mode.
 */
public final class DeleteModeToggleListener implements android.view.View.OnClickListener {
	final BookShelfPagerActivity activity;

	public DeleteModeToggleListener(BookShelfPagerActivity bookshelfpageractivity) {
		activity = bookshelfpageractivity;
	}

	@Override
	public final void onClick(View view) {
		// Switches between mode 1 and mode 3; other modes are left unchanged
		switch (activity.mode) {
			// Any mode other than 1 or 3 makes this click do nothing.
			case 1:
				activity.setMode(3);
				break;
			case 3:
				activity.setMode(1);
				break;
		}
	}
}
