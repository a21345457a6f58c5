/*
 * Hands the delete request straight to the reader's main text view, which holds the selection; any
 * params passed to execute are ignored.
 */
package unnamed;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "deleteUnderline" action: deletes the underline (highlight) the widget selected in touch mode 3.
 */
public final class DeleteUnderlineAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public DeleteUnderlineAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		reader.mainTextView.deleteUnderline();
	}
}
