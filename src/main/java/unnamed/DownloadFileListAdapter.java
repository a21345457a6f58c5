/*
 * Builds each row of the download list from the activity's shared download queue, draws it with
 * the activity's row-update helper, and gives the row's button a click listener that acts on that
 * entry.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldarex.gsiebook.R;
import com.beldarex.web.download.DownloadFileListActivity;

public final class DownloadFileListAdapter extends ArrayAdapter 
{
	final DownloadFileListActivity activity;

	public DownloadFileListAdapter (DownloadFileListActivity activity, Context context, String[] names)
	{
		super(context, R.layout.item, names);
		this.activity = activity;
	}
	
	@Override
	public final View  getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call and convertView is not reused, so each scroll
		// rebuilds the row from the queue.
		View rowView = inflater.inflate(R.layout.item, parent, false);

		RelativeLayout rowLayout = (RelativeLayout)rowView;	
		// The row count comes from the names array given to the superclass, but the data here is
		// read from the queue by position. A position past the end of the queue throws
		// IndexOutOfBoundsException.
		String fileName = activity.downloadQueue.getName(position);
		int status          = activity.downloadQueue.getStatus(position);
		int downloadedSize  = activity.downloadQueue.getDownloadedSize(position);
		int totalSize =  activity.downloadQueue.getTotalSize(position);
		DownloadFileListActivity.updateRowView (activity, fileName, status, totalSize, downloadedSize, rowLayout); 
		ImageView imgBtn  = (ImageView)rowView.findViewById(R.id.ImageViewButton);
		imgBtn.setOnClickListener (new DownloadItemClickListener(activity));
		return rowView;
	}	
}
