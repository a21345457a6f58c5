package unnamed;

import android.view.View;
import android.view.Window;

import com.beldarex.gsiebook.RendererActivity;

public final class RendererFullscreenRunnable implements Runnable {
	final RendererActivity activity;

	public RendererFullscreenRunnable(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Window window = activity.getWindow();
		// Sets bits 1024 in the window flags, then relayouts the content view so the change takes
		// effect.
		window.setFlags(1024, 1024);
		View findViewById = window.getDecorView().findViewById(
				android.R.id.content);
		findViewById.requestLayout();
	}
}
