package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.beldarex.gsiebook.flash.FlashActivity;

/**
 * Runs on the UI thread what the flash loader thread and the page bridge report: start, progress
 * (arg1 in percent), loaded, failed and exit.
 */
public final class FlashHandler extends Handler {
	public static final int START = 0;
	public static final int PROGRESS = 1;
	public static final int LOADED = 2;
	public static final int FAILED = 3;
	public static final int EXIT = 4;
	final FlashActivity activity;

	public FlashHandler(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case START:
			activity.setInitialProgress();
			break;
		case PROGRESS:
			// Activity.setProgress takes 0..10000
			activity.setProgress(msg.arg1 * 100);
			break;
		case LOADED:
		case FAILED:
			ProgressDialog dialog = FlashActivity.getLoadingDialog(activity);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case EXIT:
			FlashActivity.exitActivity(activity);
			break;
		}
	}
}
