/*
 * Click handler that toggles a bookmark on the page shown in the reader's main text view, then
 * asks the reader to refresh its view.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The bookmark corner (right) marks the current page, or unmarks it when marked.
 */
public final class BookmarkRightClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;

	public BookmarkRightClickListener(GSiEpubViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		final ReaderApp reader = (ReaderApp) ReaderApp.getInstance();
		if (reader.mainTextView.isPageMarked()) {
			reader.mainTextView.removeBookmark();
		} else {
			reader.mainTextView.addBookmark();
		}
		// Runs after either branch, so the view is refreshed whether the mark was added or
		// removed.
		reader.refreshView();
	}
}
