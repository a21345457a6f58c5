/*
 * Switches between the dark and light color profiles. It closes the viewer's panels, flips the
 * profile option on the ReaderApp singleton, swaps the night mode button image, and redraws the
 * view widget.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.GSiEpubViewer;

public final class NightModeClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public NightModeClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		
		 viewer.hideAllPanels();
         // The comparison ignores case. Any value other than "defaultDark" counts as off and
         // switches to dark.
         boolean nightModeOn = ((ReaderApp)ReaderApp.getInstance()).colorProfileOption.getValue().equalsIgnoreCase("defaultDark");
         if(nightModeOn)
         {
             // In dark mode the button is set to gsi_button28 and the option to "defaultLight";
             // the else branch uses gsi_button29 and "defaultDark".
             viewer.nightModeButton.setBackgroundResource(R.drawable.gsi_button28_btn);
             ((ReaderApp)ReaderApp.getInstance()).colorProfileOption.setValue("defaultLight");
             ((ReaderApp)ReaderApp.getInstance()).colorProfile = null;
         } else
         {
        	 // colorProfile is set to null in both branches right after the option value changes.
        	 viewer.nightModeButton.setBackgroundResource(R.drawable.gsi_button29_btn);
             ((ReaderApp)ReaderApp.getInstance()).colorProfileOption.setValue("defaultDark");
             ((ReaderApp)ReaderApp.getInstance()).colorProfile = null;
         }
         ((ReaderApp)ReaderApp.getInstance()).getViewWidget().clearBitmaps();
         ((ReaderApp)ReaderApp.getInstance()).getViewWidget().repaint();
	}
}
