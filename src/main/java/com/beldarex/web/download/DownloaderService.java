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
	
	public volatile int lastNotificationId = 100;
	
	private boolean sticky;
	
	public final Messenger messenger = new Messenger(new ServiceHandler(this));
	public ConcurrentHashMap tasks = new ConcurrentHashMap(32);
	
	@Override
	public IBinder onBind(Intent arg0) {
		
		Log.i("GSiFilesDownload", "DownloaderService onBind");
		
		return messenger.getBinder();
	}
	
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
	
	public static synchronized void ensureDirectory(String dir) {
		File parentFile = new File(dir);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
	}
	
	public static ArrayList collectUrls(LinkedHashMap data) {
		ArrayList tmp_collect = new ArrayList();
		Collection tmp_map = data.values();
		Iterator ita = tmp_map.iterator();
		DownloadSession tmps = null;
		
		while (ita.hasNext()){
			tmps = (DownloadSession) ita.next();
			tmp_collect.addAll(tmps.urls);
		}
		
		return tmp_collect;
	}
	
	public static ArrayList collectIds(LinkedHashMap data) {
		ArrayList tmp_collect = new ArrayList();
		Collection tmp_map = data.values();
		Iterator itb = tmp_map.iterator();
		DownloadSession tmps = null;
		
		while (itb.hasNext()){
			tmps = (DownloadSession) itb.next();
			tmp_collect.addAll(tmps.ids);
		}
		
		return tmp_collect;
	}
	
	public static ArrayList collectPaths(LinkedHashMap data) {
		ArrayList tmp_collect = new ArrayList();
		Collection tmp_map = data.values();
		Iterator itc = tmp_map.iterator();
		DownloadSession tmps = null;
		
		while (itc.hasNext()){
			tmps = (DownloadSession) itc.next();
			tmp_collect.addAll(tmps.paths);
		}
		
		return tmp_collect;
	}
	
	public static ArrayList collectStatuses(LinkedHashMap data) {
		ArrayList tmp_collect = new ArrayList();
		Collection tmp_map = data.values();
		Iterator itc = tmp_map.iterator();
		DownloadSession tmps = null;
		
		while (itc.hasNext()){
			tmps = (DownloadSession) itc.next();
			tmp_collect.addAll(tmps.statuses);
		}
		
		return tmp_collect;
	}
	
	public static ArrayList collectDownloadedBytes(LinkedHashMap data) {
		ArrayList tmp_collect = new ArrayList();
		Collection tmp_map = data.values();
		Iterator itc = tmp_map.iterator();
		DownloadSession tmps = null;
		
		while (itc.hasNext()){
			tmps = (DownloadSession) itc.next();
			tmp_collect.addAll(tmps.downloadedBytes);
		}
		
		return tmp_collect;
	}
	
	public static ArrayList collectTotalBytes(LinkedHashMap data) {
		ArrayList tmp_collect = new ArrayList();
		Collection tmp_map = data.values();
		Iterator itc = tmp_map.iterator();
		DownloadSession tmps = null;
		
		while (itc.hasNext()){
			tmps = (DownloadSession) itc.next();
			tmp_collect.addAll(tmps.totalBytes);
		}
		
		return tmp_collect;
	}
	
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
		
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		onStart(intent,startId);
		
		return sticky ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Log.i("GSiFilesDownload", "DownloaderService onDestroy");
	}
	
	public void onStart(Intent intent, int startId){
		super.onStart(intent,startId);
		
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
