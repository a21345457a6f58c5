/*
 * Background service that imports books through a BookImportTask and stops the import when storage
 * is ejected. On creation it subscribes to the application's receiverHandler for media events,
 * installs a crash handler and starts loading the library if none is loaded yet. Each start
 * request replaces any existing import with a new one for the requested category.
 */
package com.beldarex.gsiebook;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import unnamed.BookImportTask;
import unnamed.CrashHandler;
import unnamed.LibraryLoader;
import unnamed.LibraryState;
import unnamed.ReceiverListener;
import unnamed.TaskStatus;

/*
* 书籍同步服务
*/
public class GSiSyncService extends Service implements ReceiverListener {
	private BookImportTask importTask;
	public int localBatchSize = 5;
	public int wifiBatchSize = 1;

	@Override
	public final void onMediaEjected() {
		// Only a running import is cancelled; a pending or finished task is left as it is.
		if (importTask.getStatus() == TaskStatus.RUNNING) {
			importTask.cancel(true);
		}
	}

	@Override
	public final void onMediaScanFinished() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.i("gsiebook", "Service Create!");
		
		//初始化启动项
		/* register with receiver handler dispatcher to receive its events */
		GSieBook.receiverHandler.registerListener(this);
        
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		if (LibraryState.current == null) {
			new LibraryLoader(this, "LIBRARY");
		}
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		GSieBook.receiverHandler.unregisterListener(this);

		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Defaults to category 0 when the extra is missing, and when the system restarts the
		// service with no intent.
		int categoryId = intent != null ? intent.getIntExtra("book_PageCategory", 0) : 0;
		
		if (importTask == null) {
			Log.i("gsiebook", "start import task");
			importTask = (BookImportTask) new BookImportTask(this, categoryId).execute(new Void[0]);
		} else {
			// Example: a task still RUNNING is cancelled here, and once it reports cancelled the
			// next check replaces it with a new task; a FINISHED task skips the cancel and is
			// replaced directly.
			if (importTask.getStatus() == TaskStatus.RUNNING || importTask.getStatus() == TaskStatus.PENDING) {
				importTask.cancel(true);
			}
			if (importTask.getStatus() == TaskStatus.FINISHED || importTask.isCancelled()) {
				Log.i("gsiebook", "start import task");
				importTask = (BookImportTask) new BookImportTask(this, categoryId).execute(new Void[0]);
			}
		}
		super.onStart(intent, startId);
	}
}
