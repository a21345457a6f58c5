/*
 * When the options popup closes, clears the activity's popupOpen flag and passes the cleared value
 * to the page view so both agree.
 */
package unnamed;

import android.widget.PopupWindow;

import com.beldarex.gsiebook.RendererActivity;

public final class OptionsPopupDismissListener implements PopupWindow.OnDismissListener {
	final RendererActivity activity;

	public OptionsPopupDismissListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.popupOpen = false;
		activity.pageView.setPopupOpen(activity.popupOpen);
	}
}
