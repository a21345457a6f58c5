/*
 * Handles download requests on the main thread. For message 1 it checks that a card is inserted
 * and that its CID string matches the request's serial number, then builds a download queue under
 * the card's base path and starts the downloader service with it. If either check fails, an error
 * notification is posted instead.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.beldarex.gsiebook.R;
import com.beldarex.web.download.DownloadFilesActivity;
import com.beldarex.web.download.DownloaderService;

public final class DownloadFilesHandler extends Handler
{
	final DownloadFilesActivity activity;
	
	public DownloadFilesHandler(DownloadFilesActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Posts a one-off notification with a custom layout that shows the icon and the given text.
	 * Its pending intent wraps an empty intent with no flags.
	 */
	private void showNotification (CharSequence title, String content)
    {
        int icon = R.drawable.status_bar_icon;        // icon from resources
        long time = System.currentTimeMillis();       // notification time
        Intent notificationIntent = new Intent();        // empty intent
        int intentFlags = 0;
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, intentFlags);
        Notification notification = new Notification(icon, title, time);
        notification.contentIntent = contentIntent;
        notification.contentView = new RemoteViews(activity.getPackageName(), R.layout.download_report);
        notification.contentView.setImageViewResource(R.id.download_report_icon, R.drawable.status_bar_icon);
        notification.contentView.setTextViewText(R.id.download_report_text, content);

        // Because the id is fixed, each new error replaces the previous error notification instead
        // of adding another one.
        final int ERROR_NOTIFICATION_ID = 1000;
        activity.notificationManager.notify(ERROR_NOTIFICATION_ID, notification);
     }
	
	@Override
	public final void  handleMessage (Message msg) 
	{
        // Only code 1 is handled, and any other code is ignored.
        switch (msg.what)
        {	
	        case 1:
	        	// A null result means no card storage was found, which leads to the no-card
	        	// notification below.
	        	KeyCard sdcard = DownloadFilesActivity.findCardStorage();
	        	if (sdcard!=null)
	        	{
		        	DownloadRequest request = (DownloadRequest)(msg.obj);
					String msn = request.serialNumber;
					String sn = sdcard.getCidString();
		        	if (sn.equals(msn))
		        	{
				        // Arguments are in (filenames, urls) order, so the queue's names list holds
				        // the file names with extensions. These are the names the list handler and
				        // click listener look up, and paths are built from them. A name outside
				        // the root throws here.
				        DownloadQueue downloadQueue = new DownloadQueue(request.filenames, request.urls, sdcard.getBasePath());
				        Intent intent = new Intent(activity, DownloaderService.class);
				        intent.putExtra("com.beldarex.web.download.queue", downloadQueue);
				    	activity.startService(intent);                  //start download service
		        	}
		        	else
		        	{
	                    // The title and the text come from the same string resource: getText keeps
	                    // any styling for the title, and getString gives plain text for the
	                    // layout.
	                    this.showNotification (activity.getText(R.string.error_message_wrong_sn), activity.getString(R.string.error_message_wrong_sn));
		        	}
	        	}
	        	else 
	        	{
	                this.showNotification (activity.getText(R.string.error_message_no_card), activity.getString(R.string.error_message_no_card));
	        	}
	        	break;
        }
    }
}
