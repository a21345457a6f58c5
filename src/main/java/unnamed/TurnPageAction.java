/*
 * Viewer command made once per direction; the forward flag picks the next or the previous page.
 */
package unnamed;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "nextPage" and "previousPage" actions: turn the page with the page-flip sound.
 */
public final class TurnPageAction extends ViewerCommand {
	final GSiEpubViewer activity;
	final boolean forward;

	public TurnPageAction(GSiEpubViewer activity, ReaderApp reader, boolean forward) {
		super(reader);
		this.activity = activity;
		this.forward = forward;
	}

	@Override
	public final void execute(Object... params) {
		// When the view cannot scroll that way, as on the first or last page, nothing happens: no
		// sound and no turn.
		if (reader.mainTextView.canScrollTo(forward ? PageIndex.next : PageIndex.previous)) {
			// The sound plays before the turn, and play stays silent while the pool is released.
			SoundEffects.play(1);
			reader.mainTextView.turnPage(forward);
		}
	}
}
