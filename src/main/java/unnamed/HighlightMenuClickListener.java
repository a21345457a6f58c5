/*
 * Switches the DetailActivity list to highlights. It resets the selection, sets mode 3, loads the
 * book's mark list from dbHelper with false as the second argument, restyles the four tab buttons
 * and refreshes the adapter.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.DetailActivity;
import com.beldarex.gsiebook.R;

public final class HighlightMenuClickListener implements View.OnClickListener
{
    final DetailActivity activity;

    public HighlightMenuClickListener(DetailActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view)
    {
        activity.titleView.setText(R.string.GSI_MENU_HIGHLIGHT_TITLE);
        // The selection is cleared before setItems so that positions checked in the previous list
        // do not apply to the marks.
        activity.adapter.selectionMode = false;
        activity.adapter.checkedItems.clear();
        activity.titleRightButton.setVisibility(View.VISIBLE);
        activity.emptyView.setText(R.string.GSI_NO_HIGHTLIGHT);
        activity.mode = 3;
        activity.markList = activity.dbHelper.getMarkList(activity.bookId, false);
        activity.adapter.setItems(activity.markList);
        activity.tocButton.setBackgroundResource(R.drawable.gsi_button10_btn);
        activity.bookmarkButton.setBackgroundResource(R.drawable.gsi_button11_btn);
        activity.markerButton.setBackgroundResource(R.drawable.gsi_button12_btn);
        activity.annotationButton.setBackgroundResource(R.drawable.gsi_button13_btn);
        activity.adapter.notifyDataSetChanged();
    }
}
