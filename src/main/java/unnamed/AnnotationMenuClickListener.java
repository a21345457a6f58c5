package unnamed;

import android.util.SparseBooleanArray;
import android.view.View;

import com.beldarex.gsiebook.DetailActivity;
import com.beldarex.gsiebook.R;

/**
 * Switches the detail list into annotation mode. It mirrors HighlightMenuClickListener except for
 * the title, empty text, mode value and the list it loads.
 */
public final class AnnotationMenuClickListener implements View.OnClickListener
{
    final DetailActivity activity;

    public AnnotationMenuClickListener(DetailActivity a)
    {
        this.activity = a;
    }
    @Override
    public final void onClick(View arg)
    {
        DetailActivity act = this.activity;
        act.titleView.setText(R.string.GSI_MENU_ANNOTE_TITLE);
        // Leaves check mode and clears the selection, so rows ticked in the previous mode don't
        // carry over.
        act.adapter.selectionMode = false;
        SparseBooleanArray checkedPositions = act.adapter.checkedItems;
        checkedPositions.clear();
        act.adapter.checkedItems = checkedPositions;
        act.titleRightButton.setVisibility(View.VISIBLE);
        act.emptyView.setText(R.string.GSI_NO_ANNOTE);
        act.mode = 2;
        act.annotationList = act.dbHelper.getAnnotationList(act.bookId);
        // The list is replaced before notifyDataSetChanged at the end, so the redraw shows
        // annotations only.
        act.adapter.setItems(act.annotationList);
        act.tocButton.setBackgroundResource(R.drawable.gsi_button10_btn);
        act.bookmarkButton.setBackgroundResource(R.drawable.gsi_button11_btn);
        act.markerButton.setBackgroundResource(R.drawable.gsi_button12_btn);
        act.annotationButton.setBackgroundResource(R.drawable.gsi_button13_btn);
        act.adapter.notifyDataSetChanged();
    }
}
