/*
 * Returns the viewer to its reading view: it closes all panels, clears the annotation panel flag,
 * shows the first page layout and hides the controls.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class ToolbarRevealClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public ToolbarRevealClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		viewer.hideAllPanels();
		viewer.annotationPanelShown = false;
		viewer.firstPageLayout.setVisibility(View.VISIBLE);
        viewer.setControlsHidden(true);	
	}
}
