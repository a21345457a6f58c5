/*
 * Switches the DetailActivity list to annotations when clicked. It sets the title and empty-list
 * text, clears any selection, sets mode 2, loads the book's annotations from dbHelper and
 * refreshes the adapter.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.DetailActivity;
import com.beldarex.gsiebook.R;

public final class AnnotationMenuClickListener implements View.OnClickListener
{
    final DetailActivity activity;

    public AnnotationMenuClickListener(DetailActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view)
    {
        activity.titleView.setText(R.string.GSI_MENU_ANNOTE_TITLE);
        // Selection mode and checked items are reset so that checks made in another list do not
        // carry over to the annotation list.
        activity.adapter.selectionMode = false;
        activity.adapter.checkedItems.clear();
        activity.titleRightButton.setVisibility(View.VISIBLE);
        activity.emptyView.setText(R.string.GSI_NO_ANNOTE);
        activity.mode = 2;
        activity.annotationList = activity.dbHelper.getAnnotationList(activity.bookId);
        activity.adapter.setItems(activity.annotationList);
        // All four tab buttons get their base backgrounds again.
        activity.tocButton.setBackgroundResource(R.drawable.gsi_button10_btn);
        activity.bookmarkButton.setBackgroundResource(R.drawable.gsi_button11_btn);
        activity.markerButton.setBackgroundResource(R.drawable.gsi_button12_btn);
        activity.annotationButton.setBackgroundResource(R.drawable.gsi_button13_btn);
        // The refresh runs last, after setItems and the other UI changes.
        activity.adapter.notifyDataSetChanged();
    }
}
