/*
 * The text view's boolean says whether it moved to a hit; only false raises the short toast, shown
 * in the viewer activity kept at construction.
 */
package unnamed;

import android.widget.Toast;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "findNext" action: goes to the next hit of the search; says so when there is none.
 */
public final class FindNextAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public FindNextAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		if (!reader.mainTextView.findNext()) {
			Toast.makeText(activity, R.string.GSI_SEARCH_NOT_FOUND, Toast.LENGTH_SHORT).show();
		}
	}
}
