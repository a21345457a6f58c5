/*
 * Menu click handler that closes the options menu. When the page view's render state is 0, it
 * starts text extraction on the current page and polls until extraction finishes. A page without
 * text then gets a no-text toast; a page with text gets the mark-add toast and page view mode 1.
 * The two branches differ only in when the options are hidden.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;

public final class MarkTextClickListener implements View.OnClickListener {
	final RendererActivity activity;
	final OptionsMenu menu;

	public MarkTextClickListener(RendererActivity activity, OptionsMenu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		menu.dismiss();
		// Acts only when render state is 0; any other state does nothing beyond closing the menu.
		int rendererState = activity.pageView.getRenderState();
		// The caption-or-TOC flag chooses between the two branches below.
		boolean captionOrToc = activity.pageView.isCaptionOrToc();
		if (rendererState == 0 && !captionOrToc) {
			// Extraction finishes later, so its result is read in the posted runnable, not here.
			activity.pageView.extractPageText();
			// Checks every 32 ms from the UI thread's queue, without blocking it, until text
			// extraction finishes.
			activity.pageView.post(new Runnable() {
				public void run() {
					if (!activity.pageView.isTextReady()) {
						// Reposting this same runnable keeps a single poll pending at a time.
						activity.pageView.postDelayed(this, 32);
						return;
					}
					// A page without text only shows a toast and keeps the current mode.
					if (!activity.pageView.hasPageText()) {
						Context context = activity.getApplicationContext();
						String text = activity.getResources().getString(
								R.string.gsi_page_no_text);
						Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
						toast.show();
					} else {
						// A garbage collection is requested before the page view enters mark mode.
						System.gc();
						// In this branch the options are hidden only once the page is known to
						// have text.
						activity.setOptionsShown(false);
						Context context = activity.getApplicationContext();
						String text = activity.getResources().getString(
								R.string.GSI_MARK_ADD_NOTIFY);
						Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
						toast.show();
						activity.pageView.setMode(1);
					}
				}
			});
		} else if (rendererState == 0 && captionOrToc) {
			// Same as the branch above, except the options are hidden before extracting rather
			// than only on success.
			activity.setOptionsShown(false);
			activity.pageView.extractPageText();
			activity.pageView.post(new Runnable() {
				public void run() {
					if (!activity.pageView.isTextReady()) {
						activity.pageView.postDelayed(this, 32);
						return;
					}
					if (!activity.pageView.hasPageText()) {
						Context context = activity.getApplicationContext();
						String text = activity.getResources().getString(
								R.string.gsi_page_no_text);
						Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
						toast.show();
					} else {
						System.gc();
						Context context = activity.getApplicationContext();
						String text = activity.getResources().getString(
								R.string.GSI_MARK_ADD_NOTIFY);
						Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
						toast.show();
						activity.pageView.setMode(1);
					}
				}
			});
		}
	}
}
