/*
 * Touch listener that consumes every event on the view it is set on, so no touch there goes
 * further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class ControlsTouchBlocker implements android.view.View.OnTouchListener {

	final RendererActivity activity;

	public ControlsTouchBlocker(RendererActivity activity)
    {
    	this.activity = activity;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
