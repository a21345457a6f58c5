/*
 * Click listener on a background choice. The view's tag text becomes the defaultLight scheme's
 * wallpaper setting, and then the reader redraws.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class WallpaperSelectClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public WallpaperSelectClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {

		// Always edits the "defaultLight" scheme, whatever profile is active.
		ColorSchemeRegistry scheme = ColorSchemeRegistry.forName("defaultLight");
		
		 // A view with no tag stores the string "null".
		 scheme.wallpaperOption.setValue(String.valueOf(v.getTag()));
         ((ReaderApp)ReaderApp.getInstance()).getViewWidget().clearBitmaps();
         ((ReaderApp) ReaderApp.getInstance()).getViewWidget().repaint();
         // The panel stays shown after the change.
         GSiEpubViewer.showBackgroundPanel(viewer, true);
	}
}
