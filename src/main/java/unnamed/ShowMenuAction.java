/*
 * Viewer command that flips the viewer's control bars and ignores its params.
 */
package unnamed;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "menu" action: shows the title and control bars, or hides them when shown.
 */
public final class ShowMenuAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public ShowMenuAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		// The visibility flag is passed as the hide flag: true (shown) hides the bars, false
		// (hidden) shows them.
		activity.setControlsHidden(activity.controlsVisible);
	}
}
