/*
 * Applies download events to the visible rows of the download list. Each message carries the
 * status code in what, the file name in obj, the total size in arg1 and the downloaded size in
 * arg2, and the row is found by the name's index in the queue. Progress messages only redraw the
 * bar and texts. State changes are first written into the shared queue under its lock, and then
 * the row is redrawn.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldarex.gsiebook.R;
import com.beldarex.web.download.DownloadFileListActivity;

import java.text.NumberFormat;

public final class DownloadFileListHandler extends Handler 
{
	final DownloadFileListActivity activity;

	public DownloadFileListHandler(DownloadFileListActivity activity)
	{
		super();
		this.activity = activity; 
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
		String filename = (String)(msg.obj);
		int totalSize = msg.arg1;
		int downloadedSize = msg.arg2;  //this is the absolute downloaded bytes, not from a range.. during resume. 	
		int index = activity.downloadQueue.names.indexOf(filename);
		if (index>=0)
		{
            ListView listView = activity.getListView();
			// getChildAt counts from the first visible row, so the queue index is taken from that
			// row's position. It returns null for rows that are off screen.
			RelativeLayout rowLayout = (RelativeLayout)listView.getChildAt(index - listView.getFirstVisiblePosition());
			// Every update, including the writes to the queue below, happens only when the row is
			// on screen and has a status text. Events for off-screen rows or unknown names are
			// dropped.
			if (rowLayout!=null)
			{
	    		TextView statusText = (TextView)rowLayout.findViewById(R.id.TextView_statusText);
	    		if (statusText !=null)
	    		{
					switch (msg.what)
					{
					case 5:   //download progress
						ProgressBar progressBar = (ProgressBar)rowLayout.findViewById(R.id.ProgressBar_progress);
						if (progressBar!=null)
						{
							progressBar.setMax (totalSize);
							progressBar.setProgress (downloadedSize);
							progressBar.postInvalidate();

							TextView percentageText = (TextView)rowLayout.findViewById(R.id.TextView_PercentageText);
							// For example, 1572864 of 3145728 bytes gives 50%, and the status text
							// reads 1.5M/3M, with at most two decimals.
							percentageText.setText ((int)((float)downloadedSize/(float)totalSize*100f)+"%");
	                        NumberFormat format = NumberFormat.getInstance();
	                        format.setMaximumFractionDigits(2);
							statusText.setText(format.format((float)downloadedSize /1024f / 1024f) + "M/" +
					 	 	         	       format.format((float)totalSize /1024f /1024f) + "M");
						}
						break;

					case 16:   //error on downloading 	
					case 13:
					case 15:
					case 14:
					case 10:   //downloading... 
					case 12:
					case  7:   //downladed. 									
						// The lock is the queue object itself, the same lock item clicks take when
						// they change a status.
						synchronized (activity.downloadQueue) 
						{
							activity.downloadQueue.setStatus(index, msg.what);
							// index is already known to be non-negative, so these checks catch
							// only size lists that are shorter than the names list.
							if ((index < 0)||(index >= activity.downloadQueue.totalSizes.size()))
							{
								throw new IndexOutOfBoundsException("array size = " + activity.downloadQueue.totalSizes.size() + ", index = " + index);
							}
							activity.downloadQueue.totalSizes.set(index, totalSize);
							if ((index < 0)||(index >= activity.downloadQueue.downloadedSizes.size()))
							{
								throw new IndexOutOfBoundsException("array size = " + activity.downloadQueue.downloadedSizes.size() + ", index = " + index);
							}
							activity.downloadQueue.downloadedSizes.set(index, downloadedSize);
						}
						DownloadFileListActivity.updateRowView(activity, filename, msg.what, totalSize, downloadedSize, rowLayout);
					 	break;
						
					// Any other code, including 3, is passed to the base Handler and gets no row
					// update.
					default:
						super.handleMessage(msg);
						break;
					}
	    		}
			}
		}
	}
}
