package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class TouchBlockerThree implements android.view.View.OnTouchListener {

	final RendererActivity activity;

	public TouchBlockerThree(RendererActivity r)
    {
    	activity = r;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
