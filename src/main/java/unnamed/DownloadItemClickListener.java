package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldarex.gsiebook.R;
import com.beldarex.web.download.DownloadFileListActivity;

import java.io.File;

public final class DownloadItemClickListener implements View.OnClickListener
{
	final DownloadFileListActivity activity;

	DownloadItemClickListener (DownloadFileListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick (View v) 
	{
		// Clicks do nothing until the service connection has supplied a messenger.
		if (activity.serviceMessenger != null)
		{
			RelativeLayout parent = (RelativeLayout)v.getParent();
			if (parent!=null)
			{
				TextView text = (TextView)parent.findViewById(R.id.TextView_fileName);
				String filename = text.getText().toString();
				// The row text is looked up in the names list. If the text is not found, the index
				// is -1 and getStatus throws.
				int index = activity.downloadQueue.names.indexOf(filename);
				int oldStatus = activity.downloadQueue.getStatus(index);    //old status..

				// Status 10 means downloading. The row is redrawn as stopped first, then the queue
				// is updated, then the service gets what 11 with the file name.
				if (oldStatus == 10)
				{
					//this file is downloading, stop the download when the download button is pressed.
   				    DownloadFileListActivity.updateRowView(activity, filename, 3,  activity.downloadQueue.getTotalSize(index), activity.downloadQueue.getDownloadedSize(index), parent);
				    // The lock is held because the list handler writes to the same lists.
				    synchronized (activity.downloadQueue) 
				    {
						activity.downloadQueue.setStatus(index, 3);  //update status to STOP..
				    }
					try 
					{
						activity.serviceMessenger.send( Message.obtain(null, 11, 0, 0, filename));
					} 
					catch (RemoteException e) 
					{
						e.printStackTrace();
					}
				}
				else if (oldStatus ==  7)  //read book
				{
					// Status 7 opens the file in the ebook app, with the type chosen by the file
					// extension. For any other extension a toast is shown, and nothing is started.
					String filePath = activity.downloadQueue.getFilePath(index);
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setPackage("com.beldarex.gsiebook");
					if (filePath.endsWith("gvi"))
					{
						intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/gvi");
					}
					else if (filePath.endsWith("gep"))
					{
						intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/gep");
					}
					else if (filePath.endsWith("geb"))
					{
						intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/geb");
					}
					else
					{
						Toast.makeText(activity, activity.getString(R.string.message_unsupported_media_to_play), Toast.LENGTH_SHORT).show();
						return;
					}
			        activity.startActivity (intent);
				}
				else if ((oldStatus == 3)||(oldStatus == 14)||(oldStatus == 15)||(oldStatus == 16)||(oldStatus==13)||(oldStatus == 12)) 
				{
					//not in download queue. add it.
					try 
					{
						// Statuses 3 and 12 to 16 put the entry back in the queue. The row shows
						// 17 straight away.
						DownloadFileListActivity.updateRowView (activity, filename, 17, 0, 0, parent);
	                    synchronized (activity.downloadQueue)
                        {
                            activity.downloadQueue.setStatus(index, -1);  //update status to IDLE
                        }
						//create a new downloadQueue sharing the current lists, marked to send just the selected item to downloader service.
                        DownloadQueue selectedQueue = new DownloadQueue();
                        // selectedQueue shares the activity's list objects, so the resets below also
                        // change the activity queue.
                        selectedQueue.names           = activity.downloadQueue.names;
                        selectedQueue.urls            = activity.downloadQueue.urls;
						selectedQueue.totalSizes      = activity.downloadQueue.totalSizes;
						selectedQueue.filePaths       = activity.downloadQueue.filePaths;
                        selectedQueue.statuses        = activity.downloadQueue.statuses;
						selectedQueue.downloadedSizes = activity.downloadQueue.downloadedSizes;
						
                        int selectedIndex = selectedQueue.names.indexOf (filename);
					    if (selectedIndex>=0) 
					    {
                            selectedQueue.selectedName = filename;
        		            //ready to downloaded again.   reset data.
                            selectedQueue.statuses.set (selectedIndex, -1);
        					selectedQueue.totalSizes.set   (selectedIndex,0);
        					selectedQueue.downloadedSizes.set (selectedIndex,0);

    						selectedQueue.mode = 1;
					    }
					    // mode 1 tells the service to send only selectedName. It is set whether or
					    // not the name was found.
					    selectedQueue.mode = 1;
						// This message uses what 4 and carries the queue as its obj.
						activity.serviceMessenger.send(Message.obtain(null, 4, selectedQueue));
					}
					catch (RemoteException e)
					{
					}
				}
			}
		}
	}
}
