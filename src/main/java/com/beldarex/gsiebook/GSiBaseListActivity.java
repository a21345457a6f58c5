/*
 * ListActivity counterpart of the base activity. A ListMediaStateReceiver is registered for mount,
 * eject and bad-removal broadcasts on resume and dropped on pause, and goToBookShelf closes the
 * current data source file before returning to BookShelfPagerActivity.
 */
package com.beldarex.gsiebook;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.beldarex.common.GSiDataSource;
import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

import unnamed.ListMediaStateReceiver;

public class GSiBaseListActivity extends ListActivity {
    /**
     * Static, so all instances of this class share it, separately from GSiBaseActivity's receiver.
     * It is nulled after unregistering so the next onResume registers afresh.
     */
    private static BroadcastReceiver receiver = null;

	public final void goToBookShelf() {
		Intent intent = new Intent();
		intent.setClass(this, BookShelfPagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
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
			receiver = new ListMediaStateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_EJECT);
			filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			// Media broadcasts carry a file URI for the mount point, so a filter without this data
			// scheme would match none of them.
			filter.addDataScheme("file");
			registerReceiver(receiver, filter);
		}
		super.onResume();
	}
}
