/*
 * Mirror of the forward search: the text view's boolean says whether it moved back to a hit, and
 * only false raises the short toast in the stored viewer.
 */
package unnamed;

import android.widget.Toast;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "findPrevious" action: goes to the previous hit of the search; says so when there is none.
 */
public final class FindPreviousAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public FindPreviousAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		if (!reader.mainTextView.findPrevious()) {
			Toast.makeText(activity, R.string.GSI_SEARCH_NOT_FOUND, Toast.LENGTH_SHORT).show();
		}
	}
}
