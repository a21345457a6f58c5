/*
 * Dismisses the options menu and then starts text search by running the "search" action on the
 * ReaderApp singleton.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class SearchClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	final OptionsMenu menu;
	
	public SearchClickListener(GSiEpubViewer viewer, OptionsMenu menu)
	{
		this.viewer = viewer;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
        // The menu is closed first, so it is already dismissed when the search action runs.
        menu.dismiss();
        ((ReaderApp)ReaderApp.getInstance()).runAction("search", new Object[0]);
	}
}
