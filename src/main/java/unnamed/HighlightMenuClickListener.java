package unnamed;

import android.util.SparseBooleanArray;
import android.view.View;

import com.beldarex.gsiebook.DetailActivity;
import com.beldarex.gsiebook.R;

/**
 * Switches the detail list into highlight mode. It mirrors AnnotationMenuClickListener except for
 * the title, empty text, mode value and the list it loads.
 */
public final class HighlightMenuClickListener implements View.OnClickListener
{
    final DetailActivity activity;

    public HighlightMenuClickListener(DetailActivity a)
    {
        this.activity = a;
    }
    @Override
    public final void onClick(View arg)
    {
        DetailActivity act = this.activity;
        act.titleView.setText(R.string.GSI_MENU_HIGHLIGHT_TITLE);
        // Leaves check mode and clears the selection, so rows ticked in the previous mode don't
        // carry over.
        act.adapter.selectionMode = false;
        SparseBooleanArray checkedPositions = act.adapter.checkedItems;
        checkedPositions.clear();
        act.adapter.checkedItems = checkedPositions;
        act.titleRightButton.setVisibility(View.VISIBLE);
        act.emptyView.setText(R.string.GSI_NO_HIGHTLIGHT);
        act.mode = 3;
        act.markList = act.dbHelper.getMarkList(act.bookId, false);
        // The list is replaced before notifyDataSetChanged at the end, so the redraw shows
        // highlights only.
        act.adapter.setItems(act.markList);
        act.tocButton.setBackgroundResource(R.drawable.gsi_button10_btn);
        act.bookmarkButton.setBackgroundResource(R.drawable.gsi_button11_btn);
        act.markerButton.setBackgroundResource(R.drawable.gsi_button12_btn);
        act.annotationButton.setBackgroundResource(R.drawable.gsi_button13_btn);
        act.adapter.notifyDataSetChanged();
    }
}
