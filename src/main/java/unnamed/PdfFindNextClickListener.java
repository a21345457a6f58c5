/*
 * Binds the find-next button to the activity's search, passing mode 1. The activity does the
 * searching itself.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class PdfFindNextClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public PdfFindNextClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Mode 1: SearchTask walks forward from the page after searchPage.
		activity.search(1);
	}
}
