/*
 * Moves to the previous find result by dispatching the "findPrevious" action, with no arguments,
 * through the ReaderApp singleton.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class FindPreviousClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public FindPreviousClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
         ((ReaderApp)ReaderApp.getInstance()).runAction("findPrevious", new Object[0]); //on click find previous	
	}
}
