/*
 * Click handler on the reader's note icon. It asks the ReaderApp singleton's main text view
 * whether the current page has a note, and only then starts AnnotationActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obderex.gsiepub.AnnotationActivity;
import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The note icon opens the page's annotation read-only (AnnotationActivity mode 0); without one
 * on the page it does nothing.
 */
public final class AnnotationImageClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;

	public AnnotationImageClickListener(GSiEpubViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		if (!((ReaderApp) ReaderApp.getInstance()).mainTextView.hasNote()) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// With mode 0, AnnotationEditListener updates the page's existing annotation instead of
		// adding a new one.
		bundle.putInt("mode", 0);
		intent.putExtras(bundle);
		intent.setClass(viewer, AnnotationActivity.class);
		viewer.startActivity(intent);
	}
}
