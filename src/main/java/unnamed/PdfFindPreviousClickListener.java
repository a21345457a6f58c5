/*
 * Binds the find-previous button to the activity's search with mode 2, the backward counterpart of
 * PdfFindNextClickListener's mode 1.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class PdfFindPreviousClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public PdfFindPreviousClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Mode 2: SearchTask walks backward from the page before searchPage.
		activity.search(2);
	}
}
