/*
 * Click handler that flips the RendererActivity's circle menu between shown and hidden by passing
 * the opposite of circleMenuShown to setCircleMenuShown.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class CircleMenuToggleClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public CircleMenuToggleClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Flips the circle menu between shown and hidden.
		if (activity.circleMenuShown)
			activity.setCircleMenuShown(false);
		else
			activity.setCircleMenuShown(true);
	}
}
