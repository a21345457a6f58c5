/*
 * Turns one button into a two-step delete: the first press only enters selection mode with nothing
 * checked, the second walks every checked position and removes the matching record from the
 * activity's store for the current book. The store call is picked by the row's type; outline
 * entries and any other type are never deleted.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.DetailActivity;
import com.beldarex.gsiebook.lib.GSiAnnotation;
import com.beldarex.gsiebook.lib.GSiBookmark;
import com.beldarex.gsiebook.lib.MarkResult;

/**
 * The right title button of the bookmark, note and highlight lists: the first tap turns on
 * selection mode, the next deletes the checked rows from the store and reloads the list.
 */
public final class DetailTitleRightListener implements View.OnClickListener {
	final DetailActivity activity;

	public DetailTitleRightListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DetailAdapter adapter = activity.adapter;
		if (!adapter.selectionMode) {
			adapter.selectionMode = true;
			adapter.checkedItems.clear();
			adapter.notifyDataSetChanged();
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Unchecked or never-touched positions read as false and are passed over.
			if (!adapter.checkedItems.get(i, false)) {
				continue;
			}
			Object item = adapter.getItem(i);
			if (item instanceof GSiBookmark) {
				activity.dbHelper.deleteEntry(activity.bookId, (GSiBookmark) item);
			} else if (item instanceof GSiAnnotation) {
				activity.dbHelper.deleteEntry(activity.bookId, (GSiAnnotation) item);
			} else if (item instanceof MarkResult) {
				activity.dbHelper.removeMarker(activity.bookId, (MarkResult) item);
			}
		}
		// the mode's own button reloads the list and leaves selection mode
		switch (activity.mode) {
		case 1:
			activity.bookmarkButton.performClick();
			break;
		case 2:
			activity.annotationButton.performClick();
			break;
		case 3:
			activity.markerButton.performClick();
			break;
		}
	}
}
