/*
 * Stores the orientation name the action was built with in the shared orientation option, then
 * applies it at once. The static applyOrientation can also apply a stored name to any Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The screenOrientation* actions: keeps the chosen orientation and applies it to the reader.
 */
public final class ScreenOrientationAction extends ViewerCommand {
	final GSiEpubViewer activity;
	final String orientation;

	public ScreenOrientationAction(GSiEpubViewer activity, ReaderApp reader, String orientation) {
		super(reader);
		this.activity = activity;
		this.orientation = orientation;
	}

	@Override
	public final void execute(Object... params) {
		((OrientationSettings) ServiceLocator.getInstance()).orientationOption.setValue(orientation);
		applyOrientation(activity, orientation);
	}

	/** Maps a stored orientation name to the activity's requested orientation; others mean sensor. */
	public static void applyOrientation(Activity activity, String orientation) {
		final int requested;
		if ("portrait".equals(orientation)) {
			requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if ("landscape".equals(orientation)) {
			requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if ("reversePortrait".equals(orientation)) {
			requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else if ("reverseLandscape".equals(orientation)) {
			requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else {
			// Any unknown name, null included, falls to SCREEN_ORIENTATION_SENSOR. Calling equals
			// on the literals never throws on null.
			requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		}
		activity.setRequestedOrientation(requested);
	}
}
