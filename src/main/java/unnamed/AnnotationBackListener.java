/*
 * A click handler that only finishes the AnnotationActivity it was given, so any text typed there
 * is dropped.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.AnnotationActivity;

/**
 * Closes the annotation screen without saving.
 */
public final class AnnotationBackListener implements View.OnClickListener {

	final AnnotationActivity activity;

	public AnnotationBackListener(AnnotationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
