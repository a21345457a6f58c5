/*
 * Keeps the activity's link to the download service. Once bound, it stores a messenger for the
 * service and registers the activity's reply messenger with it. When the connection is lost, it
 * clears the stored messenger.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.beldarex.web.download.DownloadFileListActivity;

public final class DownloadServiceConnection implements ServiceConnection
{
	final DownloadFileListActivity activity;

	public DownloadServiceConnection(DownloadFileListActivity activity)
	{
		this.activity = activity;
	}  
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) 
    {
        activity.serviceMessenger = new Messenger(service);
        try 
        {
			// send my messenger to service
			Message msg = Message.obtain(null, 1);
			// replyTo carries the activity's own messenger, which gives the service an address for
			// replies.
			msg.replyTo = activity.replyMessenger;
			activity.serviceMessenger.send(msg);
			
			Log.i (activity.logTag, "Attached.");
        } 
        catch (RemoteException e) 
        {
 			e.printStackTrace();
        }
    }

	@Override
    public final void onServiceDisconnected(ComponentName className) 
    {
    	// This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        activity.serviceMessenger = null;
        // While serviceMessenger is null, item clicks in the list send nothing to the service.
        Log.i(activity.logTag, "Disconnected.");
    }


}
