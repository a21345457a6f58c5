/*
 * Hides the keyboard, then runs the search through the reader's AnnotationManager and puts a fresh
 * SearchResultAdapter over the hits.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.FindResultActivity;

/**
 * Searches the book for the text in the search box and lists the hits; with none, the list's
 * empty view says so.
 */
public final class SearchBeginListener implements View.OnClickListener {

	final FindResultActivity activity;

	public SearchBeginListener(FindResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchKey.getWindowToken(), 0);
		final String text = activity.searchKey.getText().toString();
		// Blank or whitespace-only text shows a hint toast and leaves the previous results in
		// place.
		if (text.trim().length() == 0) {
			Toast.makeText(activity, R.string.GSI_SEARCH_NOTEXT_HINT, Toast.LENGTH_SHORT).show();
			return;
		}
		final AnnotationManager manager = ((ReaderApp) ReaderApp.getInstance()).getModel();
		manager.search(text);
		// The hits are read from the manager right after search returns, and a new adapter is
		// built over them for each search.
		activity.results = manager.getSearchResults();
		activity.adapter = new SearchResultAdapter(activity, activity, activity.results);
		activity.setListAdapter(activity.adapter);
		if (activity.results.isEmpty()) {
			activity.emptyView.setText(R.string.GSI_SEARCH_NOT_FOUND);
		}
	}
}
