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
		if (activity.circleMenuShown)
			activity.setCircleMenuShown(false);
		// Flips flipReversed, pushes it to the page view, persists it, then updates the button
		// image.
		if (activity.flipReversed) {
			activity.flipReversed = false;
		} else {
			activity.flipReversed = true;
		}
		RendererActivity activity = this.activity;
		activity.pageView.setFlipReversed(activity.flipReversed);
		RendererActivity activity2 = this.activity;
		// Saved as 1 when enabled and 2 when disabled, never 0.
		BookStore.saveSetting(activity2, activity2.bookId,
				activity2.flipReversed ? 1 : 2);
		RendererActivity activity3 = this.activity;
		if (activity3.flipReversed) {
			activity3.flipButton
					.setBackgroundResource(R.drawable.gsi_button22_btn);
		} else {
			activity3.flipButton
					.setBackgroundResource(R.drawable.gsi_button23_btn);
		}
	}
}
