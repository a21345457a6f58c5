/*
 * Loads a book in the background and applies the result to the RendererActivity. onPreExecute
 * shows the shared loading dialog and makes sure the book database is open. doInBackground opens
 * the document from the first Uri, attaches a TileRenderer to the page view, and wraps the status,
 * error message and page to restore in a LoadResult. onPostExecute either shows an error dialog or
 * restores bookmarks, annotations, button states and the page, then points SearchService at the
 * new document. onCancelled stops the renderer and recycles the document. All three paths dismiss
 * the loading dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;

public final class BookLoadTask extends BackgroundTask {
    final RendererActivity activity;

    public BookLoadTask(RendererActivity activity) {
        this.activity = activity;
    }

    @Override
    public final java.lang.Object doInBackground(java.lang.Object[] paths) {
        Uri[] attr = (Uri[]) paths;
        int status = 0;

        // openDocument returns null on success and an error message otherwise. The message travels
        // on in the LoadResult and is shown if loading fails.
        String msg = activity.openDocument(attr[0]);
        if(msg==null) { // success
            activity.renderer = new TileRenderer(activity.document, activity.renderOption);
            if (activity.renderer != null) {
                // The status from attachRenderer decides success, with 0 meaning success. Any
                // other value leads to the error branch in onPostExecute.
                status = activity.pageView.attachRenderer(activity.renderer);
            }
            else
                status = -1;
        }
        else
        {
            status = -1;
        }


        SavedPage savedPage = null;
        // A page is restored only after a successful load with a book store. Otherwise -1 is
        // stored, which onPostExecute turns into the home page.
        if(status==0 && activity.bookStore!=null) {
            savedPage = new SavedPage(true, activity.bookState.page);
        }
        else {
            savedPage = new SavedPage(false, -1);
        }
        return new LoadResult(activity, status, msg, savedPage);
    }

    @Override
    public final void onPostExecute (java.lang.Object result) {
        int page = -1;
        LoadResult loadResult = (LoadResult) result;
        super.onPostExecute(loadResult);
        // A failed load clears document and renderer. The error dialog falls back to a generic
        // format message when none was returned, and its OK button saves the page and finishes the
        // activity.
        if(loadResult.status!=0) {
            activity.document = null;
            activity.renderer = null;
            String message = loadResult.message == null ? activity.getString(R.string.GSI_FORMAT_INCORRECT) : loadResult.message;

            // No dialog is shown once the activity is finishing, but the loading dialog is still
            // dismissed below.
            if(!activity.isFinishing())
            {
                new AlertDialog.Builder(activity).setTitle(R.string.GSI_ERROR).setIcon(android.R.drawable.ic_dialog_alert).setMessage(message).setPositiveButton(R.string.GSI_OK, new SaveAndExitListener(this)).setCancelable(false).show();
            }

            if(activity.loadingDialog!=null) {
                activity.loadingDialog.dismiss();
            }
        }
        else
        {
            if(activity.document!=null) {
                activity.bookmarks = activity.bookStore.getBookmarks(activity.bookId, activity, activity.titleText.getText().toString());
                activity.annotations = activity.bookStore.getAnnotationList(activity.bookId);
                if(activity.orientationLocked)
                    activity.orientationLockButton.setBackgroundResource(R.drawable.gsi_button20_btn);
                else
                    activity.orientationLockButton.setBackgroundResource(R.drawable.gsi_button21_btn);

                if(activity.flipReversed)
                    activity.flipButton.setBackgroundResource(R.drawable.gsi_button22_btn);
                else
                    activity.flipButton.setBackgroundResource(R.drawable.gsi_button23_btn);
                
                if(loadResult!=null)
                {
                    page = loadResult.savedPage.page;
                }
                // For example, a saved page of 12 opens page 12, while -1 opens the home page.
                if(page==-1){
                    activity.showHomePage(true);
                }
                else {
                    activity.showPage(page, false);
                }
                
                // A pending home-page request overrides the restored page. The flag is cleared
                // first so the request is handled once.
                if(activity.pendingHomePage)
                {
                    activity.pendingHomePage=false;
                    activity.showHomePage(true);
                }
                activity.refreshControls();
                // The search state is reset before it is given the newly loaded document.
                SearchService.reset();
                SearchService.setDocument(activity.document);
            }
            // The loading dialog is dismissed even when document is null.
            if(activity.loadingDialog!=null) {
                activity.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // The progress dialog is created once and reused by later loads.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new ProgressDialog(activity);
        }
        activity.loadingDialog.setMessage(activity.getString(R.string.GSI_LOADING_MSG));
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();
        // bookStore must be non-null here. The database is opened on the UI thread before
        // doInBackground runs.
        if(activity.bookStore.database == null) {
            activity.bookStore.database = activity.bookStore.openHelper.getWritableDatabase();
        }
        super.onPreExecute();
    }

    @Override
    public final void onCancelled() {
        // The renderer is stopped and its callback detached before the document is recycled and
        // cleared.
        if (activity.renderer != null) {
            Log.e("gsiebook", "clear RendererListener");
            activity.renderer.stop();
            activity.renderer.setCallback((TileCallback) null);
        }
        if(activity.document != null) {
            activity.document.recycle();
            activity.document = null;
        }

        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        super.onCancelled();
    }
}
