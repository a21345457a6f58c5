/*
 * Lowers screen brightness by one step of 30 on each click. The result is clamped to the range 10
 * to 255 and stored on the viewer before it is applied.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class DecreaseBrightnessClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public DecreaseBrightnessClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		viewer.brightness -= 30;
		// Clamping both ends also pulls back a stored value above 255. Example: 25 - 30 = -5,
		// raised to 10.
		viewer.brightness = Math.min(viewer.brightness, 255);
		viewer.brightness = Math.max(viewer.brightness, 10);
		viewer.setScreenBrightness(viewer, viewer.brightness);		
	}
}
