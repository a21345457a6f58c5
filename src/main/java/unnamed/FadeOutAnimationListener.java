/*
 * Finishes the fade started by FadeOutRunnable: when the alpha animation ends, the activity's
 * fading view is set invisible, so it stays hidden once the animation stops drawing it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
	final FadeOutRunnable fadeRunnable;

	FadeOutAnimationListener(FadeOutRunnable fadeRunnable) {
		this.fadeRunnable = fadeRunnable;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		fadeRunnable.activity.fadingView.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
