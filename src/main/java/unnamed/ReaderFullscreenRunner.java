/*
 * Reads the status-bar option afresh on each run, so a changed setting applies the next time.
 * ScreenReceiver posts it to the UI thread when the screen turns on.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import com.obderex.ui.android.library.ZLAndroidActivity;

/**
 * Run a second after the reader gains focus: applies the status-bar setting to the window again
 * (fullscreen unless the status bar is to show) and lays the content out anew.
 */
public final class ReaderFullscreenRunner implements Runnable {
	final ZLAndroidActivity activity;

	public ReaderFullscreenRunner(ZLAndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final boolean showStatusBar = ((OrientationSettings) ServiceLocator.getInstance()).showStatusBarOption.getValue();
		Window window = activity.getWindow();
		// The mask is FLAG_FULLSCREEN alone, so only that bit is set or cleared and the other
		// window flags stay.
		window.setFlags(showStatusBar ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.getDecorView().findViewById(android.R.id.content).requestLayout();
	}
}
