/*
 * Saves the last page read for this book when both a document and a book store exist, then closes
 * the reader activity in every case.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class SaveAndExitClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public SaveAndExitClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.document != null && activity.bookStore != null) {
			activity.bookStore.saveLastPage(activity.bookId, activity.lastPage);
		}
		activity.finish();
	}
}
