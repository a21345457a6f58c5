/*
 * Searches the document page by page for the activity's search text, posting all UI work (progress
 * dialog, progress text, results, not-found toast) through runOnUiThread. The same object serves
 * as the progress dialog's cancel and button listener; both callbacks set cancelled, which the
 * loop checks before each page. Mode 1 scans forward and mode 2 backward from targetPage, while
 * mode 0 checks targetPage alone. Each path that returns clears activity.searchTask and posts a
 * DialogDismisser.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.beldarex.gsiebook.RendererActivity;

import java.util.List;

public final class SearchTask implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, Runnable {
	RendererActivity activity = null;
	int mode = 0;

	int targetPage;
	AlertDialog dialog = null;

	private int pageCount;
	/**
	 * Set by onCancel and onClick, and read by the search loop before each page.
	 */
	private boolean cancelled = false;

	String text;

	public SearchTask(RendererActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		this.text = activity.searchText;
		this.pageCount = activity.pageView.getPageCount();
		// A continued search starts one page past the last hit (mode 1) or one page before it
		// (mode 2); a fresh search starts at lastPage. For example, searchPage 4 gives targetPage
		// 5 forward and 3 backward.
		if (activity.searchPage != null) {
			if (mode == 1) {
				targetPage = activity.searchPage.intValue() + 1;
			} else if (mode == 2) {
				targetPage = activity.searchPage.intValue() - 1;
			}
		} else {
			targetPage = activity.lastPage;
		}
	}

	public final void onCancel(DialogInterface dialogInterface) {
		Log.d("gsiebook", "onCancel(" + dialogInterface + ")");
		cancelled = true;
		activity.searchTask = null;
	}

	/**
	 * Any dialog button, here the negative Cancel one, stops the search just as cancelling does.
	 */
	public final void onClick(DialogInterface dialogInterface, int index) {
		Log.d("gsiebook", "onClick(" + dialogInterface + ")");
		cancelled = true;
		activity.searchTask = null;
	}

	public final void run() {
		// Reset at the start, so a cancel that arrives before the run begins has no effect.
		cancelled = false;
		activity.runOnUiThread(new ShowSearchDialogRunnable(this));
		if (mode != 0) {
			int range;
			if (mode == 2) {
				range = targetPage;
			} else {
				// Forward from page 5 of 10 gives range 5, so offsets 0..5 try pages 5 to 10, and
				// page 10 ends the loop at the bound check; backward from 3 tries pages 3, 2, 1,
				// 0.
				range = pageCount - targetPage;
			}
			for (int offset = 0; offset <= range; offset++) {
				boolean forward = true;
				if (mode == 2) {
					forward = false;
				}
				if (cancelled) {
					Log.d("gsiebook", "dismissDialog");
					activity.searchTask = null;
					activity.runOnUiThread(new DialogDismisser(this));
					return;
				}
				int page;
				if (forward) {
					page = offset;
				} else {
					page = 0 - offset;
				}
				page += targetPage;
				// For example, continuing forward after a hit on the last page makes targetPage
				// equal pageCount, so the first page tried ends the loop here.
				if ((page >= this.pageCount) || (page < 0)) {
					break;
				}
				Log.d("gsiebook", "searching on " + page);
				// The progress text counts pages from 1, so page index 4 is shown as 5.
				activity.runOnUiThread(new SearchProgressUpdater(this,
						page + 1));
				if (text == null) {
					throw new IllegalStateException(
							"text cannot be null");
				}
				// find runs on this thread, so a cancel is only noticed between pages.
				List results = activity.document.find(text, page);
				if ((results != null) && (!results.isEmpty())) {
					Log.d("gsiebook", "found something at page " + page
							+ "1" + ": " + results.size() + " results");
					Log.d("gsiebook", "dismissDialog");
					activity.searchTask = null;
					activity.runOnUiThread(new DialogDismisser(this));
					// Posted after the dismisser, so in queue order the dialog closes before the
					// results appear.
					activity.runOnUiThread(new SearchResultsShower(
							this, results, page));
					return;
				}
			}
			Log.d("gsiebook", "dismissDialog");
			activity.searchTask = null;
			activity.runOnUiThread(new DialogDismisser(this));
			if (mode != 0) {
				activity.runOnUiThread(new SearchNotFoundRunnable(this));
			}
		} else {
			// Mode 0 checks the single targetPage and gets no progress dialog, because
			// ShowSearchDialogRunnable skips mode 0.
			int page = targetPage;
			if (text == null) {
				throw new IllegalStateException("text cannot be null");
			}
			List results = activity.document.find(text, page);
			if ((results != null) && (!results.isEmpty())) {
				Log.d("gsiebook", "found something at page " + page + ": "
						+ results.size() + " results");
				Log.d("gsiebook", "dismissDialog");
				activity.searchTask = null;
				activity.runOnUiThread(new DialogDismisser(this));
				activity.runOnUiThread(new SearchResultsShower(this, results, page));
				return;
			}
		}
		Log.d("gsiebook", "dismissDialog");
		activity.searchTask = null;
		activity.runOnUiThread(new DialogDismisser(this));
	}

}
