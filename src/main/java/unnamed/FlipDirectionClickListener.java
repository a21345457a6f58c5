/*
 * Click handler keeping no state of its own; the direction is read from and written back to the
 * activity's flipReversed, and the setting is saved under the activity's bookId.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;

public final class FlipDirectionClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public FlipDirectionClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// An open circle menu is closed on every click, before the toggle.
		if (activity.circleMenuShown)
			activity.setCircleMenuShown(false);
		// Flips flipReversed, pushes it to the page view, persists it, then updates the button
		// image.
		if (activity.flipReversed) {
			activity.flipReversed = false;
		} else {
			activity.flipReversed = true;
		}
		activity.pageView.setFlipReversed(activity.flipReversed);
		// Saved as 1 when reversed and 2 when not, never 0.
		BookStore.saveSetting(activity, activity.bookId,
				activity.flipReversed ? 1 : 2);
		// The image is picked from the new value, so the button matches the setting just saved.
		if (activity.flipReversed) {
			activity.flipButton
					.setBackgroundResource(R.drawable.gsi_button22_btn);
		} else {
			activity.flipButton
					.setBackgroundResource(R.drawable.gsi_button23_btn);
		}
	}
}
