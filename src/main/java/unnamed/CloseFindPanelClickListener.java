/*
 * Click handler that closes the find panel: it turns find mode off on the page view when there is
 * one, clears the stored search hit and hides the panel.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class CloseFindPanelClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public CloseFindPanelClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Leaves find mode and drops the previous hit, so the next search starts from lastPage.
		if (activity.pageView != null) {
			activity.pageView.setFindMode(false);
		}
		activity.searchResult = null;
		activity.searchPage = null;
		activity.findPanel.setVisibility(View.GONE);
	}
}
