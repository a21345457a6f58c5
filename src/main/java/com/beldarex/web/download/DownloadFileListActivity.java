/*
 * Shows a floating, translucent list of the queued downloads and keeps it bound to
 * DownloaderService while it exists. onCreate sizes the window, reads the DownloadQueue passed in
 * the launching intent, builds the list adapter from the queue's names and binds to the service.
 * onDestroy sends a message to the service and then unbinds. The static updateRowView fills one
 * row with a file's name, status text, progress bar, percentage and icons. When the orientation
 * changes, the window is resized and the adapter is rebuilt from the same queue.
 */
package com.beldarex.web.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldarex.gsiebook.GSiBaseListActivity;
import com.beldarex.gsiebook.R;

import java.util.ArrayList;

import unnamed.ColorParser;
import unnamed.DownloadFileListAdapter;
import unnamed.DownloadFileListHandler;
import unnamed.DownloadQueue;
import unnamed.DownloadServiceConnection;

public class DownloadFileListActivity extends GSiBaseListActivity {
	public String logTag = "GSiFilesDownload";
	public DownloadQueue downloadQueue = null;
	/**
	 * Orientation the window was last sized for. onConfigurationChanged compares against it so the
	 * list is rebuilt only on a real change. It starts as landscape, and adjustWindowLayout can
	 * set it to portrait or square but never back to landscape.
	 */
	private int orientation = Configuration.ORIENTATION_LANDSCAPE;
	/**
	 * Stays null until it is assigned from outside this class; onDestroy messages the service only
	 * once it has been set.
	 */
	public Messenger serviceMessenger = null;//service
	/**
	 * Messenger backed by DownloadFileListHandler; it is passed as replyTo so the service's
	 * replies arrive on that handler.
	 */
	public final Messenger replyMessenger = new Messenger(new DownloadFileListHandler(this));
	
	/**
	 * True from bindService in onCreate until unbindService in onDestroy, so the service is
	 * unbound at most once.
	 */
	private boolean bound;
	
	private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	
	/**
	 * Sizes the window to a share of the display: landscape gets 70% of the width and 60% of the
	 * height, and portrait gets 90% and 50%. For example, a 1280x800 display gives an 896x480
	 * window. A square display leaves the width and height as they were.
	 */
	private void adjustWindowLayout(){
		Display display = this.getWindowManager().getDefaultDisplay();  
	    WindowManager.LayoutParams params = this.getWindow().getAttributes();
	    
	    int height = display.getHeight(); 
	    int width = display.getWidth();

	    if(width > height){
	        params.height = (int) (height * 0.6);
	        params.width = (int) (width * 0.7);
	    }else if(width < height){
	        params.height = (int) (height * 0.5);
	        params.width = (int) (width * 0.9);
	        orientation = Configuration.ORIENTATION_PORTRAIT;
	    }else{
	    	orientation = Configuration.ORIENTATION_SQUARE;
	    }
		
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    
	    // An alpha of 0.8 makes the whole window slightly see-through, and a dimAmount of 0 leaves
	    // the activity behind it undimmed.
	    params.alpha = 0.8f; 
	    params.dimAmount = 0.0f; 
	    this.getWindow().setAttributes(params); 
	    this.getWindow().setGravity(Gravity.CENTER);
	}
	
	/**
	 * Fills one list row and ignores a null rowView. status uses DownloaderService's codes; codes
	 * the switch doesn't handle keep whatever icons the row already shows.
	 */
	public static void updateRowView(DownloadFileListActivity activity, 
										String fileName, int status, int total, int progress, RelativeLayout rowView){

		if ( rowView != null ) {
			
			((TextView)rowView.findViewById(R.id.TextView_fileName)).setText(fileName);
			
			String statusText = DownloaderService.statusText(status, activity);
    		((TextView) rowView.findViewById(R.id.TextView_statusText)).setText(statusText);

    		ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.ProgressBar_progress);
    		progressBar.setMax(total);
    		progressBar.setProgress(progress);
    		
    		TextView percentageText = ( TextView) rowView.findViewById(R.id.TextView_PercentageText);
    		
    		//Default text color is grey.
    		percentageText.setTextColor(ColorParser.colorFromName("grey"));
    		// Float division keeps integer truncation from zeroing the result: progress 30 of
    		// total 120 gives 0.25 * 100 = 25%.
    		percentageText.setText((int)((float)progress / (float)total * 100f) + "%");
    		
    		ImageView imgStatus = (ImageView) rowView.findViewById(R.id.ImageView_status);
    		ImageView imgButton = (ImageView) rowView.findViewById(R.id.ImageViewButton);
    		
    		// Completed rows are forced to 100%, and codes 3 and 12 to 16 share the interrupted
    		// look. Codes 10 and 17 both use the started icons, but only 10 recolours the text, so
    		// 17 stays grey.
    		switch ( status ) {
    			case 7: // download completed
    				
    				imgButton.setImageResource(R.drawable.list_btn_002);
    				imgStatus.setImageResource(R.drawable.list_icon_002);
    				
    				percentageText.setTextColor(ColorParser.colorFromName("blue"));
	    			percentageText.setText("100%");
    				break;
    			case 3: // download interrupted
    			case 12:
    			case 13:
    			case 14:
    			case 15:
    			case 16:
    				
    				imgButton.setImageResource(R.drawable.list_btn_003);
    				imgStatus.setImageResource(R.drawable.list_icon_003);
    				
    				percentageText.setTextColor(ColorParser.colorFromName("orange"));
	    			
    				break;
    			case 10: // download started
    				imgButton.setImageResource(R.drawable.list_btn_001);
    				imgStatus.setImageResource(R.drawable.list_icon_001);
    				percentageText.setTextColor(ColorParser.colorFromName("white"));
    				break;
    			case 17:
    				imgButton.setImageResource(R.drawable.list_btn_001);
    				imgStatus.setImageResource(R.drawable.list_icon_001);
    				break;
    		}
		}
	}
	
	/**
	 * Android calls this only when the manifest lets the activity handle the change itself. The
	 * window is resized, and the adapter is rebuilt from the same queue names, only when the
	 * orientation really differs.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		int newOrientation = newConfig.orientation;
		if ( newOrientation != orientation ) {
			// Recorded before adjustWindowLayout runs, which may overwrite it with portrait or
			// square based on the display's dimensions.
			orientation = newOrientation;
			this.adjustWindowLayout();
			ArrayList names = downloadQueue.names;
			DownloadFileListAdapter adapter = new  DownloadFileListAdapter(this, this, (String[])names.toArray(new String[names.size()]));
			this.setListAdapter( adapter );
			
			Log.d(logTag, "FileDownloadActivity onConfigurationChanged, orientation(changed) = " + newOrientation);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be called before any content is added, otherwise requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		adjustWindowLayout();
		
		//get parameters
		Intent intent = getIntent();
		// The launching intent must carry the queue under this key; without it downloadQueue is
		// null and the next line throws.
		downloadQueue = (DownloadQueue) intent.getSerializableExtra("com.beldarex.web.download.queue");
		
		ArrayList names = downloadQueue.names;
		DownloadFileListAdapter adapter = new  DownloadFileListAdapter(this, this, (String[])names.toArray(new String[names.size()]));
		
		this.setListAdapter( adapter );
		
		//bind service
		Intent serviceIntent = new Intent(this, DownloaderService.class);
		// BIND_AUTO_CREATE starts the service if needed. The binder arrives later through
		// serviceConnection, not before onCreate returns.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	    bound = true;
	    Log.i(logTag, "Binding.");
				
		Log.d(logTag, "FileDownloadActivity onCreate...");
	}//onCreate method

	@Override
	protected void onDestroy() {
		// Sends message 2 with replyTo set so the service can tell which client is leaving, then
		// unbinds. A RemoteException means the service is already gone and is ignored.
		super.onDestroy();
		
		if (bound) {
		    // If we have received the service, and hence registered with it, 
		    // then now is the time to unregister.
		    if (bound) {
		        if (serviceMessenger != null) {
		            try {
		                Message msg = Message.obtain(null, 2);
		                msg.replyTo = replyMessenger;
		                serviceMessenger.send(msg);
		            } catch (RemoteException e) {
		                // There is nothing special we need to do if the service
		                // has crashed.
		            }
		        }
		        unbindService(serviceConnection);
		        bound = false;
		        Log.i(logTag, "Unbinding.");
		    }
		}
		
		Log.d(logTag, "FileDownloadActivity onDestroy...");
	}
}
