/*
 * Moves to the next find result by dispatching the "findNext" action, with no arguments, through
 * the ReaderApp singleton.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class FindNextClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public FindNextClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
         ((ReaderApp)ReaderApp.getInstance()).runAction("findNext", new Object[0]); //on click find next	
	}
}
