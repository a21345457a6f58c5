/*
 * Opens FindResultActivity with the current search text and the page view's current page, and
 * waits for its reply under request code 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.beldarex.gsiebook.FindResultActivity;
import com.beldarex.gsiebook.RendererActivity;

public final class FindResultClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public FindResultClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		RendererActivity activity = this.activity;

		String findText = activity.searchText;

		Intent intent = new Intent();
		intent.setClass(activity, FindResultActivity.class);
		intent.putExtra("findtext", findText);
		intent.putExtra("currentPageNo", activity.pageView.getCurrentPage());
		// Request code 3 is what marks this launch when the result comes back to the activity.
		activity.startActivityForResult(intent, 3);
	}
}
