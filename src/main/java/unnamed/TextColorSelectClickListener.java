/*
 * Click listener on a color swatch. It maps the view's tag to a color, stores that color as the
 * defaultLight scheme's text color, and then redraws the reader.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class TextColorSelectClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public TextColorSelectClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
         // The tag name picks the color. It is stored as the scheme's text color.
         RgbColor color = new RgbColor(viewer.colorFromName(String.valueOf(v.getTag())));
         // The scheme is always looked up by this fixed name, so the change always goes to
         // defaultLight.
         ColorSchemeRegistry scheme = ColorSchemeRegistry.forName("defaultLight");  //get color scheme
         
         scheme.textColorOption.setValue(color);
         ((ReaderApp)ReaderApp.getInstance()).getViewWidget().clearBitmaps();
         ((ReaderApp)ReaderApp.getInstance()).getViewWidget().repaint();
         // The text color panel stays shown after the change.
         GSiEpubViewer.showTextColorPanel(viewer, true);
	}
}
