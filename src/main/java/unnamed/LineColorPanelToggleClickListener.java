/*
 * Toggles the line color panel. Before flipping it by its own flag, this hides whichever of the
 * background, text color, font size and luminance panels the viewer marks as shown. The shown
 * flags on the viewer are the shared state that picks each call.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class LineColorPanelToggleClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public LineColorPanelToggleClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		
        if(viewer.backgroundPanelShown) 
        {
        	GSiEpubViewer.showBackgroundPanel(viewer, false);
        }
        if(viewer.textColorPanelShown)
    	{
    		GSiEpubViewer.showTextColorPanel(viewer, false);
    	}
        if(viewer.fontSizePanelShown) 
        {
        	GSiEpubViewer.showFontSizePanel(viewer, false);
        }
        if(viewer.luminancePanelShown)
        {
        	GSiEpubViewer.showLuminancePanel(viewer, false);
        }
    	// The toggle reads the flag after the other panels are handled; they leave this panel's
    	// flag untouched in the shown code.
    	if(viewer.lineColorPanelShown) 
    	{
    		 GSiEpubViewer.showLineColorPanel(viewer, false);
    	}
    	else
    	{
    		GSiEpubViewer.showLineColorPanel(viewer, true);
    	}	
	}
}
