/*
 * Bound and started service that runs downloads. Clients talk to it through a Messenger whose
 * ServiceHandler receives their messages. Each new start intent gets its own DownloadTask,
 * recorded in tasks so the same Intent object isn't started twice. The static helpers flatten a
 * map of DownloadSessions into per-file lists and turn status codes into user-facing strings for
 * rows such as DownloadFileListActivity's.
 */
package com.beldarex.web.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.beldarex.gsiebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DownloadSession;
import unnamed.DownloadSessionManager;
import unnamed.DownloadTask;
import unnamed.ServiceHandler;

public class DownloaderService extends Service {
	
	public ArrayList clients = new ArrayList();
	public DownloadSessionManager sessionManager = new DownloadSessionManager(this);
	
	public NotificationManager notificationManager;
	
	/**
	 * Starting notification id; volatile so its latest value is visible across threads.
	 */
	public volatile int lastNotificationId = 100;
	
	private boolean sticky;
	
	public final Messenger messenger = new Messenger(new ServiceHandler(this));
	/**
	 * Maps each start Intent to its DownloadTask; 32 is only the initial capacity.
	 */
	public ConcurrentHashMap tasks = new ConcurrentHashMap(32);
	
	@Override
	public IBinder onBind(Intent intent) {
		
		Log.i("GSiFilesDownload", "DownloaderService onBind");
		
		// Every binding client gets the same Messenger binder, so all bound activities share the
		// one ServiceHandler.
		return messenger.getBinder();
	}
	
	/**
	 * Maps a status code to a localized message. Codes without a case, such as 17, give an empty
	 * string, and 12 and 16 share the general error text.
	 */
	public static String statusText(int status, Context context) {
		String text = "";
		
		switch ( status ) {
			case 7:
				text = context.getString(R.string.message_download_completed);
				break;
			case 3:
				text = context.getString(R.string.message_download_interrupted);
				break;
			case 5:
				text = context.getString(R.string.message_downloading);
				break;
			case 12:
				text = context.getString(R.string.error_message_general_error);
				break;
			case 15:
				text = context.getString(R.string.error_message_file_not_found);
				break;
			case 16:
				text = context.getString(R.string.error_message_general_error);
				break;
			case 14:
				text = context.getString(R.string.error_message_bad_url);
				break;
			case 13:
				text = context.getString(R.string.error_message_no_free_space);
				break;
			case 10:
				text = context.getString(R.string.message_start_download);
				break;
		}
		
		return text;
	}
	
	/**
	 * Creates dir along with any missing parents and leaves an existing path alone. It is
	 * synchronized on the class, so concurrent callers don't race to create the same tree.
	 */
	public static synchronized void ensureDirectory(String dir) {
		File parentFile = new File(dir);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
	}
	
	/**
	 * Flattens every session's urls into one list in the map's iteration order. The other collect
	 * methods walk the same order, so index i refers to one file across all of them as long as
	 * each session's lists are the same length. An empty map gives an empty list.
	 */
	public static ArrayList collectUrls(LinkedHashMap sessions) {
		ArrayList collected = new ArrayList();
		Collection values = sessions.values();
		Iterator iterator = values.iterator();
		DownloadSession session = null;
		
		while (iterator.hasNext()){
			session = (DownloadSession) iterator.next();
			collected.addAll(session.urls);
		}
		
		return collected;
	}
	
	public static ArrayList collectNames(LinkedHashMap sessions) {
		ArrayList collected = new ArrayList();
		Collection values = sessions.values();
		Iterator iterator = values.iterator();
		DownloadSession session = null;
		
		while (iterator.hasNext()){
			session = (DownloadSession) iterator.next();
			collected.addAll(session.names);
		}
		
		return collected;
	}
	
	public static ArrayList collectPaths(LinkedHashMap sessions) {
		ArrayList collected = new ArrayList();
		Collection values = sessions.values();
		Iterator iterator = values.iterator();
		DownloadSession session = null;
		
		while (iterator.hasNext()){
			session = (DownloadSession) iterator.next();
			collected.addAll(session.paths);
		}
		
		return collected;
	}
	
	public static ArrayList collectStatuses(LinkedHashMap sessions) {
		ArrayList collected = new ArrayList();
		Collection values = sessions.values();
		Iterator iterator = values.iterator();
		DownloadSession session = null;
		
		while (iterator.hasNext()){
			session = (DownloadSession) iterator.next();
			collected.addAll(session.statuses);
		}
		
		return collected;
	}
	
	public static ArrayList collectDownloadedBytes(LinkedHashMap sessions) {
		ArrayList collected = new ArrayList();
		Collection values = sessions.values();
		Iterator iterator = values.iterator();
		DownloadSession session = null;
		
		while (iterator.hasNext()){
			session = (DownloadSession) iterator.next();
			collected.addAll(session.downloadedBytes);
		}
		
		return collected;
	}
	
	public static ArrayList collectTotalBytes(LinkedHashMap sessions) {
		ArrayList collected = new ArrayList();
		Collection values = sessions.values();
		Iterator iterator = values.iterator();
		DownloadSession session = null;
		
		while (iterator.hasNext()){
			session = (DownloadSession) iterator.next();
			collected.addAll(session.totalBytes);
		}
		
		return collected;
	}
	
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
		
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		onStart(intent,startId);
		
		// With sticky set, the system restarts the service after killing it and redelivers the
		// last intent; otherwise the service stays stopped.
		return sticky ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Log.i("GSiFilesDownload", "DownloaderService onDestroy");
	}
	
	public void onStart(Intent intent, int startId){
		super.onStart(intent,startId);
		
		// Intent keeps Object's equals, so only a repeat delivery of the very same Intent object
		// is skipped; the task is recorded before it runs.
		if ( tasks.containsKey(intent) ) {
			Log.i("GSiFilesDownload", "Intent already exist!");
		}else {
			
			Log.i("GSiFilesDownload", "DownloaderService onStart, startId = " + startId);
			
			DownloadTask task = new DownloadTask(this);
			tasks.put(intent, task);
			task.execute(new Intent[] { intent });
			
			Log.i("GSiFilesDownload", "DownloaderService onStart exist, startId = " + startId);
		}
	}
}
