/*
 * Click handler that leaves folder selection: it sets the shelf activity to mode 1 and turns
 * selection mode off (0) on each page adapter that has already been built.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

/**
 * Returns the shelf to mode 1 and clears selection mode on both pages.
 */
public final class CancelFolderModeListener implements android.view.View.OnClickListener {

	final BookShelfPagerActivity activity;

	public CancelFolderModeListener(BookShelfPagerActivity bookshelfpageractivity) {
		activity = bookshelfpageractivity;
	}

	@Override
	public final void onClick(View view) {
		activity.setMode(1);
		ShelfPagerAdapter shelfpageradapter = activity.pagerAdapter;
		// The bound 2 matches the pager's page count. Pages not yet built have no adapter and are
		// skipped.
		for (int i = 0; i < 2; i++)
			if (shelfpageradapter.listAdapters[i] != null)
				shelfpageradapter.listAdapters[i].setSelectionMode(0);
	}
}
