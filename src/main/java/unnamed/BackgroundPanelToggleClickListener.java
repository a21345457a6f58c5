/*
 * Toggles the background panel. Before flipping it, this hides whichever of the text color, line
 * color, font size and luminance panels the viewer flags as shown. The viewer's shown flags are
 * the shared state that picks each call.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class BackgroundPanelToggleClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public BackgroundPanelToggleClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		
		if(viewer.textColorPanelShown)
        	GSiEpubViewer.showTextColorPanel(viewer, false);
        if(viewer.lineColorPanelShown)
        	GSiEpubViewer.showLineColorPanel(viewer, false);
        if(viewer.fontSizePanelShown) 
        	GSiEpubViewer.showFontSizePanel(viewer, false);
        if(viewer.luminancePanelShown)
        	GSiEpubViewer.showLuminancePanel(viewer, false);
        // The background panel's own flag decides the toggle direction, so a second click closes
        // it.
        if(viewer.backgroundPanelShown)
        {
        	GSiEpubViewer.showBackgroundPanel(viewer, false);
        }
        else
        {
        	GSiEpubViewer.showBackgroundPanel(viewer, true);
        }
	}
}
