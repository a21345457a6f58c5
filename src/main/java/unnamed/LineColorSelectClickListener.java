/*
 * Click handler for the line colour buttons. The clicked view's tag gives a colour name, which the
 * viewer turns into a colour. The colour is stored in the defaultLight scheme, and then the reader
 * widget reloads its icons, clears its cached bitmaps and repaints.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;
import com.obderex.ui.android.view.ZLAndroidWidget;

public final class LineColorSelectClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public LineColorSelectClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {

		// String.valueOf turns a missing tag into the text "null" rather than a null name.
		RgbColor color = new RgbColor(viewer.colorFromName(String.valueOf(v.getTag())));
        ColorSchemeRegistry scheme = ColorSchemeRegistry.forName("defaultLight");
        
        // Stored as the line color of the "defaultLight" scheme. The widget call runs before reset
        // and repaint.
        scheme.lineColorOption.setValue(color);
        ((ZLAndroidWidget)((ReaderApp) ReaderApp.getInstance()).getViewWidget()).loadIcons(viewer.getApplicationContext());
        ((ReaderApp)ReaderApp.getInstance()).getViewWidget().clearBitmaps();
        ((ReaderApp)ReaderApp.getInstance()).getViewWidget().repaint();
        // The line color panel stays shown after the change.
        GSiEpubViewer.showLineColorPanel(viewer, true);	
	}
}
