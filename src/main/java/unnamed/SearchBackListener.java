/*
 * All the exit logic lives in the activity's finishWithResult; this listener only forwards the
 * click to it.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.FindResultActivity;

/**
 * The back button of the find result screen leaves it as the Back key does.
 */
public final class SearchBackListener implements View.OnClickListener {

	final FindResultActivity activity;

	public SearchBackListener(FindResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishWithResult();
	}
}
