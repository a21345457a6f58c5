/*
 * Object exposed to a WebView's JavaScript. Its two @JavascriptInterface methods delegate to
 * static FlashActivity helpers, and exit also posts EXIT to the activity's handler after
 * requesting the exit.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.beldarex.gsiebook.flash.FlashActivity;

/**
 * The page's "CallJava" object: sample/index.html asks it for the flash file to play and calls
 * exit() to leave.
 */
public final class JavaScriptBridge {
	final FlashActivity activity;

	public JavaScriptBridge(FlashActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public String getFlashUrl() {
		return FlashActivity.getFlashUrl(activity);
	}

	@JavascriptInterface
	public void exit() {
		// called on the WebView's thread; the finish runs on the UI thread
		FlashActivity.requestExit(activity);
		activity.handler.sendEmptyMessage(FlashHandler.EXIT);
	}
}
