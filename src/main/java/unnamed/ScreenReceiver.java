/*
 * Reacts only to ACTION_SCREEN_ON and ignores every other broadcast. runOnUiThread runs the runner
 * at once when already on the UI thread, and otherwise queues it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obderex.ui.android.library.ZLAndroidActivity;

/**
 * When the screen comes back on, the reader's window settings are applied again (ReaderFullscreenRunner).
 */
public final class ScreenReceiver extends BroadcastReceiver {
	final ZLAndroidActivity activity;

	public ScreenReceiver(ZLAndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			activity.runOnUiThread(new ReaderFullscreenRunner(activity));
		}
	}
}
