/*
 * Downloads one file from an already opened input stream into a random-access file, starting at a
 * given byte offset so a transfer can resume, and reports its state as it goes. Each report is
 * sent as a message to a messenger, passed to a session manager unless it is a progress tick, and
 * shown in one ongoing status-bar notification that every notification method changes under this
 * object's lock. The constructor does not set the connection, the streams or the total size, so
 * they must be filled in before download runs.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.beldarex.gsiebook.R;
import com.beldarex.web.download.DownloaderService;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.text.NumberFormat;

public final class FileDownloader 
{
	private Context            context = null;                    	
	HttpURLConnection   connection = null;
	RandomAccessFile    randomFile = null;
	InputStream         inputStream = null;        			
	String              url = "";
	File                file = null;
	String              fileName = "";
	int                 totalSize = 0;
	/**
	 * Checked before each read in download. Setting it to true ends the loop after the current
	 * chunk and reports status 3.
	 */
	boolean             cancelled = false;
	
	private Messenger       messenger;
	private DownloadSessionManager sessionManager;  
	private NotificationManager notificationManager;
	private int  notificationId;
	private Notification notification;												
	
    //filePath is the path of the file that receives the downloaded data.
    public FileDownloader(String urlString, String filePath, Messenger messenger, Context context, DownloadSessionManager sessionManager, NotificationManager notificationManager, int notificationNumber, int notificationId) 
	{
		CharSequence tickerText;  
		url = urlString;
		file = new File (filePath);
		this.messenger = messenger;
		this.context = context;
		this.sessionManager = sessionManager;
		this.fileName = file.getName();
		this.notificationManager = notificationManager;
		this.notificationId = notificationId;
        CharSequence contentTitle 	= fileName; 										 // message title
        CharSequence contentText 	= "";                          					 // message text
        tickerText = this.context.getText (R.string.message_start_download);  		 // status bar ticker text
        // Built in a local and stored in the field at the end. Every later update edits this one
        // object and reposts it under notificationId, so the same status-bar entry is replaced
        // instead of duplicated.
        Notification notification =new  Notification(R.drawable.status_bar_icon, tickerText, System.currentTimeMillis()); 
        notification.flags |= Notification.FLAG_ONGOING_EVENT|Notification.FLAG_NO_CLEAR|Notification.FLAG_AUTO_CANCEL;
        notification.contentView = new RemoteViews(this.context.getPackageName(), R.layout.download_progress);
        notification.contentView.setImageViewResource(R.id.status_icon, R.drawable.status_bar_icon);
        notification.contentView.setTextViewText(R.id.filename_text, contentTitle);
        notification.contentView.setTextViewText(R.id.status_text, contentText);
		// Starts the count at notificationNumber. bumpNotificationNumber raises it later.
		notification.number = notificationNumber;
		//when notification item clicked, show download queue list.
		Intent queueIntent = sessionManager.createQueueIntent();	
		// The session manager may return null. In that case the notification has no content intent.
		if (queueIntent != null)
		{
	        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0,queueIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	        notification.contentIntent  = contentIntent;
		}
		this.notification = notification;
    }
    
    //    ~~~~~~~~~~~~~~~~~~~~~~~~~Notification processing~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private synchronized void updateProgressNotification (int totalSize, int downloadedSize)
    {
    	// Edits the existing remote views in place, so the file name and icon set earlier stay.
    	// Only the bar, the percentage and the size text change.
    	notification.contentView.setProgressBar (R.id.status_progress, totalSize, downloadedSize, false);
    	// For example, 524288 of 2097152 bytes gives 25% and a status text of 0.5M/2M.
    	int  value = (int)((float)downloadedSize/(float)totalSize*100f);
        notification.contentView.setTextViewText(R.id.progress_text, Integer.toString(value) + "%");

        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        String  progressString = format.format((float)downloadedSize / (1024f * 1024f)) + "M/" + 
   	    	                     format.format((float)totalSize / (1024f * 1024f)) + "M";
        notification.contentView.setTextViewText(R.id.status_text, progressString);	    	
    	notificationManager.notify (notificationId, notification);
    }
    
    private synchronized void updateStatusNotification (String status, int totalSize, int progressSize)
    {
        CharSequence contentTitle 	= fileName; 										// message title
        CharSequence contentText 	= status;                          				// message text
        this.context.getText (R.string.message_start_download);

        // Unlike the progress update, this replaces the whole remote view, so the shown text
        // becomes the status string, with the bar and percentage rebuilt from the given sizes.
        notification.contentView = new RemoteViews(this.context.getPackageName(), R.layout.download_progress);
        notification.contentView.setImageViewResource(R.id.status_icon, R.drawable.status_bar_icon);
        notification.contentView.setTextViewText(R.id.filename_text, contentTitle);
        notification.contentView.setTextViewText(R.id.status_text, contentText);
        notification.contentView.setProgressBar (R.id.status_progress, totalSize, progressSize, false);
    	int  value = (int)((float)progressSize / (float)totalSize * 100f);
        notification.contentView.setTextViewText(R.id.progress_text, Integer.toString(value) + "%");
        
		//when a notification item clicked, show download queue list.
		Intent queueIntent = sessionManager.createQueueIntent();	
		// The content intent is rebuilt from the session manager on each status change, and a null
		// result keeps the previous one.
		if (queueIntent != null)
		{
	        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0,queueIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	   		notification.contentIntent = contentIntent;
		}
        notificationManager.notify (notificationId, notification);
    }
    
	/**
	 * Reposts the notification with a newly built content intent and leaves its text and progress
	 * unchanged.
	 */
	public final synchronized void refreshNotification()
	{
		//when notification item clicked, show download queue list.
		Intent queueIntent = sessionManager.createQueueIntent();	
		if (queueIntent != null)
		{
	        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0,queueIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	        notification.contentIntent = contentIntent;
		}
	    notificationManager.notify (notificationId, notification);
	}
    
    
    //download procedure. 
	final void download (int startSize) 
	{
		// position is the absolute byte count in the file and starts at startSize when resuming,
		// so reports cover the whole file and not just this session.
		int position = startSize;
		
		byte[]              data    = new byte[4096];
		int                 nRead   = 0;      //read size.
		int                 counter = 0;
		try 
		{    
		   	//status 10: downloading
			reportStatus (10, totalSize, position);
			
			//start downloading data
			while ((!cancelled)&&((nRead = inputStream.read(data))!= -1))
			{  
                // Writes at the random file's current pointer. The loop never seeks, so any resume
                // offset must already be set on the file.
                randomFile.write (data, 0, nRead);
			    position += nRead;
			    // The first progress report goes out at the 32nd read and then at every 31st read.
			    // With full 4096-byte reads, that is at most 126976 bytes between reports.
			    if (counter > 30)
                {
			        reportStatus (5, totalSize, position);
		            counter = 0;
                }
		        counter++;
			}
			
			if (cancelled)
			{
				//status 3: paused
		       	reportStatus (3, totalSize, position);
			}
			else
			{
                //status 7: download complete
		       	reportStatus (7, totalSize, position);
			}
			
			//clean stuff.
	       closeStreams ();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any failure, including a missing stream or a read or write error, reports 16 with
			// the bytes counted so far. On this path the streams are not closed here, which leaves
			// them to a later closeStreams call or to finalize.
			reportStatus (16, totalSize, position);
		}
	}
	
	
	/**
	 * Status 5 is progress. It skips the session manager and updates only the progress parts of the
	 * notification. All other statuses also go to the session manager and rebuild the notification.
	 */
	final void reportStatus (int status, int size, int position)
	{
		
		String statusString = DownloaderService.statusText (status, context);
		//notify the session manager.
		if (status != 5)
			sessionManager.updateProgress (fileName, status, size, position);

		//notify the messenger with the status and the file name.
		try 
		{
			// This layout (code in what, size in arg1, position in arg2, file name in obj) is the
			// one the download list handler reads.
			Message msg = Message.obtain(null, status, size, position, fileName);
			messenger.send(msg);
		} 
		catch (RemoteException e) 
		{
			// A failed send is only logged, and the session manager and notification updates still
			// run.
			e.printStackTrace();
		}
		
		//notify notification bar.
    	if (status != 5)
 	        updateStatusNotification (statusString, size, position);	//refresh notification content
 	    else
 	        updateProgressNotification (size ,position);	//refresh notification content	
   }
	
	
    public final synchronized void bumpNotificationNumber()
    {
    	notification.number++;
    	notificationManager.notify (notificationId, notification);
    }
	
	final void closeStreams()
	{
        // The streams close in the order input, connection, file. An exception from any of them
        // skips the rest, leaves the fields set, and is swallowed.
        try 
        {
        	if (inputStream != null)
            {
        	    inputStream.close(); 
            }
        	
        	if (connection != null)
            {
		        connection.disconnect(); 
            }
        	
        	if (randomFile != null)
            {
		        randomFile.close(); 
            }
        	// Setting the fields to null turns a second call, such as the one from finalize, into
        	// a no-op.
        	inputStream = null; 
        	connection = null;  
        	randomFile = null;    
		} 
        catch (Exception  e)
        {
        	
        }
	}
	
	//destructor.
	@Override
	protected final void finalize() throws Throwable
	{
		closeStreams();
		super.finalize();
	}
}
