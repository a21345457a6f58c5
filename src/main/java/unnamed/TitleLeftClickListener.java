/*
 * Click listener that feeds the viewer a made-up Back key-down event, so the button does whatever
 * the viewer's onKeyDown does for Back.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The title bar's left button leaves the book as the Back key does.
 */
public final class TitleLeftClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;

	public TitleLeftClickListener(GSiEpubViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		// Only the key-down event is sent, never a key-up, so the Back handling must act on
		// key-down.
		viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
