/*
 * Sends the list activity back to the bookshelf when storage media is removed unexpectedly or
 * ejected. Other actions, including media mounted, change nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldarex.gsiebook.GSiBaseListActivity;

public final class ListMediaStateReceiver extends BroadcastReceiver
{
    final GSiBaseListActivity activity;

    public ListMediaStateReceiver(GSiBaseListActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // A null action would throw here, because equals is called on it.
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            activity.goToBookShelf();
        }
        if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            activity.goToBookShelf();
        }
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED));
    }
}
