/*
 * Application class that sets up shared state when the process starts: a weak reference to the
 * application context, the AppInitializer, and one GSiReceiverHandler stored statically so
 * services and activities can register for system broadcast events. onTerminate releases the
 * initializer.
 */
package com.beldarex.gsiebook;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.beldarex.common.GSiReceiverHandler;
import com.obderex.ui.android.library.ZLAndroidApplication;

import java.lang.ref.WeakReference;

import unnamed.AppInitializer;

public class GSieBook extends ZLAndroidApplication {
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
	private static WeakReference contextRef = null;

    private String storagePath = externalStoragePath;
    public boolean useExternalStorage = false;
	public static GSiReceiverHandler receiverHandler;   //系统广播接收类
	
	public static Context getAppContext() {
		return (Context) contextRef.get();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set before receiverHandler is built, because that constructor reads the context through
		// this reference; getAppContext also needs it to be non-null.
		if (contextRef == null) {
			contextRef = new WeakReference(getApplicationContext());
		}
		
		String[] dummy = new String[1];
		dummy[0] = "";
        AppInitializer.init(dummy, getApplicationContext());

        if (receiverHandler == null) {
        	receiverHandler = new GSiReceiverHandler((Context) contextRef.get());
        }
	}
	
	@Override
	public void onTerminate() {		
		AppInitializer.release();

		Log.d("Lancelot", "Onterminate");

		super.onTerminate();
	}
}
