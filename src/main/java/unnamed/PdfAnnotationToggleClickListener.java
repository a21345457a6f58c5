/*
 * Toggles the annotation of the current PDF page from the options menu. With an annotation
 * present, it deletes that entry from the book store, reloads the list and redraws. Otherwise it
 * opens AnnotationActivity to write one, and the result comes back to the activity under request
 * code 1.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.AnnotationActivity;
import com.beldarex.gsiebook.RendererActivity;
import com.beldarex.gsiebook.lib.GSiAnnotation;

public final class PdfAnnotationToggleClickListener implements View.OnClickListener {
	final RendererActivity activity;
	final OptionsMenu menu;

	public PdfAnnotationToggleClickListener(RendererActivity activity, OptionsMenu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		menu.dismiss();
		activity.setToolbarVisible(false);
		// While annotationBusy nothing more happens, though the menu is already closed and the
		// toolbar hidden.
		if (!activity.annotationBusy) {
			// hasAnnotation picks the branch: with an annotation the tap removes it, without one
			// it starts writing one.
			if (activity.hasAnnotation()) {
				int page = activity.pageView.getCurrentPage();
				// Removes the current page's annotation, then reloads the list from the store
				// before redrawing.
				activity.bookStore.deleteEntry(activity.bookId, new GSiAnnotation(Integer.valueOf(page), ""));
				Log.d("gsiebook", "annotation of " + page + " removed");
				// The list is fetched anew rather than edited in place, so refreshControls and the
				// redraw read what the store now holds.
				activity.annotations = activity.bookStore.getAnnotationList(activity.bookId);
				activity.refreshControls();
				activity.pageView.invalidate();
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("mode", 1);
				intent.putExtras(bundle);
				intent.setClass(this.activity, AnnotationActivity.class);
				// Request code 1 and extra mode 1 tag this launch.
				this.activity.startActivityForResult(intent, 1);
			}
		}
	}
}
