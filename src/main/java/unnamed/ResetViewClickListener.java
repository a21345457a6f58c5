package unnamed;

import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class ResetViewClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public ResetViewClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.circleMenuShown)
			activity.setCircleMenuShown(false);
		// Hides the circle menu, clears zoomed and shows the toolbar again.
		activity.zoomed = false;
		activity.setToolbarVisible(true);
	}
}
