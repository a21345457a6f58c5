/*
 * Click listener that finishes the contents activity it was built with, returning to the reader.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.TOCActivity;

public final class TocCloseListener implements View.OnClickListener {
	final TOCActivity activity;
	public TocCloseListener(
			final TOCActivity activity){
		this.activity = activity;
	}
	public final void onClick(View view) {
		activity.finish();
	}
}
