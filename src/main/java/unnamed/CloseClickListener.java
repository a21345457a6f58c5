/*
 * Click handler that closes the annotation screen by finishing the activity it holds.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.AnnotationActivity;

public final class CloseClickListener implements View.OnClickListener {

	final AnnotationActivity activity;
	
	public CloseClickListener(AnnotationActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
