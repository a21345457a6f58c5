/*
 * Touch interceptor that PopupHelper sets on its popup: a touch outside the window dismisses it
 * and is consumed, and any other touch is passed on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
	final PopupHelper popup;

	PopupTouchListener(PopupHelper popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
