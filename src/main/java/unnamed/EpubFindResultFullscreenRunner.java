/*
 * Packaged as a Runnable so the activity can post it, and it must run on the UI thread since it
 * touches the window. Passing FLAG_FULLSCREEN as both value and mask sets that one bit and leaves
 * the window's other flags untouched.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import com.obderex.gsiepub.FindResultActivity;

public final class EpubFindResultFullscreenRunner implements Runnable {
	final FindResultActivity activity;

	public EpubFindResultFullscreenRunner(final FindResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sets the fullscreen flag, then requests a layout of the content view so it is measured again
	 * against the new window bounds.
	 */
	public final void run() {
		Window window = activity.getWindow();
		window.setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		window.getDecorView()
			.findViewById(android.R.id.content)
			.requestLayout();
	}
}
