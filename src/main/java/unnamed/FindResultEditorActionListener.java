/*
 * Lets the keyboard's search action fire the search button's click handler, so both start a search
 * through the same path.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.beldarex.gsiebook.FindResultActivity;

public final class FindResultEditorActionListener implements TextView.OnEditorActionListener
{
    final FindResultActivity activity;

    public FindResultEditorActionListener(FindResultActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
    	if(actionId == EditorInfo.IME_ACTION_SEARCH) {
    		this.activity.searchButton.performClick();
    	}
    	// Returning false leaves the action unconsumed, so the editor's default handling still
    	// runs.
    	return false;
    }
}
