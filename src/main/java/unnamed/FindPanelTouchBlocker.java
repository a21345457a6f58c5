/*
 * Claims every touch on the view it is set on, down event included, so nothing behind it reacts;
 * the activity is only stored.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class FindPanelTouchBlocker implements android.view.View.OnTouchListener {

	final RendererActivity activity;

	public FindPanelTouchBlocker(RendererActivity activity)
    {
    	this.activity = activity;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
