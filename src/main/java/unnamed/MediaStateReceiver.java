/*
 * Sends the activity back to the bookshelf on a bad media removal or an eject. Every other action,
 * media mounted included, has no effect.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldarex.gsiebook.GSiBaseActivity;

public final class MediaStateReceiver extends BroadcastReceiver
{
    final GSiBaseActivity activity;

    public MediaStateReceiver(GSiBaseActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // A null action would throw, because equals is called on it.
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
