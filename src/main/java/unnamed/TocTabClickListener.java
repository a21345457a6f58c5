/*
 * Click listener for the first tab of the contents screen.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.TOCActivity;

public final class TocTabClickListener implements View.OnClickListener {
	final TOCActivity activity;
	public TocTabClickListener(
			final TOCActivity activity){
		this.activity = activity; 
	}
	/**
	 * Tab 0 hides the right button, which tabs 1 to 3 show; the tab is set before loadTab runs.
	 */
	public final void onClick(View view){
		activity.setTab(0);
		// INVISIBLE, not GONE, keeps the button's space in the layout, so the title bar does not
		// shift when tabs change.
		activity.rightButton.setVisibility(View.INVISIBLE);
		activity.loadTab();
	}
}
