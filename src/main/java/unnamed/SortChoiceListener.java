/*
 * Dialog choice listener that turns the picked sort option into a sort mode, hands it to the pager
 * adapter, which stores it, and returns the activity to mode 1.
 */
package unnamed;

import android.content.DialogInterface;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

public final class SortChoiceListener implements android.content.DialogInterface.OnClickListener {

    final BookShelfPagerActivity activity;

    public SortChoiceListener(BookShelfPagerActivity bookshelfpageractivity) {
        activity = bookshelfpageractivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Maps the chosen list position to the stored sort mode
        int sortMode;
        // Example: position 1 maps to mode 5 and position 2 to 2; any position outside 0 to 4
        // gives mode 0. List order and mode numbers differ, so reordering the dialog items needs
        // this table changed too.
        switch (i) {
            case 0:
                sortMode = 1;
                break;
            case 1:
                sortMode = 5;
                break;
            case 2:
                sortMode = 2;
                break;
            case 3:
                sortMode = 3;
                break;
            case 4:
                sortMode = 4;
                break;
            default:
                sortMode = 0;
                break;
        }
        activity.pagerAdapter.setSortMode(sortMode);
        activity.setMode(1);
    }
}
