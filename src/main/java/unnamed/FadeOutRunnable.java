/*
 * Fades the activity's fading view from full to zero alpha over one second, handing a
 * FadeOutAnimationListener the job of hiding it at the end.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.beldarex.gsiebook.RendererActivity;

public final class FadeOutRunnable implements Runnable {
	final RendererActivity activity;

	public FadeOutRunnable(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A view that is not visible is left alone, so no fade starts.
		if (activity.fadingView.getVisibility() == View.VISIBLE) {
			AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
			fadeOutAnimation.setDuration(1000L);
			fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(
					this));
			activity.fadingView.startAnimation(fadeOutAnimation);
		}
	}
}
