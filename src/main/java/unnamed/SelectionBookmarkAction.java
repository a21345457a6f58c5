/*
 * Viewer command that bookmarks the main text view's current page and then refreshes the reader so
 * the new mark shows; params are ignored.
 */
package unnamed;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "selectionBookmark" action: marks the current page.
 */
public final class SelectionBookmarkAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public SelectionBookmarkAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		reader.mainTextView.addBookmark();
		reader.refreshView();
	}
}
