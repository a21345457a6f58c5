/*
 * Only IME_ACTION_SEARCH is mapped. performClick runs whatever click listener the search button
 * has, and also plays its click sound and sends its accessibility event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obderex.gsiepub.FindResultActivity;

/**
 * Makes the keyboard's search action run the same code as tapping the search button.
 */
public final class SearchKeyActionListener implements TextView.OnEditorActionListener {

	final FindResultActivity activity;

	public SearchKeyActionListener(FindResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.searchButton.performClick();
		}
		// Not consumed, so the default editor handling still runs.
		return false;
	}
}
