/*
 * Click listener that resets the view widget's controller, sets its touch mode to 0, and closes
 * the options menu.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;
import com.obderex.ui.android.view.ZLAndroidWidget;

public final class ViewerClickListener implements View.OnClickListener {
	final GSiEpubViewer viewer;
	final OptionsMenu menu;
	public ViewerClickListener(
			final GSiEpubViewer viewer,
			final OptionsMenu menu){
		this.viewer = viewer;
		this.menu = menu;
	}
	public final void onClick(View view){
        ((ReaderApp)ReaderApp.getInstance()).getViewWidget();
        ZLAndroidWidget.resetController();
        ((ZLAndroidWidget)((ReaderApp)ReaderApp.getInstance()).getViewWidget()).setTouchMode(0);
        menu.close();
    }
}
