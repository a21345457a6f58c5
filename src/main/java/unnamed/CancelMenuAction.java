/*
 * Command that turns the open book's bookmarks into two parallel extras, titles and paragraph
 * numbers at the same index, and starts CancelActivity with them for a result.
 */
package unnamed;

import android.content.Intent;

import com.obderex.gsiepub.CancelActivity;
import com.obderex.gsiepub.GSiEpubViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * The "cancelMenu" action: offers the book's bookmarks as places to go back to (CancelActivity,
 * request 2); the row picked comes back as its paragraph plus one.
 */
public final class CancelMenuAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public CancelMenuAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		// With no open book there are no bookmarks to offer, so nothing starts.
		if (reader.bookModel == null) {
			return;
		}
		final List bookmarks = Bookmark.loadAll(reader.bookModel.book);
		final ArrayList<String> titles = new ArrayList<String>();
		// Index i of positions pairs with index i of titles, and CancelMenuAdapter relies on this
		// pairing to return the paragraph of the row picked.
		final int[] positions = new int[bookmarks.size()];
		for (int i = 0; i < bookmarks.size(); i++) {
			final Bookmark bookmark = (Bookmark) bookmarks.get(i);
			titles.add(bookmark.title);
			positions[i] = bookmark.paragraph;
		}
		final Intent intent = new Intent(activity, CancelActivity.class);
		intent.putStringArrayListExtra("items", titles);
		intent.putExtra("positions", positions);
		activity.startActivityForResult(intent, 2);
	}
}
