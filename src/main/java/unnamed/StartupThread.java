/*
 * Thread whose run resolves the activity's starting intent to a book and opens it through the
 * shared app core. It must be started, not run directly, or the opening happens on the UI thread.
 */
package unnamed;

import com.obderex.ui.android.library.ZLAndroidActivity;

/**
 * Opens the book the activity was started for, off the UI thread; the reader reports the result
 * to the activity (BookLoadListener).
 */
public final class StartupThread extends Thread {
	final ZLAndroidActivity activity;

	public StartupThread(ZLAndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppCore.instance.openBook(activity.resolveIntent(activity.getIntent()));
	}
}
