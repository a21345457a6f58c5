/*
 * Clears the reader's find results by running the "clearFindResults" action on the ReaderApp
 * singleton. It then removes the viewer's find buttons from the layout.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class ClearFindResultsClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public ClearFindResultsClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {

         ((ReaderApp)ReaderApp.getInstance()).runAction("clearFindResults", new Object[0]);
         // GONE rather than INVISIBLE, so the row also gives up its layout space.
         viewer.findButtonsLayout.setVisibility(View.GONE);
	}
}
