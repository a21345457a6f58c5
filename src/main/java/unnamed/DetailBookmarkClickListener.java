/*
 * Switches the detail screen to its bookmark list: it leaves selection mode, reloads the bookmarks
 * for the current book, and highlights the bookmark tab while resetting the other three tab
 * backgrounds.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.DetailActivity;
import com.beldarex.gsiebook.R;

public final class DetailBookmarkClickListener implements View.OnClickListener {
    final DetailActivity activity;

    public DetailBookmarkClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.titleView.setText(R.string.GSI_MENU_BOOKMARK_TITLE);
        activity.adapter.selectionMode = false;
        // Clearing the checked items along with selection mode keeps stale checks from the
        // previous list off the new items.
        activity.adapter.checkedItems.clear();
        activity.titleRightButton.setVisibility(View.VISIBLE);
        activity.emptyView.setText(R.string.GSI_NO_BOOKMARK);
        activity.mode = 1;
        activity.bookmarkList = activity.dbHelper.getBookmarks(activity.bookId, activity, activity.bookTitle);
        activity.adapter.setItems(activity.bookmarkList);

        activity.tocButton.setBackgroundResource(R.drawable.gsi_button10_btn);
        activity.bookmarkButton.setBackgroundResource(R.drawable.gsi_button11_btn);
        activity.markerButton.setBackgroundResource(R.drawable.gsi_button12_btn);
        activity.annotationButton.setBackgroundResource(R.drawable.gsi_button13_btn);

        // This is called last so the list redraws once, after both the items and the empty-view
        // text have changed.
        activity.adapter.notifyDataSetChanged();
    }
}
