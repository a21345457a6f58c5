/*
 * Shows the find buttons before the search screen opens, so they are already visible when that
 * screen returns under request code 3. The params are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obderex.gsiepub.FindResultActivity;
import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "search" action: shows the find bar and opens the search screen (FindResultActivity, request 3).
 */
public final class SearchAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public SearchAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		activity.findButtonsLayout.setVisibility(View.VISIBLE);
		activity.startActivityForResult(new Intent(activity, FindResultActivity.class), 3);
	}
}
