/*
 * Runs when the viewer's context menu popup closes: it clears the viewer's contextMenuOpen flag
 * and passes that flag to the main view's double-tap setting.
 */
package unnamed;

import android.widget.PopupWindow;

import com.obderex.gsiepub.GSiEpubViewer;

public final class ContextMenuDismissListener implements PopupWindow.OnDismissListener {

	final GSiEpubViewer viewer;
	
	public ContextMenuDismissListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onDismiss() {
        viewer.contextMenuOpen = false;
        // The view is given the same flag, so both agree the menu is closed.
        viewer.mainView.setDoubleTapDisabled(viewer.contextMenuOpen);
	}
}
