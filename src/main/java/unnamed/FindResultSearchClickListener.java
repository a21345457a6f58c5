/*
 * Starts a new search on click. It hides the keyboard and, for non-blank input, clears old
 * results, starts SearchService at position 0 and shows a searching status; blank input only shows
 * a hint toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.beldarex.gsiebook.FindResultActivity;
import com.beldarex.gsiebook.R;

public final class FindResultSearchClickListener implements View.OnClickListener
{
    final FindResultActivity activity;

    public FindResultSearchClickListener(FindResultActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view)
    {
    	this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), 0);
        // Whitespace-only input counts as empty, but the untrimmed text is what gets searched.
        if (activity.searchEdit.getText().toString().trim().length() > 0) {
            // The button is made unclickable here, and this listener never re-enables it.
            activity.searchButton.setClickable(false);
            activity.searchText = activity.searchEdit.getText().toString();
            activity.resultList.clear();
            SearchService.getInstance().startSearch(activity.searchText, 0);
            activity.statusText.setText(R.string.GSI_SEARCHING);
            // searching is set false and copied into the adapter's showFindMore, so that flag is
            // off while results are rebuilt.
            activity.searching = false;
            activity.resultAdapter.showFindMore = activity.searching;
            activity.resultAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.GSI_SEARCH_NOTEXT_HINT), Toast.LENGTH_SHORT).show();
        }
    }
}
