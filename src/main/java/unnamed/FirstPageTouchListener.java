/*
 * Hides the viewer's firstPageLayout when a touch ends, swallowing every event until then.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The help page (shown by the help button) goes away on the first touch.
 */
public final class FirstPageTouchListener implements View.OnTouchListener {

	final GSiEpubViewer viewer;

	public FirstPageTouchListener(GSiEpubViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning true on the down event keeps the gesture here, so the up event arrives and the
		// page hides only when the finger lifts.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			viewer.firstPageLayout.setVisibility(View.GONE);
		}
		return true;
	}
}
