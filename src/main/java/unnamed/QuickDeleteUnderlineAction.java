/*
 * Hides the viewer's controls and then switches the widget's touch mode. The params are ignored,
 * and the cast throws ClassCastException if the view widget is not a ZLAndroidWidget.
 */
package unnamed;

import com.obderex.ui.android.view.ZLAndroidWidget;
import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "quickdeleteUnderline" action: puts the widget in touch mode 3, where touching an underline deletes it.
 */
public final class QuickDeleteUnderlineAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public QuickDeleteUnderlineAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		activity.setControlsHidden(true);
		((ZLAndroidWidget) reader.getViewWidget()).setTouchMode(3);
	}
}
