/*
 * Base activity that listens for storage media changes only while in the foreground, and offers a
 * way back to the book shelf. onResume registers a MediaStateReceiver and onPause unregisters it,
 * using one static field shared by every instance of this class.
 */
package com.beldarex.gsiebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.beldarex.common.GSiDataSource;
import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

import unnamed.MediaStateReceiver;

public class GSiBaseActivity extends Activity {
    /**
     * Non-null exactly while a registration made in onResume is active; the null check there keeps
     * a second resume from registering twice.
     */
    private static BroadcastReceiver receiver = null;

	public final void goToBookShelf() {
		Intent intent = new Intent();
		intent.setClass(this, BookShelfPagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Closes the open book file before this screen finishes; CLEAR_TOP then removes any
		// activities stacked above an existing shelf instance.
		GSiDataSource.CloseFile();
		finish();
		startActivity(intent);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		// remove status receivers
		if (receiver != null) {
    		unregisterReceiver(receiver);
    		receiver = null;
    	}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if (receiver == null) {
			receiver = new MediaStateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_EJECT);
			filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			filter.addDataScheme("file");
			registerReceiver(receiver, filter);
		}
		super.onResume();
	}
}
