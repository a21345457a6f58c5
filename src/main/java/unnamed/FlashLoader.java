/*
 * Runs off the UI thread and reports only through the activity's handler: START first, PROGRESS
 * whenever the whole percent changes, then LOADED or FAILED. The bytes read are thrown away; the
 * pass only measures how far the file can be read.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.beldarex.gsiebook.flash.FlashActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the flash file the page will play (an asset or a file: URL) once through, reporting the
 * progress to the activity's handler, then LOADED, or FAILED when it cannot be read. Stops early
 * when the activity asks to exit.
 */
public final class FlashLoader implements Runnable {
	private static final String ASSET = "file:///android_asset/";
	final FlashActivity activity;

	public FlashLoader(FlashActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Handler handler = activity.handler;
		handler.sendEmptyMessage(FlashHandler.START);
		String url = FlashActivity.getFlashUrl(activity);
		InputStream in = null;
		try {
			long size;
			if (url.startsWith(ASSET)) {
				in = activity.getAssets().open(url.substring(ASSET.length()));
				// For assets the size is what available() reports; a 0 makes the first read report
				// 100.
				size = in.available();
			} else {
				File file = new File(url.substring("file://".length()));
				in = new FileInputStream(file);
				size = file.length();
			}
			byte[] buffer = new byte[4096];
			long done = 0;
			int percent = -1;
			int count;
			while (!FlashActivity.isExitRequested(activity) && (count = in.read(buffer)) != -1) {
				done += count;
				// Example: 8192 of 20000 bytes gives 40; done * 100 is computed in long, so large
				// files do not overflow.
				int progress = size > 0 ? (int) (done * 100 / size) : 100;
				// Only changes are sent: a 20000-byte file read in 4096-byte chunks posts five
				// messages, 20, 40, 61, 81 and 100.
				if (progress != percent) {
					percent = progress;
					handler.sendMessage(handler.obtainMessage(FlashHandler.PROGRESS, progress, 0));
				}
			}
			// Also sent when an exit request ends the loop early.
			handler.sendEmptyMessage(FlashHandler.LOADED);
		} catch (IOException e) {
			Log.e("FlashLoader", url + ": " + e);
			// Covers a missing or unreadable file as well as a read failing partway; errors on
			// close in finally are ignored.
			handler.sendEmptyMessage(FlashHandler.FAILED);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
