/*
 * Broadcast receiver that, on any intent it receives, hides the bookshelf activity's title
 * progress view and returns the activity to mode 1. It holds the activity weakly and does nothing
 * once that reference has been cleared.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

import java.lang.ref.WeakReference;

public final class ShelfUpdateReceiver extends BroadcastReceiver {
	WeakReference activityRef;

	public ShelfUpdateReceiver(BookShelfPagerActivity bookshelfpageractivity) {
		activityRef = new WeakReference(bookshelfpageractivity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activityRef != null && activityRef.get() != null) {
			BookShelfPagerActivity activity = (BookShelfPagerActivity) activityRef.get();
			activity.titleProgress.setVisibility(View.GONE);
			activity.setMode(1);
		}
	}
}
