/*
 * Handles the click that saves the pending marker: it closes the options menu, stores the
 * activity's current marker for this book, then drops it from the on-screen marker list and
 * redraws the page.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class AddMarkerClickListener implements View.OnClickListener {
	final RendererActivity activity;
	final OptionsMenu menu;

	public AddMarkerClickListener(RendererActivity activity, OptionsMenu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		menu.dismiss();
		activity.bookStore.addMarker(activity.bookId, activity.currentMarker);
		Log.d("gsiebook", "marker of " + activity.currentMarker.page
				+ " added");
		activity.markers.remove(activity.currentMarker);
		activity.pageView.invalidate();
		// Cleared last, because the store call, the log line and the list removal all read
		// currentMarker first.
		activity.currentMarker = null;
	}
}
