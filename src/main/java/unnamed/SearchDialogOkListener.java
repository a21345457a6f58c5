/*
 * OK button of the search input dialog: stores the typed text as the activity's search text and,
 * if it has a non-blank character, resets the find state and starts a forward search, or else
 * shows a hint toast. Either way the options panel closes and the soft keyboard toggles.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;

public final class SearchDialogOkListener implements DialogInterface.OnClickListener {
	final RendererActivity activity;
	final EditText text;
	final InputMethodManager inputManager;

	public SearchDialogOkListener(RendererActivity activity, EditText text,
			InputMethodManager inputManager) {
		this.activity = activity;
		this.text = text;
		this.inputManager = inputManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RendererActivity activity = this.activity;
		activity.searchText = text.getText().toString();
		final String searchText = activity.searchText;
		// Only the trimmed length is tested; the search runs on the untrimmed text, so "  foo " is
		// searched with its spaces.
		if (searchText.trim().length() > 0) {
			Log.d("gsiebook", "findText(" + searchText + ")");
			if (activity.pageView != null) {
				activity.pageView.setFindMode(false);
			}
			activity.searchResult = null;
			activity.searchPage = null;
			activity.searchText = searchText;
			// Mode 1 scans forward, and since searchPage was just cleared, SearchTask starts from
			// the activity's lastPage.
			activity.search(1);
		} else {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.GSI_SEARCH_NOTEXT_HINT),
					Toast.LENGTH_SHORT).show();
		}
		activity.setOptionsShown(false);
		inputManager.toggleSoftInput(
				InputMethodManager.SHOW_IMPLICIT, 0);
	}
}
