/*
 * Refreshes the book cover progress display and reposts itself every 1000 ms until the completion
 * listener removes it from the handler.
 */
package unnamed;

import com.beldarex.gsiebook.BookCoverActivity;

public final class BookCoverProgressRunnable implements Runnable {
    final BookCoverActivity activity;

    public BookCoverProgressRunnable(BookCoverActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        BookCoverActivity.updateProgress(activity);
        activity.handler.postDelayed(activity.progressUpdater, 1000);
    }
}
