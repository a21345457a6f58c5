/*
 * Click handler for the bookmark tab of TOCActivity: selects tab 1, shows the activity's right
 * button and reloads the tab's content.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.TOCActivity;

public final class BookmarkTabClickListener implements View.OnClickListener {
	final TOCActivity activity;
	public BookmarkTabClickListener(
			final TOCActivity activity){
		this.activity = activity; 
	}
	/**
	 * Tabs 1 to 3 show the right button; the tab is set before loadTab runs.
	 */
	public final void onClick(View view){
		activity.setTab(1);
		activity.rightButton.setVisibility(View.VISIBLE);
		activity.loadTab();
	}
}
