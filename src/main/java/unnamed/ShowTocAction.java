/*
 * Viewer command that opens the table of contents screen and ignores its params.
 */
package unnamed;

import android.content.Intent;

import com.obderex.gsiepub.TOCActivity;
import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "toc" action: opens the table of contents with the marks (TOCActivity).
 */
public final class ShowTocAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public ShowTocAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		// Without a loaded book model there is nothing to list, so the action does nothing.
		if (reader.bookModel != null) {
			// Request code 1 lets the viewer's onActivityResult tell this screen's result apart
			// from others.
			activity.startActivityForResult(new Intent(activity, TOCActivity.class), 1);
		}
	}
}
