/*
 * Message codes 0 to 4 are shared with the loader thread, which posts them in order: START, any
 * number of PROGRESS, then LOADED or FAILED. Handling them here keeps every view change on the
 * thread this handler was created on.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.flash.FlashActivity;

/**
 * Runs on the UI thread what the flash loader thread and the page bridge report: start, progress
 * (arg1 in percent, shown on the progress bar), loaded (shows the buttons), failed and exit.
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
		// Codes outside 0 to 4 fall out of the switch and are ignored.
		switch (msg.what) {
		case START:
			activity.setInitialProgress();
			break;
		case PROGRESS:
			ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progress_horizontal);
			bar.setVisibility(View.VISIBLE);
			bar.setProgress(msg.arg1);
			break;
		case LOADED:
			for (int id : new int[] { R.id.playButton, R.id.pauseButton, R.id.rewindButton, R.id.fileButton, R.id.exitButton }) {
				activity.findViewById(id).setVisibility(View.VISIBLE);
			}
			// and the loading dialog goes, as on FAILED
		case FAILED:
			ProgressDialog dialog = FlashActivity.getLoadingDialog(activity);
			// The dialog may be null or already gone, so both are checked before dismissing.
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
