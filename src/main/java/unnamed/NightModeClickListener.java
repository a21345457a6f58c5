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
         // Only "defaultDark", in any letter case, switches to light. Every other value switches
         // to dark.
         boolean defaultScheme = ((ReaderApp)ReaderApp.instance()).colorProfileOption.getValue().equalsIgnoreCase("defaultDark");
         if(defaultScheme)
         {
             viewer.nightModeButton.setBackgroundResource(R.drawable.gsi_button28_btn);
             ((ReaderApp)ReaderApp.instance()).colorProfileOption.setValue("defaultLight");
             ((ReaderApp)ReaderApp.instance()).colorProfile = null;
         } else
         {
        	 viewer.nightModeButton.setBackgroundResource(R.drawable.gsi_button29_btn);
             ((ReaderApp)ReaderApp.instance()).colorProfileOption.setValue("defaultDark");
             ((ReaderApp)ReaderApp.instance()).colorProfile = null;
         }
         ((ReaderApp)ReaderApp.instance()).getViewWidget().reset();
         ((ReaderApp)ReaderApp.instance()).getViewWidget().repaint();
	}
}
