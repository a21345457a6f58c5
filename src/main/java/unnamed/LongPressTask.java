/*
 * Runnable that sets the widget's tapCancelled and dragging flags and clears pressed before
 * calling performLongClick, so the press is no longer treated as a tap when the long click is
 * handled.
 */
package unnamed;

import com.obderex.ui.android.view.ZLAndroidWidget;

/**
 * Fires when a press is held without moving: the press stops being a tap, later moves go to the
 * controller as a drag after a long press, and the widget's long-press (context) menu opens.
 */
public final class LongPressTask implements Runnable {
	final ZLAndroidWidget widget;

	public LongPressTask(ZLAndroidWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void run() {
		widget.tapCancelled = true;
		widget.pressed = false;
		widget.dragging = true;
		widget.performLongClick();
	}
}
