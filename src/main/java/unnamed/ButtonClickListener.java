/*
 * Click handler for the flash screen's buttons, chosen by view id. Play, pause and rewind run
 * JavaScript functions in the activity's WebView.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.flash.FlashActivity;

/**
 * The flash screen's five buttons: play, pause and rewind call the page's functions of those
 * names, file reloads the page (which asks CallJava for the file again), exit leaves.
 */
public final class ButtonClickListener implements View.OnClickListener {
	final FlashActivity activity;

	public ButtonClickListener(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WebView webView = FlashActivity.getWebView(activity);
		// An id that matches none of the five buttons is ignored.
		int id = v.getId();
		if (id == R.id.playButton) {
			webView.loadUrl("javascript:play()");
		} else if (id == R.id.pauseButton) {
			webView.loadUrl("javascript:pause()");
		} else if (id == R.id.rewindButton) {
			webView.loadUrl("javascript:rewind()");
		} else if (id == R.id.fileButton) {
			// Loads the page bundled in the app's assets, which restarts it from the start.
			webView.loadUrl("file:///android_asset/sample/index.html");
		} else if (id == R.id.exitButton) {
			FlashActivity.exitActivity(activity);
		}
	}
}
