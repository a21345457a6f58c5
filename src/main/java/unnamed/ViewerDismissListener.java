/*
 * Runs when the viewer's popup is dismissed: it clears the context-menu flag and passes that false
 * value on, so double taps work again.
 */
package unnamed;

import android.widget.PopupWindow;

import com.obderex.gsiepub.GSiEpubViewer;

public final class ViewerDismissListener implements PopupWindow.OnDismissListener {
	final GSiEpubViewer viewer;
	public ViewerDismissListener(GSiEpubViewer viewer){
		this.viewer = viewer;
	}
	public final void onDismiss(){
        viewer.contextMenuOpen = false;
        viewer.mainView.setDoubleTapDisabled(viewer.contextMenuOpen);
    }
}
