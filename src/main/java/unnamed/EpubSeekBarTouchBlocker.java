/*
 * Every action returns true, the down event included, so the whole gesture is claimed and the
 * view's own onTouchEvent never runs; the viewer is only kept.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * Consumes every touch event.
 */
public final class EpubSeekBarTouchBlocker implements View.OnTouchListener {

	final GSiEpubViewer viewer;
	public EpubSeekBarTouchBlocker(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{
		// Returning true marks the event as handled, so it goes no further.
		return true;
	}
}
