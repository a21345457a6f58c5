/*
 * Runnable that reads the press state the widget keeps (down point, cancel flag, pending action)
 * and forwards a single tap to the shared book controller.
 */
package unnamed;

import com.obderex.ui.android.view.ZLAndroidWidget;

/**
 * Posted on release for the double-tap timeout: when no second tap came, the press is delivered
 * as a single tap at the point it went down.
 */
public final class SingleTapTask implements Runnable {
	final ZLAndroidWidget widget;

	public SingleTapTask(ZLAndroidWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void run() {
		// Cleared first, so the widget sees no pending tap any more, even when the tap was
		// cancelled.
		widget.pendingTapAction = null;
		if (!widget.tapCancelled) {
			AppCore.instance.bookController.onFingerSingleTap(widget.downX, widget.downY);
		}
	}
}
