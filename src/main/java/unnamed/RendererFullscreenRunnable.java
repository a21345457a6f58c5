/*
 * Forces the RendererActivity's window to fullscreen whenever it runs. Unlike
 * ReaderFullscreenRunner, it reads no setting. It touches the window and views, so it belongs on
 * the UI thread.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beldarex.gsiebook.RendererActivity;

public final class RendererFullscreenRunnable implements Runnable {
	final RendererActivity activity;

	public RendererFullscreenRunnable(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Window window = activity.getWindow();
		// Sets FLAG_FULLSCREEN in the window flags, then relayouts the content view so the change
		// takes effect.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View content = window.getDecorView().findViewById(
				android.R.id.content);
		content.requestLayout();
	}
}
