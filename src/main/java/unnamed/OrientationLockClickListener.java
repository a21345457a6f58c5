/*
 * Click handler that closes the circle menu if it is open, toggles the activity's
 * orientationLocked flag, refreshes controls and settings, and swaps the lock button's background
 * to match.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;

public final class OrientationLockClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public OrientationLockClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.circleMenuShown)
			activity.setCircleMenuShown(false);
		// Flips orientationLocked; both refreshes run before the button image is chosen from the new
		// value.
		if (activity.orientationLocked) {
			activity.orientationLocked = false;
		} else {
			activity.orientationLocked = true;
		}
		activity.refreshControls();
		activity.refreshSettings();
		// gsi_button20_btn is shown while locked and gsi_button21_btn while unlocked.
		if (activity.orientationLocked) {
			activity.orientationLockButton
					.setBackgroundResource(R.drawable.gsi_button20_btn);
		} else {
			activity.orientationLockButton
					.setBackgroundResource(R.drawable.gsi_button21_btn);
		}
	}
}
