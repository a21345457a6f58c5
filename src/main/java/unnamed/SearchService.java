/*
 * Each search runs on a new thread and posts its batch through a main-looper Handler. The volatile
 * worker field marks the current search: startSearch and cancel replace or clear it, the loop
 * stops once it no longer matches, and deliver drops batches from any other thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the open document for the find-all list, one batch at a time: from a start page it
 * walks on until BATCH hits are found or the book ends, then hands the hits and the page to go on
 * from (-1 at the end) to its listener on the UI thread.
 */
public final class SearchService {
	public interface Listener {
		public void onSearchResults(List results, int nextPage);
	}

	private static final int BATCH = 30;
	private static SearchService instance = null;

	private PdfDocument document;
	private Listener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile Thread worker;

	public static synchronized SearchService getInstance() {
		if (instance == null) {
			instance = new SearchService();
		}
		return instance;
	}

	/** Stops any search and forgets the document. */
	public static synchronized void reset() {
		if (instance != null) {
			instance.cancel();
			instance.document = null;
		}
	}

	public static void setDocument(PdfDocument document) {
		getInstance().document = document;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void startSearch(final String text, final int startPage) {
		cancel();
		final PdfDocument document = this.document;
		if (document == null) {
			// Without a document the listener still gets an empty batch and -1. Here from is null,
			// which matches worker, since startSearch has just cancelled it, unless another search
			// starts before the post runs.
			deliver(new ArrayList(), -1, null);
			return;
		}
		final Thread thread = new Thread() {
			public void run() {
				ArrayList results = new ArrayList();
				int count = document.getPageCount();
				int page = startPage;
				// Whole pages are added, so a batch can pass BATCH. Example: startPage 10, 100
				// pages, 12 hits on each page. After pages 10, 11 and 12 there are 36 results, the
				// loop stops with page 13, and 13 is delivered as the next page.
				while (page < count && results.size() < BATCH && worker == this) {
					results.addAll(document.find(text, page));
					page++;
				}
				deliver(results, page < count ? page : -1, this);
			}
		};
		worker = thread;
		thread.start();
	}

	private void deliver(final List results, final int nextPage, final Thread from) {
		handler.post(new Runnable() {
			public void run() {
				if (from == worker && listener != null) {
					if (from != null) {
						worker = null;
					}
					listener.onSearchResults(results, nextPage);
				}
			}
		});
	}

	public void cancel() {
		worker = null;
	}
}
