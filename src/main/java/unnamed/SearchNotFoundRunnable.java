/*
 * Posted by SearchTask when no page matches: it shows a not-found toast, leaves find mode and
 * hides the find panel.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;

final class SearchNotFoundRunnable implements Runnable {
	final SearchTask searchTask;

	SearchNotFoundRunnable(SearchTask searchTask) {
		this.searchTask = searchTask;
	}

	@Override
	public final void run() {
		// Runs on the UI thread: shows the toast and clears find state as CloseFindPanelClickListener
		// does.
		Toast.makeText(searchTask.activity.getApplicationContext(),
				R.string.GSI_SEARCH_NOT_FOUND, Toast.LENGTH_SHORT).show();
		RendererActivity activity = searchTask.activity;
		if (activity.pageView != null) {
			activity.pageView.setFindMode(false);
		}
		// With both fields null, the next SearchTask starts from lastPage instead of continuing
		// from an old match.
		activity.searchResult = null;
		activity.searchPage = null;
		activity.findPanel.setVisibility(View.GONE);
	}
}
