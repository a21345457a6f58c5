package unnamed;

import android.view.View;
import android.widget.Toast;

import com.beldarex.gsiebook.FindResultActivity;
import com.beldarex.gsiebook.R;

/**
 * Starts a new search from the text in the search box.
 */
public final class FindResultSearchClickListener implements View.OnClickListener
{
    final FindResultActivity activity;

    public FindResultSearchClickListener(FindResultActivity a)
    {
        this.activity = a;
    }
    @Override
    public final void onClick(View arg)
    {
    	// The keyboard is hidden first so it is gone even when the input is rejected below.
    	this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), 0);
        FindResultActivity act = this.activity;
        // Text that is empty or only whitespace shows a hint instead of searching. The stored
        // search text keeps its spaces.
        if (act.searchEdit.getText().toString().trim().length() > 0) {
            // Blocks repeat taps while this search starts.
            act.searchButton.setClickable(false);
            act.searchText = act.searchEdit.getText().toString();
            // Old results are cleared before the search starts, so they never mix with new ones.
            // The search starts at offset 0.
            act.resultList.clear();
            SearchService.getInstance().startSearch(act.searchText, 0);
            act.statusText.setText(R.string.GSI_SEARCHING);
            act.searching = false;
            act.resultAdapter.showFindMore = act.searching;
            act.resultAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(act.getApplicationContext(), act.getString(R.string.GSI_SEARCH_NOTEXT_HINT), Toast.LENGTH_SHORT).show();
        }
    }
}
