/*
 * Connects a seek bar to the reader. Each drag step by the user asks the viewer to refresh its
 * page info, and on release the reader's main text view jumps to the chosen page.
 */
package unnamed;

import android.widget.SeekBar;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * Dragging the seek bar updates the percentage shown; letting go turns to that page (progress 0
 * is page 1).
 */
public final class PageSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	final GSiEpubViewer viewer;

	public PageSeekBarChangeListener(GSiEpubViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made by code rather than by the user are ignored, so moving the bar
		// programmatically triggers no refresh.
		if (fromUser) {
			viewer.updatePageInfo();
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		((ReaderApp) ReaderApp.getInstance()).mainTextView.gotoPage(seekBar.getProgress() + 1);
	}
}
