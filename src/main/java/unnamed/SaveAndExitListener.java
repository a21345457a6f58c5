/*
 * Handles the OK button of the load-error dialog: it saves the last page when possible, then
 * finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.beldarex.gsiebook.RendererActivity;

final class SaveAndExitListener implements DialogInterface.OnClickListener {
    final BookLoadTask task;

    SaveAndExitListener(BookLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int option) {
        RendererActivity activity = task.activity;
        // The page is saved only when both a document and a book store exist. The activity
        // finishes in either case.
        if(activity.document!=null && activity.bookStore!=null)
        {
            activity.bookStore.saveLastPage(activity.bookId, activity.lastPage);
        }

        activity.finish();
    }
}
