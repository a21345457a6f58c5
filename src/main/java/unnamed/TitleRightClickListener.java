/*
 * Click listener that hides the viewer's controls and then runs the reader's toc action by name.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The title bar's right button opens the table of contents.
 */
public final class TitleRightClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;

	public TitleRightClickListener(GSiEpubViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		// Runs first, so the bars are hidden even when the toc action does nothing because no book
		// is loaded.
		viewer.setControlsHidden(true);
		((ReaderApp) ReaderApp.getInstance()).runAction("toc", new Object[0]);
	}
}
